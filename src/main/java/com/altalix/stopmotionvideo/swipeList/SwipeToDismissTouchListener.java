/*
 * Follows one row per gesture: ACTION_DOWN finds the touched child and starts a VelocityTracker,
 * ACTION_MOVE decides once whether the gesture is a sideways swipe and moves the row, ACTION_UP
 * chooses between dismissing and snapping back, and reset clears the gesture state. At most one
 * dismissed row waits at a time, held in pendingView and pendingPosition, and a Runnable posted to
 * the main thread finishes it after dismissDelay. DismissCallbacks decides which positions may be
 * swiped, hears when a row starts waiting and removes it in onDismiss. The pause works only once
 * makeScrollListener's listener is set on the list.
 */
package com.altalix.stopmotionvideo.swipeList;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;

import com.altalix.stopmotionvideo.swipeList.adapter.ListViewAdapter;

/**
 * Swipe to dismiss on a list: a touched row follows the finger sideways; let go past half the
 * list's width, or flung sideways, it slides out and waits the dismiss delay before onDismiss. Until
 * then undoPendingDismiss brings it back, and a new swipe dismisses the waiting row at once.
 * Swiping pauses while the list scrolls.
 */
public class SwipeToDismissTouchListener<SomeCollectionView extends ListViewAdapter> implements View.OnTouchListener {
    private final SomeCollectionView collectionView;
    private final DismissCallbacks<SomeCollectionView> callbacks;
    private final int slop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private final long animationTime;
    /**
     * Bound to the main looper, so the delayed onDismiss runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            processPendingDismisses();
        }
    };

    /**
     * 0 until setDismissDelay is called, in which case the dismissal is posted for the next turn
     * of the main loop.
     */
    private long dismissDelay;
    private boolean paused;
    private float downX;
    private float downY;
    private boolean swiping;
    /**
     * Plus or minus slop, kept so the row's offset starts at zero where the swipe began instead of
     * jumping by slop.
     */
    private int swipingSlop;
    private VelocityTracker velocityTracker;
    private int downPosition;
    private View downView;
    private View pendingView;
    private int pendingPosition;

    public interface DismissCallbacks<SomeCollectionView> {
        boolean canDismiss(int position);

        void onPendingDismiss(SomeCollectionView recyclerView, int position);

        void onDismiss(SomeCollectionView recyclerView, int position);
    }

    public SwipeToDismissTouchListener(SomeCollectionView collectionView, DismissCallbacks<SomeCollectionView> callbacks) {
        ViewConfiguration configuration = ViewConfiguration.get(collectionView.getContext());
        slop = configuration.getScaledTouchSlop();
        // Sixteen times the system minimum, so only a quick flick counts as a fling; e.g. a
        // minimum of 50 px/s becomes 800.
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 16;
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        animationTime = collectionView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
        this.collectionView = collectionView;
        this.callbacks = callbacks;
    }

    public void setDismissDelay(long dismissDelay) {
        this.dismissDelay = dismissDelay;
    }

    public AbsListView.OnScrollListener makeScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a finger-driven scroll pauses swiping; an idle list or a list still moving
                // from a fling allows it again.
                paused = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        };
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // At least 1, so the width divisions below never divide by zero before layout.
        int viewWidth = Math.max(collectionView.getWidth(), 1);
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (paused) {
                    return false;
                }
                downView = findChild((int) motionEvent.getX(), (int) motionEvent.getY());
                if (downView != null) {
                    downPosition = collectionView.getChildPosition(downView);
                    if (callbacks.canDismiss(downPosition)) {
                        downX = motionEvent.getRawX();
                        downY = motionEvent.getRawY();
                        velocityTracker = VelocityTracker.obtain();
                        velocityTracker.addMovement(motionEvent);
                    } else {
                        // A row the callbacks refuse gets no tracker, so MOVE and UP ignore the
                        // whole gesture.
                        downView = null;
                    }
                }
                // Returning false leaves the press to the list, so it can still scroll or click as
                // usual.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (velocityTracker == null || paused) {
                    return false;
                }
                velocityTracker.addMovement(motionEvent);
                float deltaX = motionEvent.getRawX() - downX;
                float deltaY = motionEvent.getRawY() - downY;
                // A swipe starts once horizontal travel passes slop and vertical travel stays
                // under half of it: with slop 8 and dx 20, dy 9 swipes but dy 10 does not. Once
                // set, swiping holds until reset.
                if (!swiping && Math.abs(deltaX) > slop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
                    swiping = true;
                    swipingSlop = deltaX > 0 ? slop : -slop;
                    collectionView.requestDisallowInterceptTouchEvent(true);
                    // The list drops its own press, so the swipe is not also taken as a tap.
                    MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                    collectionView.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }
                if (swiping) {
                    downView.setTranslationX(deltaX - swipingSlop);
                    // Alpha is 1 - 2|dx|/width, clamped to 0..1, so at a quarter of the width it
                    // is 0.5 and at half it is 0.
                    downView.setAlpha(Math.max(0f, Math.min(1f, 1f - 2f * Math.abs(deltaX) / viewWidth)));
                    // Consuming the move keeps the list from scrolling while the row is dragged.
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
                if (velocityTracker == null) {
                    return false;
                }
                float upDeltaX = motionEvent.getRawX() - downX;
                velocityTracker.addMovement(motionEvent);
                // 1000 gives velocities in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                float velocityX = velocityTracker.getXVelocity();
                float velocityY = Math.abs(velocityTracker.getYVelocity());
                boolean dismissRight = upDeltaX > 0;
                // Integer half width: for 1080 px the row must travel more than 540.
                boolean dismiss = Math.abs(upDeltaX) > viewWidth / 2;
                if (!dismiss && minFlingVelocity <= Math.abs(velocityX) && Math.abs(velocityX) <= maxFlingVelocity
                        && velocityY < Math.abs(velocityX)) {
                    // A fast sideways fling counts only in the direction the row was dragged; a
                    // fling back the other way keeps the row.
                    dismiss = (velocityX > 0) == dismissRight;
                }
                if (swiping && dismiss) {
                    // The waiting row goes first; a row below it moves up one place.
                    if (pendingView != null && pendingPosition < downPosition) {
                        downPosition--;
                    }
                    // Only one row can wait, so the earlier one is finished before this row takes
                    // its slot.
                    processPendingDismisses();
                    pendingView = downView;
                    pendingPosition = downPosition;
                    downView.animate().translationX(dismissRight ? viewWidth : -viewWidth).alpha(0).setDuration(animationTime);
                    callbacks.onPendingDismiss(collectionView, pendingPosition);
                    // Until the Runnable runs, undoPendingDismiss can still bring the row back.
                    handler.postDelayed(dismissRunnable, dismissDelay);
                } else if (swiping) {
                    downView.animate().translationX(0).alpha(1).setDuration(animationTime);
                }
                reset();
                return false;
            case MotionEvent.ACTION_CANCEL:
                if (velocityTracker != null && swiping) {
                    // A cancelled gesture never dismisses; a swiped row slides back into place.
                    downView.animate().translationX(0).alpha(1).setDuration(animationTime);
                }
                reset();
                return false;
            default:
                return false;
        }
    }

    public boolean existPendingDismisses() {
        return pendingView != null;
    }

    /**
     * Brings the waiting row back and cancels its dismissal.
     */
    public boolean undoPendingDismiss() {
        // False when nothing waits, e.g. once onDismiss has already run.
        if (pendingView == null) {
            return false;
        }
        // Dropping the posted Runnable keeps onDismiss from running for the restored row.
        handler.removeCallbacks(dismissRunnable);
        pendingView.animate().translationX(0).alpha(1).setDuration(animationTime);
        pendingView = null;
        return true;
    }

    private void processPendingDismisses() {
        if (pendingView == null) {
            return;
        }
        // Also reached early from a new swipe, so the posted run is dropped to avoid a second
        // onDismiss.
        handler.removeCallbacks(dismissRunnable);
        View view = pendingView;
        pendingView = null;
        // The row's view is reused for another project once the list changes, so it is put back.
        view.animate().cancel();
        view.setTranslationX(0);
        view.setAlpha(1);
        // Uses the position saved when this row began waiting.
        callbacks.onDismiss(collectionView, pendingPosition);
    }

    private View findChild(int x, int y) {
        Rect rect = new Rect();
        for (int i = 0; i < collectionView.getChildCount(); i++) {
            View child = collectionView.getChildAt(i);
            // Hit rects are in the list's coordinates; the first child containing the point wins,
            // and a point between rows gives null.
            child.getHitRect(rect);
            if (rect.contains(x, y)) {
                return child;
            }
        }
        return null;
    }

    private void reset() {
        if (velocityTracker != null) {
            // Returns the tracker to the pool; the null that follows tells MOVE and UP that no
            // gesture is in progress.
            velocityTracker.recycle();
        }
        velocityTracker = null;
        downView = null;
        swiping = false;
    }
}
