/*
 * Scroll listener that asks its subclass for more rows when the user nears the end of a list laid
 * out by a LinearLayoutManager, which the cast below requires.
 */
package com.bravelia.jewelkonnect.MemberActivity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    private int mPreviousTotal = 0;
    private boolean mLoading = true;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount =
                recyclerView.getLayoutManager().getItemCount();
        int firstVisibleItem =
                ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

        // mLoading starts true, so the first scroll only records the item count. The flag clears
        // only when the count grows, so a load that adds nothing blocks further onLoadMore calls.
        if (mLoading && (totalItemCount > mPreviousTotal)) {
            mLoading = false;
            mPreviousTotal = totalItemCount;
        }

        if (mLoading) return;

        int visibleThreshold = 5;

        // For example, with 30 items, 10 on screen and the first visible at 15, 30 - 10 = 20 <= 15
        // + 5, so more rows are requested.
        if ((totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            onLoadMore();
            mLoading = true;
        }
    }

    public abstract void onLoadMore();
}
