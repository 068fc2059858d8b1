/*
 * Connects a TinderCard to the tinder_card_view layout as an expandable item. It fills the card's
 * view fields, lets the card populate them through onResolved, sends info-button taps to
 * TinderCard.onClick, and makes a tap elsewhere on the card toggle between expanded and collapsed.
 * Its unbind clears nothing, so the card keeps its view references.
 */
package com.app.menikah.helper;

import android.view.View;

import com.app.menikah.R;
import com.mindorks.placeholderview.ExpandableViewBinder;
import com.mindorks.placeholderview.annotations.Keep;

@Keep
public class TinderCard$ExpandableViewBinder
        extends ExpandableViewBinder<TinderCard, View> {
    @Override
    @Deprecated
    protected void bindAnimation(int type,int duration, View view) {

    }

    public TinderCard$ExpandableViewBinder(TinderCard resolver) {
        // Inflates the layout named by TinderCard's @Layout annotation.
        super(resolver, R.layout.tinder_card_view, false, false, false);
    }

    @Override
    protected void resolveView(TinderCard resolver) {
        resolver.onResolved();
    }

    @Override
    protected void recycleView() {
        TinderCard resolver = getResolver();
    }

    @Override
    @Deprecated
    protected void unbind() {

    }

    @Override
    protected void bindViewPosition(TinderCard resolver, int position) {

    }

    @Override
    protected void bindViews(TinderCard resolver, View view) {
        // Same id-to-field mapping as the swipe binders; a missing id leaves its field null.
        resolver.profileImageView = view.findViewById(R.id.profileImageView);
        resolver.nameAgeTxt = view.findViewById(R.id.nameAgeTxt);
        resolver.infoBtn = view.findViewById(R.id.infoBtn);
        resolver.locationNameTxt = view.findViewById(R.id.locationNameTxt);
        resolver.genderContainer = view.findViewById(R.id.gendercontainer);
        resolver.zodiacContainer = view.findViewById(R.id.zodiacContainer);
        resolver.genderIcon = view.findViewById(R.id.gendericon);
        resolver.ageText = view.findViewById(R.id.ageText);
        resolver.zodiacText = view.findViewById(R.id.zodiacText);
        resolver.verifText = view.findViewById(R.id.verifiedid);
        resolver.imgverif = view.findViewById(R.id.imgverif);
    }

    @Override
    protected void bindClick(final TinderCard resolver, View view) {
        		view.findViewById(R.id.infoBtn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
								resolver.onClick();
							}
				}
			);
    }

    @Override
    protected void bindLongClick(TinderCard resolver, View view) {

    }

    @Override
    protected void bindParentPosition(int position) {

    }

    @Override
    protected void bindChildPosition(int position) {

    }

    @Override
    protected void bindToggle(final TinderCard resolver, View view) {

        // The listener sits on the card's root view; the info button keeps its own listener, so
        // taps on it open the profile instead of toggling.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The expanded state is tracked by the base class and each tap flips it;
                // bindExpand and bindCollapse add no work of their own.
                if(isExpanded()) {
                    collapse();
                } else {
                    expand();
                }
            }
        });
    }
    @Override
    protected void bindExpand(final TinderCard resolver) {

    }

    @Override
    protected void bindCollapse(final TinderCard resolver) {

    }

}
