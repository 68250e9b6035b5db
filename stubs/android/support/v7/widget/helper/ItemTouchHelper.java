// Stand-in for the support library's ItemTouchHelper: the framework's internal copy does the work;
// Callback hands its calls on with the support library's RecyclerView types. It moves the row
// itself, because the framework's copy keeps the row's elevation under a framework id, which
// View.setTag refuses.
package android.support.v7.widget.helper;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;

public class ItemTouchHelper extends com.android.internal.widget.helper.ItemTouchHelper {
    public ItemTouchHelper(Callback callback) {
        super(callback);
    }

    public abstract static class Callback extends com.android.internal.widget.helper.ItemTouchHelper.Callback {
        public abstract int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

        public abstract boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target);

        public abstract void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);

        @Override
        public int getMovementFlags(com.android.internal.widget.RecyclerView recyclerView,
                                    com.android.internal.widget.RecyclerView.ViewHolder viewHolder) {
            return getMovementFlags((RecyclerView) recyclerView, (RecyclerView.ViewHolder) viewHolder);
        }

        @Override
        public boolean onMove(com.android.internal.widget.RecyclerView recyclerView,
                              com.android.internal.widget.RecyclerView.ViewHolder source,
                              com.android.internal.widget.RecyclerView.ViewHolder target) {
            return onMove((RecyclerView) recyclerView, (RecyclerView.ViewHolder) source, (RecyclerView.ViewHolder) target);
        }

        @Override
        public void onSwiped(com.android.internal.widget.RecyclerView.ViewHolder viewHolder, int direction) {
            onSwiped((RecyclerView.ViewHolder) viewHolder, direction);
        }

        /**
         * Only the translation is applied here. The support library's default also lifts an active
         * row's elevation above its siblings on API 21 and later, and its clearView resets that
         * elevation as well as the translation.
         */
        @Override
        public void onChildDraw(Canvas canvas, com.android.internal.widget.RecyclerView recyclerView,
                                com.android.internal.widget.RecyclerView.ViewHolder viewHolder,
                                float dX, float dY, int actionState, boolean isCurrentlyActive) {
            viewHolder.itemView.setTranslationX(dX);
            viewHolder.itemView.setTranslationY(dY);
        }

        @Override
        public void clearView(com.android.internal.widget.RecyclerView recyclerView,
                              com.android.internal.widget.RecyclerView.ViewHolder viewHolder) {
            viewHolder.itemView.setTranslationX(0);
            viewHolder.itemView.setTranslationY(0);
        }
    }
}
