/*
 * Holds added rows, already moved one row height up and made invisible, and removed rows until
 * runPendingAnimations, which starts both sets in the same pass, so unlike the library's animator
 * an addition does not wait for removals to finish; a row being animated is kept in running so
 * that endAnimation can cancel it and isRunning reports it.
 */
package jp.wasabeef.recyclerview.animators;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for recyclerview-animators' SlideInDownAnimator (the releases Maven Central serves for
 * the support library, 1.x, are built against the RecyclerView before 23.1 and fail on the app's
 * 23.2.1). Added rows slide down into place from one row height above while fading in, removed
 * rows slide up and fade out; moves and changes are left to RecyclerView's DefaultItemAnimator.
 */
public class SlideInDownAnimator extends DefaultItemAnimator {

    private final List<RecyclerView.ViewHolder> pendingAdditions = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> running = new ArrayList<>();

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        ViewCompat.setTranslationY(holder.itemView, -holder.itemView.getHeight());
        ViewCompat.setAlpha(holder.itemView, 0);
        pendingAdditions.add(holder);
        return true;
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        pendingRemovals.add(holder);
        return true;
    }

    @Override
    public void runPendingAnimations() {
        super.runPendingAnimations();
        for (RecyclerView.ViewHolder holder : pendingRemovals) {
            slide(holder, false);
        }
        for (RecyclerView.ViewHolder holder : pendingAdditions) {
            slide(holder, true);
        }
        pendingRemovals.clear();
        pendingAdditions.clear();
    }

    private void slide(final RecyclerView.ViewHolder holder, final boolean add) {
        final View view = holder.itemView;
        running.add(holder);
        if (add) {
            dispatchAddStarting(holder);
        } else {
            dispatchRemoveStarting(holder);
        }
        ViewCompat.animate(view).translationY(add ? 0 : -view.getHeight()).alpha(add ? 1 : 0)
                .setDuration(add ? getAddDuration() : getRemoveDuration())
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        ViewCompat.animate(view).setListener(null);
                        running.remove(holder);
                        finish(holder, add);
                        if (!isRunning()) {
                            dispatchAnimationsFinished();
                        }
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                    }
                }).start();
    }

    /** The row stands in place again, for reuse. */
    private void finish(RecyclerView.ViewHolder holder, boolean added) {
        ViewCompat.setTranslationY(holder.itemView, 0);
        ViewCompat.setAlpha(holder.itemView, 1);
        if (added) {
            dispatchAddFinished(holder);
        } else {
            dispatchRemoveFinished(holder);
        }
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        if (pendingAdditions.remove(item)) {
            finish(item, true);
        }
        if (pendingRemovals.remove(item)) {
            finish(item, false);
        }
        if (running.contains(item)) {
            // the listener finishes it
            ViewCompat.animate(item.itemView).cancel();
        }
        super.endAnimation(item);
    }

    @Override
    public void endAnimations() {
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingAdditions)) {
            endAnimation(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingRemovals)) {
            endAnimation(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(running)) {
            endAnimation(holder);
        }
        super.endAnimations();
    }

    @Override
    public boolean isRunning() {
        return super.isRunning() || !pendingAdditions.isEmpty() || !pendingRemovals.isEmpty() || !running.isEmpty();
    }
}
