/*
 * Measures the width of a string with one anti-aliased TextPaint and caches it in c while the
 * dirty flag d is false. h applies a TextAppearance to that paint and marks the width dirty, and
 * the inner callback b marks it dirty again when a font arrives later or cannot be found. Each of
 * these paths then calls a() on the host b_2, which is held only weakly in e.
 */
package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import appearance.TextAppearance;
import appearance.TextAppearanceCallback;

import java.lang.ref.WeakReference;

/**
 * Measures text with a shared paint and caches the last measured width until it is marked dirty.
 */
public class m_2 {

  /** Notified when something affecting the text size changes. */
  public interface b_2 {

    /** Returns the state of the hosting view. */
    int[] getState();

    /** Receives the hosting view's state after the text appearance changed. */
    boolean onStateChange(int[] state);

    /** Called when the text metrics may have changed. */
    void a();
  }

  private final TextPaint a = new TextPaint(Paint.ANTI_ALIAS_FLAG);

  private final TextAppearanceCallback b =
      new TextAppearanceCallback() {
        @Override
        public void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
          // Synchronous results are skipped because h sets d and notifies the host itself right
          // after applying the appearance.
          if (fontResolvedSynchronously) {
            return;
          }
          m_2.this.d = true;
          b_2 callback = m_2.this.e.get();
          if (callback != null) {
            callback.a();
          }
        }

        @Override
        public void onFontRetrievalFailed(int reason) {
          m_2.this.d = true;
          b_2 callback = m_2.this.e.get();
          if (callback != null) {
            callback.a();
          }
        }
      };

  private boolean d = true;

  private float c;

  private TextAppearance f;

  /**
   * Starts empty, so every use checks get() for null; the weak reference does not keep the host
   * alive.
   */
  private WeakReference<b_2> e = new WeakReference<>(null);

  public m_2(b_2 callback) {
    g(callback);
  }

  /**
   * The text is ignored while d is false: after f("abc") caches its width, f("abcdef") returns
   * that same width until i(true) or h marks it dirty.
   */
  public float f(String text) {
    if (!d) {
      return c;
    }

    c = c(text);

    d = false;
    return c;
  }

  public void h(TextAppearance textAppearance, Context context) {
    // Compared by identity: passing the same instance again does nothing, not even notify the
    // host.
    if (this.f == textAppearance) {
      return;
    }

    this.f = textAppearance;

    if (textAppearance != null) {
      textAppearance.updateMeasureState(context, a, b);
      b_2 callback = e.get();
      if (callback != null) {
        // Copied between the two updates so updateDrawState sees the host's current state.
        a.drawableState = callback.getState();
      }

      textAppearance.updateDrawState(context, a, b);
      d = true;
    }

    b_2 callback = e.get();
    if (callback != null) {
      callback.a();
      callback.onStateChange(callback.getState());
    }
  }

  private float c(CharSequence charSequence) {
    return charSequence == null ? 0 : a.measureText(charSequence, 0, charSequence.length());
  }

  public TextAppearance d() {
    return f;
  }

  public TextPaint e() {
    return a;
  }

  public void g(b_2 callback) {
    this.e = new WeakReference<>(callback);
  }

  public void i(boolean textWidthDirty) {
    this.d = textWidthDirty;
  }

  public void j(Context context) {
    // Needs an earlier h with a non-null appearance, else f is null here; unlike h it does not
    // mark the width dirty.
    f.updateDrawState(context, a, b);
  }
}
