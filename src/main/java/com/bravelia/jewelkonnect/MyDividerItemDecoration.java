/*
 * Draws a divider under every visible child of a vertical RecyclerView. The constructor reads the
 * theme's listDivider drawable and converts the margin from dp to pixels. getItemOffsets reserves
 * the drawable's height below each item, and onDrawOver paints the divider into that gap.
 */
package com.bravelia.jewelkonnect;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the theme's list divider under each row of a vertical list, inset by margin dp on the
 * left.
 */
public class MyDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int orientation;
    private final int margin;

    public MyDividerItemDecoration(Context context, int orientation, int margin) {
        // The attribute array must be recycled once the drawable is taken out, which the next two
        // lines do in that order.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
        this.orientation = orientation;
        // Converts dp to pixels; for example, 16 dp at density 2.0 becomes 32 px, and the cast
        // drops any fraction.
        this.margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // With no themed divider or a non-vertical orientation nothing is drawn, and
        // getItemOffsets then reserves no space either.
        if (divider == null || orientation != LinearLayoutManager.VERTICAL) return;
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Starts below the child's bottom margin so the divider lands in the gap that
            // getItemOffsets added.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            divider.setBounds(parent.getPaddingLeft() + margin, top, right, top + divider.getIntrinsicHeight());
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom edge gets space, equal to the divider's intrinsic height.
        if (divider != null && orientation == LinearLayoutManager.VERTICAL)
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
    }
}
