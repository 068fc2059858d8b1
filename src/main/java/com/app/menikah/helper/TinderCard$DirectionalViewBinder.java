/*
 * Connects a TinderCard to the tinder_card_view layout inside a SwipePlaceHolderView that reports
 * swipe directions. bindViews copies the layout's child views into the card's package-private
 * fields, and bindSwipeView hands the card the whole frame. resolveView then lets the card fill
 * those views, and onResolved reads both the fields and mSwipeView, so it depends on both binds
 * having run first. After that, touch, direction, swipe in and out, cancel and head events each go
 * straight to the matching TinderCard method, and unbind clears the card's references and detaches
 * it.
 */
package com.app.menikah.helper;

import com.app.menikah.R;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipeDirection;
import com.mindorks.placeholderview.SwipeDirectionalView;
import com.mindorks.placeholderview.SwipeDirectionalViewBinder;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.annotations.Keep;

@Keep
public class TinderCard$DirectionalViewBinder
        extends SwipeDirectionalViewBinder<TinderCard, SwipePlaceHolderView.FrameView, SwipeDirectionalView.SwipeDirectionalOption, SwipeDecor> {


    public TinderCard$DirectionalViewBinder(TinderCard resolver) {
        // Inflates the same layout that TinderCard names in its @Layout annotation.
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
        // Nothing is cleared unless a card is attached and the base class reports nullable
        // binding; afterwards any TinderCard method that touches these views, session or settings
        // would throw NullPointerException.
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

            // Detached only after the fields are cleared through the local reference; from here
            // getResolver() returns null, so the getResolver() forwards below would throw if
            // called.
            setResolver(null);
            setAnimationResolver(null);
        }
    }

    @Override
    protected void bindViewPosition(TinderCard resolver, int position) {

    }

    @Override
    protected void bindViews(TinderCard resolver, SwipePlaceHolderView.FrameView view) {
        // Each id must exist in tinder_card_view or its field stays null and onResolved fails on
        // it; verifText is read from the id verifiedid.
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
        		// Only the info button gets a click listener; tapping it runs TinderCard.onClick,
        		// which opens the profile screen.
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

    /**
     * The whole card view becomes the fade target of TinderCard.onSwipeTouch.
     */
    @Override
    protected void bindSwipeView(SwipePlaceHolderView.FrameView view) {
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
        resolver.onSwipeHead();
    }

    @Override
    protected void bindSwipingDirection(final SwipeDirection swipingDirection) {
        // Reaches the card through getResolver() rather than a parameter; the card only logs the
        // direction.
        getResolver().onSwipingDirection(swipingDirection);
    }

    @Override
    protected void bindSwipeInDirectional(final SwipeDirection direction) {
        // Swipe in and swipe out both go through the same direction-to-callback mapping in
        // TinderCard.
        getResolver().onSwipeInDirectional(direction);
    }

    @Override
    protected void bindSwipeOutDirectional(final SwipeDirection direction) {
        getResolver().onSwipeOutDirectional(direction);
    }

    @Override
    protected void bindSwipeTouch(float xStart, float yStart, float xCurrent,
                                  float yCurrent) {
        // Passes raw start and current touch coordinates; the card turns their distance into the
        // frame's opacity.
        getResolver().onSwipeTouch(xStart, yStart, xCurrent, yCurrent);
    }

}
