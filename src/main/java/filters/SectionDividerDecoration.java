/*
 * Decorates the filter list. getItemOffsets adds horizontal margins and vertical spacing that
 * depends on the view type around each row, and onDraw draws a full-width divider above and below
 * every filter item row. Both look up the row's view type through the adapter, so they rely on the
 * codes 0 for header, 1 for section title and 2 for filter item.
 */
package filters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.maps.DimensionIds;
import app.maps.DrawableIds;

public final class SectionDividerDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public SectionDividerDecoration(Context ctx) {
        // Loaded once and reused for every divider drawn.
        divider = ContextCompat.getDrawable(ctx, DrawableIds.divider);
    }

    private void drawDivider(Canvas c, RecyclerView parent, int top) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        // The divider spans the list width inside its padding and runs down from top by its
        // intrinsic height.
        final int bottom = top + divider.getIntrinsicHeight();
        divider.setBounds(left, top, right, bottom);
        divider.draw(c);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final Resources res = view.getResources();
        final int horizontalMargin = (int) res.getDimension(DimensionIds.horizontalMargin);
        final int position = parent.getChildAdapterPosition(view);
        final int viewType = parent.getAdapter().getItemViewType(position);

        // Any other view type leaves outRect unchanged.
        switch (viewType) {
            case 0:
                final int headerBottomSpacing = (int) res.getDimension(DimensionIds.sectionBottomSpacing);
                // The header gets the section bottom spacing as its top inset and no bottom inset.
                outRect.set(horizontalMargin, headerBottomSpacing, horizontalMargin, 0);
                break;
            case 1:
                final int sectionTopSpacing = (int) res.getDimension(DimensionIds.sectionTopSpacing);
                final int sectionBottomSpacing = (int) res.getDimension(DimensionIds.sectionBottomSpacing);
                outRect.set(horizontalMargin, sectionTopSpacing, horizontalMargin, sectionBottomSpacing);
                break;
            case 2:
                final int itemTopSpacing = (int) res.getDimension(DimensionIds.itemTopSpacing);
                final int itemBottomSpacing = (int) res.getDimension(DimensionIds.itemBottomSpacing);
                outRect.set(horizontalMargin, itemTopSpacing, horizontalMargin, itemBottomSpacing);
                break;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            final View child = parent.getChildAt(i);
            final int position = parent.getChildAdapterPosition(child);
            final int viewType = parent.getAdapter().getItemViewType(position);
            if (viewType == 2) {
                drawAbove(c, parent, child);
                drawBelow(c, parent, child);
            }
        }
    }

    private void drawBelow(Canvas c, RecyclerView parent, View child) {
        // Adding the bottom decoration height puts the line at the outer edge of the item's bottom
        // spacing rather than against the checkbox.
        drawDivider(c, parent, child.getBottom() + parent.getLayoutManager().getBottomDecorationHeight(child));
    }

    private void drawAbove(Canvas c, RecyclerView parent, View child) {
        // Likewise, this line starts at the outer edge of the item's top spacing.
        drawDivider(c, parent, child.getTop() - parent.getLayoutManager().getTopDecorationHeight(child));
    }

}
