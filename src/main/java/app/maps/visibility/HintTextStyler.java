/*
 * Fills a view's label with the given text, or the first-marker string when the text is empty, and
 * colours it as text only in "text" mode with non-empty text.
 */
package app.maps.visibility;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.maps.ColorResources;
import app.maps.IdResources;
import app.maps.MapMarkerResourceIds;

public class HintTextStyler {

  final String text;
  final String mode;

  public HintTextStyler(String text, String mode) {
    this.text = text;
    this.mode = mode;
  }

  public HintTextStyler applyTo(View view) {
    TextView hintText = view.findViewById(IdResources.labelText);
    hintText.setText(TextUtils.isEmpty(text)
        ? view.getContext().getString(MapMarkerResourceIds.firstMarkerResId)
        : text);
    // Any other mode, or an empty text, selects the hint colour.
    hintText.setTextColor(ContextCompat.getColor(view.getContext(), "text".equals(mode)
        && !TextUtils.isEmpty(text) ? ColorResources.textColor : ColorResources.hintColor));
    return this;

  }

  /**
   * Passes the resource string as text in "hint" mode, so applyTo shows it in the hint colour.
   */
  public static HintTextStyler createHint(Context context) {
    return new HintTextStyler(
        context.getString(MapMarkerResourceIds.firstMarkerResId),
        "hint");
  }
}
