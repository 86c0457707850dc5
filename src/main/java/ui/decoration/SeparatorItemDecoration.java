/*
 * Gives every RecyclerView item a bottom gap of a fixed dimension and paints a divider drawable
 * into it. getItemOffsets and onDraw share the isSeparatorHidden check, so disabling the separator
 * removes both the gap and the drawing. The last-item rule and tag exclusion only affect drawing.
 * setSeparator replaces the rules, and both hooks read the new value on their next call.
 */
package ui.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quanerex.android.flox.engine.flox_models.Separator;
import com.quanerex.android.flox.engine.FloxDimenIds;
import com.quanerex.android.flox.engine.FloxDrawableIds;

/**
 * Draws a divider under every item except the last. It draws nothing when the separator is
 * disabled, and skips a child the separator excludes by tag and position. A null separator means
 * every gap gets a divider.
 */
public final class SeparatorItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private Separator separator;
    /**
     * Scratch rect that getDecoratedBoundsWithMargins fills for each child, reused across children
     * and frames.
     */
    private final Rect bounds = new Rect();
    public SeparatorItemDecoration(Context context, Separator separator) {
        this.separator = separator;
        this.divider = ContextCompat.getDrawable(context, FloxDrawableIds.value);
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        if (isSeparatorHidden()) {
            rect.set(0, 0, 0, 0);
        } else {
            rect.set(0, 0, 0, view.getResources().getDimensionPixelSize(FloxDimenIds.value));
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        if (isSeparatorHidden()) {
            return;
        }
        drawSeparators(canvas, recyclerView);
    }

    void drawSeparators(Canvas canvas, RecyclerView recyclerView) {
        // Paired with restore at the end, so canvas state changed while drawing dividers does not
        // carry over to later drawing.
        canvas.save();
        int width = recyclerView.getWidth();
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = recyclerView.getChildAt(i);
            int position = recyclerView.getChildAdapterPosition(childAt);
            RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
            // no separator after the last item
            if (adapter != null && position != RecyclerView.NO_POSITION && position < adapter.getItemCount() - 1) {
                // String.valueOf turns a null tag into the text "null", so exclusion rules see
                // that string, not null.
                if (this.separator == null || !this.separator.shouldExclude(String.valueOf(childAt.getTag()), position)) {
                    recyclerView.getDecoratedBoundsWithMargins(childAt, this.bounds);
                    // Adding translationY keeps the divider attached to an item while it moves.
                    // For example, a bounds bottom of 200 and a translation of 4.6 give 205.
                    int bottom = this.bounds.bottom + Math.round(childAt.getTranslationY());
                    // The divider fills the bottom intrinsic-height pixels of the item's bounds.
                    // With height 2 and bottom 205 it spans 203 to 205 across the full list width.
                    int intrinsicHeight = bottom - this.divider.getIntrinsicHeight();
                    this.divider.setBounds(0, intrinsicHeight, width, bottom);
                    this.divider.draw(canvas);
                }
            }
        }
        canvas.restore();
    }

    private boolean isSeparatorHidden() {
        return this.separator != null && this.separator.isDisabled();
    }

    public void setSeparator(Separator separator) {
        this.separator = separator;
    }
}
