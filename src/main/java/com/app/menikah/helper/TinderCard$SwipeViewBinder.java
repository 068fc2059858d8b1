/*
 * Connects a TinderCard to the tinder_card_view layout inside a SwipePlaceHolderView without
 * direction reporting. It fills the card's view fields and gives the card the whole frame as
 * mSwipeView before resolveView lets the card populate them. Only cancel and head-of-stack events
 * reach the card here, so its directional callbacks and drag fading are not driven by this binder,
 * though a cancel still restores full opacity. unbind clears the card's references and detaches
 * it.
 */
package com.app.menikah.helper;

import com.app.menikah.R;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.SwipeViewBinder;
import com.mindorks.placeholderview.annotations.Keep;

@Keep
public class TinderCard$SwipeViewBinder
        extends SwipeViewBinder<TinderCard, SwipePlaceHolderView.FrameView, SwipePlaceHolderView.SwipeOption, SwipeDecor> {


    public TinderCard$SwipeViewBinder(TinderCard resolver) {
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
        // Clears only when a card is attached and binding is nullable; the card's views, session
        // and settings all become null, so its methods cannot run afterwards.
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

            // Done after the clearing, which still uses the local reference; later getResolver()
            // calls return null.
            setResolver(null);
            setAnimationResolver(null);
        }
    }

    @Override
    protected void bindViewPosition(TinderCard resolver, int position) {

    }

    @Override
    protected void bindViews(TinderCard resolver, SwipePlaceHolderView.FrameView view) {
        // Ids must match tinder_card_view; verifText is read from verifiedid.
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
    protected void bindClick(final TinderCard resolver, SwipePlaceHolderView.FrameView view) {
        		// The listener holds the card passed in, not getResolver(), and calls
        		// TinderCard.onClick.
        		view.findViewById(R.id.infoBtn).setOnClickListener(
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(android.view.View view) {
								resolver.onClick();
							}
				}
			);
    }

    @Override
    protected void bindLongClick(TinderCard resolver, SwipePlaceHolderView.FrameView view) {

    }

    @Override
    protected void bindSwipeView(SwipePlaceHolderView.FrameView view) {
        // The whole frame becomes the view whose alpha onResolved and onSwipeCancelState set.
        getResolver().mSwipeView = view;
    }

    @Override
    protected void bindSwipeIn(TinderCard resolver) {

    }

    @Override
    protected void bindSwipeOut(final TinderCard resolver) {

    }

    @Override
    protected void bindSwipeInState() {

    }

    @Override
    protected void bindSwipeOutState() {

    }

    @Override
    protected void bindSwipeCancelState() {
        getResolver().onSwipeCancelState();
    }

    @Override
    protected void bindSwipeHead(TinderCard resolver) {
        // The card stores its candidate in the session and then notifies its callback through
        // onHeadReached.
        resolver.onSwipeHead();
    }

}
