/*
 * Draws a drawable over the strips of this frame layout that system window insets cover, such as
 * status and navigation bars. The constructor reads the drawable from styled attributes and
 * installs an insets listener. That listener stores the inset sizes, turns drawing on only when
 * there are insets and a drawable, and schedules a redraw. The draw override then paints four
 * strips from the stored insets, while the attach and detach hooks tie the drawable's callback to
 * the view's time in a window.
 */
package com.quanerex.android.drawer.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import drawer.DrawerStyleables;

public final class ScrimInsetsFrameLayout extends FrameLayout {

    /**
     * Reused for each of the four strips, so draw allocates no rectangles.
     */
    private final Rect scrimBounds;
    Drawable scrimDrawable;
    /**
     * Stays null until the first insets arrive, and draw skips the scrim until then.
     */
    Rect insets;

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.scrimBounds = new Rect();
        TypedArray array = context.obtainStyledAttributes(
                attrs, DrawerStyleables.scrimInsetsFrameLayout, defStyleAttr, 0);
        this.scrimDrawable = array.getDrawable(DrawerStyleables.scrimInsetsFrameLayoutForeground);
        array.recycle();
        // Drawing stays off until insets arrive, since there is nothing to paint before then.
        this.setWillNotDraw(true);
        ViewCompat.setOnApplyWindowInsetsListener(this, new androidx.core.view.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                if (ScrimInsetsFrameLayout.this.insets == null) {
                    ScrimInsetsFrameLayout.this.insets = new Rect();
                }
                ScrimInsetsFrameLayout.this.insets.set(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
                ScrimInsetsFrameLayout.this.onInsetsChanged(insets);
                ScrimInsetsFrameLayout.this.setWillNotDraw(!insets.hasSystemWindowInsets() || ScrimInsetsFrameLayout.this.scrimDrawable == null);
                ViewCompat.postInvalidateOnAnimation(ScrimInsetsFrameLayout.this);
                // Consuming the system window insets means the children do not receive them again.
                return insets.consumeSystemWindowInsets();
            }
        });
    }

    protected void onInsetsChanged(WindowInsetsCompat insets) {
        Log.i(ScrimInsetsFrameLayout.class.getSimpleName(), insets.toString());
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        int width = this.getWidth();
        int height = this.getHeight();
        if (this.insets != null && this.scrimDrawable != null) {
            int sc = canvas.save();
            // The canvas is offset by the scroll position, so translating back keeps the strips
            // fixed to the visible area.
            canvas.translate((float) this.getScrollX(), (float) this.getScrollY());
            this.scrimBounds.set(0, 0, width, this.insets.top);
            this.scrimDrawable.setBounds(this.scrimBounds);
            this.scrimDrawable.draw(canvas);
            this.scrimBounds.set(0, height - this.insets.bottom, width, height);
            this.scrimDrawable.setBounds(this.scrimBounds);
            this.scrimDrawable.draw(canvas);
            // Side strips run only between the top and bottom strips, so corners are not painted
            // twice; for a 1080 by 1920 view with top 63, bottom 126 and left 0, the left strip is
            // (0,63,0,1794), which is empty.
            this.scrimBounds.set(0, this.insets.top, this.insets.left, height - this.insets.bottom);
            this.scrimDrawable.setBounds(this.scrimBounds);
            this.scrimDrawable.draw(canvas);
            this.scrimBounds.set(width - this.insets.right, this.insets.top, width, height - this.insets.bottom);
            this.scrimDrawable.setBounds(this.scrimBounds);
            this.scrimDrawable.draw(canvas);
            canvas.restoreToCount(sc);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.scrimDrawable != null) {
            // Lets the drawable request redraws of this view, and it is cleared on detach so the
            // drawable stops pointing at a detached view.
            this.scrimDrawable.setCallback(this);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.scrimDrawable != null) {
            this.scrimDrawable.setCallback(null);
        }

    }
}
