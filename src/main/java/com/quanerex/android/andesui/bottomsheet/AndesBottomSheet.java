/*
 * A CoordinatorLayout whose one child, a vertical LinearLayout holding a hidden title and a padded
 * content frame, is driven by a BottomSheetBehavior attached through the child's layout params.
 * The constructor builds that child with a white background rounded only at its top corners, then
 * collapses it at peek height 0, so it stays out of sight until a caller sets a peek height or
 * opens it. The setters and getState translate between the kit's states and the behaviour's
 * constants, and the content frame holds at most one view at a time.
 */
package com.quanerex.android.andesui.bottomsheet;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.quanerex.android.andesui.R;
import com.quanerex.android.andesui.bottomsheet.state.AndesBottomSheetContentMargin;
import com.quanerex.android.andesui.bottomsheet.state.AndesBottomSheetState;
import com.quanerex.android.andesui.bottomsheet.title.AndesBottomSheetTitleAlignment;

/**
 * A sheet that slides up from the bottom of the screen over it, with an optional title above its
 * content. It rests at its peek height (0 hides it) until it is opened.
 */
public class AndesBottomSheet extends CoordinatorLayout {

    private final LinearLayout sheet;
    private final TextView title;
    private final FrameLayout container;
    /**
     * Attached to the sheet's layout params in the constructor; every state and height change goes
     * through it.
     */
    private final BottomSheetBehavior<LinearLayout> behavior = new BottomSheetBehavior<>();
    private View content;

    public AndesBottomSheet(@NonNull final Context context) {
        this(context, (AttributeSet) null);
    }

    public AndesBottomSheet(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        final GradientDrawable background = new GradientDrawable();
        background.setColor(ContextCompat.getColor(context, R.color.andes_button_white));
        // 12dp in pixels: at density 2.0 the top corners get a 24px radius.
        final float radius = 12 * getResources().getDisplayMetrics().density;
        // The array holds x and y radius pairs for top-left, top-right, bottom-right and
        // bottom-left, so only the top corners are rounded.
        background.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        sheet.setBackground(background);
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        // 16dp truncated to whole pixels (24 at density 1.5), used for the title's sides and top,
        // with no padding below it.
        final int padding = (int) (16 * getResources().getDisplayMetrics().density);
        title.setPadding(padding, padding, padding, 0);
        title.setVisibility(GONE);
        container = new FrameLayout(context);
        sheet.addView(title, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        sheet.addView(container, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        final CoordinatorLayout.LayoutParams params =
            new CoordinatorLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setBehavior(behavior);
        addView(sheet, params);
        // Collapsed with a peek height of 0, the sheet shows nothing until a peek height is set or
        // it is expanded.
        behavior.setPeekHeight(0);
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        setContentMargin(AndesBottomSheetContentMargin.DEFAULT);
    }

    public AndesBottomSheet(@NonNull final Context context, final int peekHeight,
                            @NonNull final AndesBottomSheetState state, @Nullable final String titleText,
                            @NonNull final AndesBottomSheetTitleAlignment titleAlignment) {
        // Runs the full build first, then applies each argument through its public setter; a null
        // title leaves the title hidden.
        this(context);
        setPeekHeight(peekHeight);
        setState(state);
        setTitleText(titleText);
        setTitleAlignment(titleAlignment);
    }

    public View getContent() {
        return content;
    }

    public void setContent(@Nullable final View content) {
        this.content = content;
        // The frame is cleared before adding, so passing null just empties it.
        container.removeAllViews();
        if (content != null) {
            container.addView(content);
        }
    }

    public void setTitleText(@Nullable final String text) {
        title.setText(text);
        // A null or empty text hides the title row, so it takes no space.
        title.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setTitleAlignment(@NonNull final AndesBottomSheetTitleAlignment alignment) {
        title.setGravity(alignment == AndesBottomSheetTitleAlignment.CENTERED ? Gravity.CENTER_HORIZONTAL : Gravity.START);
    }

    /**
     * The height, in pixels, the sheet shows while collapsed.
     */
    public void setPeekHeight(final int peekHeight) {
        behavior.setPeekHeight(peekHeight);
    }

    public AndesBottomSheetState getState() {
        // Any behaviour state other than expanded or half expanded, such as dragging, settling or
        // hidden, is reported as COLLAPSED.
        switch (behavior.getState()) {
            case BottomSheetBehavior.STATE_EXPANDED:
                return AndesBottomSheetState.EXPANDED;
            case BottomSheetBehavior.STATE_HALF_EXPANDED:
                return AndesBottomSheetState.HALF_EXPANDED;
            default:
                return AndesBottomSheetState.COLLAPSED;
        }
    }

    public void setState(@NonNull final AndesBottomSheetState state) {
        switch (state) {
            case EXPANDED:
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                break;
            case HALF_EXPANDED:
                behavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
                break;
            default:
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    /**
     * When true the open sheet is as tall as its content; otherwise it may take the whole height.
     */
    public void setFitContent(final boolean fitContent) {
        behavior.setFitToContents(fitContent);
        // Also sets the sheet's own height, so an unfitted sheet fills the coordinator;
        // requestLayout makes the new height take effect.
        sheet.getLayoutParams().height = fitContent ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT;
        sheet.requestLayout();
    }

    public void setContentMargin(@NonNull final AndesBottomSheetContentMargin margin) {
        // Only side padding is applied; the top and bottom stay 0.
        final int side = margin.getMargins$components_release().getHorizontalMargin(getContext());
        container.setPadding(side, 0, side, 0);
    }

    /**
     * Opens the sheet fully.
     */
    public void expand() {
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Closes the sheet down to its peek height.
     */
    public void collapse() {
        // With the default peek height of 0, this hides the sheet.
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }
}
