/*
 * Draws a CircularProgressDrawable inside a plain View, sized from an AndesProgressSize. setSize
 * derives the ring's radius and stroke from the diameter and asks for a new layout. onMeasure
 * requests a square of that diameter, and onDraw stretches the drawable over the view before
 * drawing it. The drawable animates by invalidating this view through its callback. start and stop
 * only toggle that animation; show and hide only change visibility.
 */
package com.quanerex.android.andesui.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.quanerex.android.andesui.R;
import com.quanerex.android.andesui.progress.size.AndesProgressSize;

/**
 * A spinning ring for work of unknown length; it turns between start and stop.
 */
public class AndesProgressIndicatorIndeterminate extends View {

    private final CircularProgressDrawable ring;
    private AndesProgressSize size = AndesProgressSize.LARGE;

    public AndesProgressIndicatorIndeterminate(@NonNull final Context context) {
        this(context, null);
    }

    public AndesProgressIndicatorIndeterminate(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        ring = new CircularProgressDrawable(context);
        ring.setColorSchemeColors(ContextCompat.getColor(context, R.color.andes_button_blue));
        // With this view as the callback, each animation frame of the ring invalidates the view;
        // verifyDrawable must accept the ring for that to redraw.
        ring.setCallback(this);
        // Runs after the ring exists, because setSize configures it.
        setSize(size);
    }

    public AndesProgressSize getSize() {
        return size;
    }

    public void setSize(@NonNull final AndesProgressSize size) {
        this.size = size;
        final float density = getResources().getDisplayMetrics().density;
        // With LARGE (32dp) at density 2 the diameter is 64px, so the radius is 25.6px and the
        // stroke is max(2, 5.33) = 5.33px. At small sizes the 2px floor keeps the stroke visible.
        ring.setCenterRadius(size.getDiameter() * density * 0.4f);
        ring.setStrokeWidth(Math.max(2f, size.getDiameter() * density / 12f));
        // The measured size depends on the diameter, so a new size needs a new measure pass.
        requestLayout();
    }

    public void start() {
        ring.start();
    }

    public void stop() {
        ring.stop();
    }

    public boolean isRunning() {
        return ring.isRunning();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int diameter = (int) (size.getDiameter() * getResources().getDisplayMetrics().density);
        // resolveSize keeps the diameter unless the parent demands an exact size or caps it
        // smaller.
        setMeasuredDimension(resolveSize(diameter, widthMeasureSpec), resolveSize(diameter, heightMeasureSpec));
    }

    @Override
    protected boolean verifyDrawable(@NonNull final Drawable who) {
        return who == ring || super.verifyDrawable(who);
    }

    @Override
    protected void onDraw(@NonNull final Canvas canvas) {
        super.onDraw(canvas);
        // Bounds are reset on every draw, so the ring follows the view's current size.
        ring.setBounds(0, 0, getWidth(), getHeight());
        ring.draw(canvas);
    }
}
