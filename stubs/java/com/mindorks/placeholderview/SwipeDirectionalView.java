// Stand-in for PlaceHolderView's SwipeDirectionalView: a deck of cards, each bound by the resolver's $DirectionalViewBinder, swiped sideways.
package com.mindorks.placeholderview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.mindorks.placeholderview.listeners.ItemRemovedListener;

import java.util.ArrayList;
import java.util.List;

public class SwipeDirectionalView extends SwipePlaceHolderView {
    private final List<SwipeDirectionalViewBinder<Object, FrameView, ?, ?>> binders = new ArrayList<>();
    private final List<ItemRemovedListener> removedListeners = new ArrayList<>();
    private final Builder builder = new Builder();
    private final int touchSlop;
    private SwipeDirectionalViewBinder<Object, FrameView, ?, ?> head;
    private Object lastRemoved;
    private int displayCount = 3;
    private boolean undoEnabled;
    private int stateThreshold;
    private float widthFactor = 3;
    private SwipeDecor decor = new SwipeDecor();
    private float downX;
    private float downY;
    private int dragState;

    public SwipeDirectionalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public Builder getBuilder() {
        return builder;
    }

    // Touch swipes are always on in this deck, so there is nothing to enable.
    public void enableTouchSwipe() {
    }

    // Appends a card.
    public void addView(Object resolver) {
        add(resolver, binders.size());
    }

    public void addItemRemoveListener(ItemRemovedListener listener) {
        removedListeners.add(listener);
    }

    // The head card leaves, in (true) or out (false) alike, once the caller's turn is over.
    public void doSwipe(boolean in) {
        if (head == null) {
            return;
        }
        // Unlike the library, the card is not animated off and its binder hears no swipe-in or
        // swipe-out callback; it is only dropped, unbound and reported to the removal listeners.
        final SwipeDirectionalViewBinder<Object, FrameView, ?, ?> leaving = head;
        post(new Runnable() {
            @Override
            public void run() {
                remove(leaving);
            }
        });
    }

    // The last card swiped away comes back on top.
    public void undoLastSwipe() {
        if (lastRemoved != null) {
            Object resolver = lastRemoved;
            lastRemoved = null;
            add(resolver, 0);
        }
    }

    @Override
    public void removeAllViews() {
        for (SwipeDirectionalViewBinder<Object, FrameView, ?, ?> binder : binders) {
            binder.unbind();
        }
        binders.clear();
        head = null;
        lastRemoved = null;
        super.removeAllViews();
    }

    @SuppressWarnings("unchecked")
    private void add(Object resolver, int position) {
        String name = resolver.getClass().getName() + "$DirectionalViewBinder";
        try {
            Class<?> type = Class.forName(name, true, resolver.getClass().getClassLoader());
            binders.add(position, (SwipeDirectionalViewBinder<Object, FrameView, ?, ?>) type.getConstructor(resolver.getClass()).newInstance(resolver));
        } catch (ReflectiveOperationException ex) {
            throw new RuntimeException("Unable to make " + name, ex);
        }
        layoutCards();
    }

    private void remove(SwipeDirectionalViewBinder<Object, FrameView, ?, ?> binder) {
        if (!binders.remove(binder)) {
            return;
        }
        removeView(binder.view);
        if (binder == head) {
            head = null;
        }
        if (undoEnabled) {
            lastRemoved = binder.getResolver();
        }
        binder.unbind();
        layoutCards();
        for (ItemRemovedListener listener : removedListeners) {
            listener.onItemRemoved(binders.size());
        }
    }

    // Binds the top cards not yet shown, places them one under another, and tells a new head.
    private void layoutCards() {
        for (int pos = 0; pos < binders.size() && pos < displayCount; pos++) {
            SwipeDirectionalViewBinder<Object, FrameView, ?, ?> binder = binders.get(pos);
            if (binder.view == null) {
                FrameView frame = new FrameView(getContext());
                LayoutInflater.from(getContext()).inflate(binder.getLayoutId(), frame);
                frame.addView(message(decor.swipeInMsgLayout));
                frame.addView(message(decor.swipeOutMsgLayout));
                addView(frame, pos == 0 ? -1 : 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, decor.gravity));
                binder.bindView(frame);
            }
            ((LayoutParams) binder.view.getLayoutParams()).topMargin = decor.paddingTop * pos;
            float scale = decor.animateScale ? 1 - decor.relativeScale * pos : 1;
            binder.view.setScaleX(scale);
            binder.view.setScaleY(scale);
        }
        requestLayout();
        if (!binders.isEmpty() && binders.get(0) != head) {
            head = binders.get(0);
            head.bindClick(head.getResolver(), head.view);
            head.bindSwipeHead(head.getResolver());
        }
    }

    private View message(int layoutId) {
        FrameLayout holder = new FrameLayout(getContext());
        LayoutInflater.from(getContext()).inflate(layoutId, holder);
        holder.setVisibility(GONE);
        return holder;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        }
        return head != null && event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(event.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (head == null) {
            return false;
        }
        float dx = event.getX() - downX;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            drag(dx, event);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            release(dx);
        }
        return true;
    }

    private void drag(float dx, MotionEvent event) {
        head.view.setTranslationX(dx);
        // Only the raw touch points go to the binder while dragging; the library also reports the
        // swiping direction.
        head.bindSwipeTouch(downX, downY, event.getX(), event.getY());
        int state = dx > stateThreshold ? 1 : dx < -stateThreshold ? -1 : 0;
        if (state != dragState) {
            dragState = state;
            // Crossing the threshold only toggles the message views here; the binder's swipe-in
            // and swipe-out state hooks, which the library calls at this point, are never called.
            showState(state);
        }
    }

    private void release(float dx) {
        SwipeDirectionalViewBinder<Object, FrameView, ?, ?> binder = head;
        dragState = 0;
        if (Math.abs(dx) > getWidth() / widthFactor) {
            // The binder is told first: a doSwipe that it makes on this card then finds the card gone.
            if (dx > 0) {
                binder.bindSwipeInDirectional(SwipeDirection.RIGHT);
            } else {
                binder.bindSwipeOutDirectional(SwipeDirection.LEFT);
            }
            // The card is dropped at once, with no fly-off animation as in the library; only a
            // cancelled drag is animated back.
            remove(binder);
        } else {
            showState(0);
            binder.view.animate().translationX(0).setDuration(decor.animTime);
            binder.bindSwipeCancelState();
        }
    }

    // Shows the in (1) or out (-1) message over the head card, or neither (0).
    private void showState(int state) {
        head.view.getChildAt(1).setVisibility(state == 1 ? VISIBLE : GONE);
        head.view.getChildAt(2).setVisibility(state == -1 ? VISIBLE : GONE);
    }

    public class Builder {
        public Builder setDisplayViewCount(int count) {
            displayCount = count;
            return this;
        }

        public Builder setIsUndoEnabled(boolean enabled) {
            undoEnabled = enabled;
            return this;
        }

        // Distance past which a dragged card shows its in or out message.
        public Builder setSwipeHorizontalThreshold(int threshold) {
            stateThreshold = threshold;
            return this;
        }

        // A dragged card leaves once moved further than the deck's width divided by this.
        public Builder setWidthSwipeDistFactor(float factor) {
            widthFactor = factor;
            return this;
        }

        // Cards move sideways only, so the vertical settings and the swipe type change nothing.
        public Builder setSwipeVerticalThreshold(int threshold) {
            return this;
        }

        public Builder setHeightSwipeDistFactor(float factor) {
            return this;
        }

        public Builder setSwipeType(int swipeType) {
            return this;
        }

        public Builder setSwipeDecor(SwipeDecor decor) {
            SwipeDirectionalView.this.decor = decor;
            return this;
        }
    }

    public static class SwipeDirectionalOption extends SwipeOption {
    }
}
