/*
 * A LinearLayoutManager that holds one pending scroll target, pendingPosition with pendingOffset,
 * and applies it at the next layout that has items. A pendingPosition of -1 means no target is
 * pending.
 */
package com.dalvevan.cast.universal.ui.view;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvevan.cast.universal.ui.activity.BaseStyleActivity;

public class InitPositionLinearLayoutManager extends LinearLayoutManager {
    public int pendingOffset = -1;
    public int pendingPosition = -1;

    public InitPositionLinearLayoutManager(BaseStyleActivity baseStyleActivity, int i) {
        super(baseStyleActivity, i, false);
    }

    @Override // androidx.recyclerview.widget.LinearLayoutManager
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int i;
        // With no items the target stays pending for a later layout. For example, position 10 with
        // offset 40 and 20 items scrolls item 10 to 40 pixels from the start. Both fields then
        // return to -1, so later layouts keep the user's scroll.
        if (!(this.pendingPosition == -1 || state.getItemCount() <= 0 || (i = this.pendingPosition) == -1)) {
            scrollToPositionWithOffset(i, this.pendingOffset);
            this.pendingPosition = -1;
            this.pendingOffset = -1;
        }
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public final void onRestoreInstanceState(Parcelable parcelable) {
        // Clearing the pending target first lets the restored saved state decide the position.
        this.pendingPosition = -1;
        this.pendingOffset = -1;
        super.onRestoreInstanceState(parcelable);
    }

    public InitPositionLinearLayoutManager(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
    }
}
