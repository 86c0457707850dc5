package com.google.android.material.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

@SuppressLint("AppCompatCustomView")
public class s_2 extends ImageButton {

  private int p;

  public s_2(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public s_2(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Starts from the visibility that inflation applied.
    p = getVisibility();
  }

  /** Returns the visibility that has been set by {@link #setVisibility(int)}. */
  public final int getUserSetVisibility() {
    return p;
  }

  @Override
  public void setVisibility(int visibility) {
    a(visibility, true);
  }

  /** Applies the visibility and records it as the user's one when fromUser is set. */
  public final void a(int visibility, boolean fromUser) {
    super.setVisibility(visibility);
    // Calls with fromUser false leave the recorded value alone, so getUserSetVisibility keeps
    // reporting the caller's last explicit choice.
    if (fromUser) {
      p = visibility;
    }
  }
}
