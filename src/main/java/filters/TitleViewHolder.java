/*
 * Shows a header or section title by inserting the title into a string resource and rendering the
 * result as HTML in the row's TextView.
 */
package filters;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import app.maps.MapMarkerResourceIds;

public final class TitleViewHolder extends FilterViewHolder<String> {

    @SuppressWarnings("deprecation")
    TitleViewHolder(View titleItemView) {
        super(titleItemView);
    }

    @Override
    void bind(String title) {
        ((TextView) itemView).setText(
                Html.fromHtml(itemView.getContext().getString(MapMarkerResourceIds.thirdMarkerResId, title))
        );
    }
}
