/*
 * Connects a TinderCard to the tinder_card_view layout as a plain, non-swiping item, and is the
 * base of the load-more binder. bindViews fills the card's view fields, resolveView lets the card
 * populate them, and only the info button is wired, to TinderCard.onClick. No swipe frame is
 * assigned and no swipe events are forwarded; unbind clears the card's references when binding is
 * nullable.
 */
package com.app.menikah.helper;

import android.view.View;

import com.app.menikah.R;
import com.mindorks.placeholderview.ViewBinder;
import com.mindorks.placeholderview.annotations.Keep;

@Keep
public class TinderCard$ViewBinder extends ViewBinder<TinderCard, View> {

    public TinderCard$ViewBinder(TinderCard resolver) {
        // Inflates the layout named by TinderCard's @Layout annotation.
        super(resolver, R.layout.tinder_card_view, false);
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
    protected void unbind() {
        TinderCard resolver = getResolver();
        boolean isNullableBind = isNullable();
        // Skipped when no card is attached or the base class reports non-nullable binding, which
        // leaves every field in place.
        if(resolver!=null && isNullableBind) {
            resolver.profileImageView = null;
            resolver.nameAgeTxt = null;
            resolver.infoBtn = null;
            resolver.locationNameTxt = null;
            resolver.genderContainer = null;
            resolver.zodiacContainer = null;
            resolver.genderIcon = null;
            resolver.ageText = null;
            resolver.zodiacText = null;
            resolver.verifText = null;
            resolver.imgverif = null;
            resolver.mSwipeView = null;
            resolver.session = null;
            resolver.settings = null;
            // Detaching comes after the clearing, which still needs the local reference.
            setResolver(null);
            setAnimationResolver(null);
        }
    }

    @Override
    protected void bindViewPosition(TinderCard resolver, int position) {

    }

    @Override
    protected void bindViews(TinderCard resolver, View view) {
        // A missing id leaves its field null, and onResolved would then fail on it.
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
        		// Captures the card passed in, so the listener does not depend on the binder still
        		// holding it.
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

}
