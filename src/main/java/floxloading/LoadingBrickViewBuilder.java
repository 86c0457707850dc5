/*
 * Renders a loading brick into a vertical LinearLayout, rebuilding its children on each bind: a
 * progress bar whose style follows the spinner size, then a text view when there is text. A
 * background color is applied when the data names one.
 */
package floxloading;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanerex.android.flox.engine.Flox;
import com.quanerex.android.flox.engine.flox_models.FloxBrick;
import com.quanerex.android.flox.engine.flox_models.loading.LoadingBrickData;
import com.quanerex.android.flox.engine.flox_models.loading.SpinnerSize;
import com.quanerex.android.flox.engine.view_builders.BrickViewBuilder;

/**
 * Builds a "loading" brick: a spinner, small or large, with an optional text and background color.
 */
public class LoadingBrickViewBuilder implements BrickViewBuilder<LinearLayout, LoadingBrickData> {

    @Override
    public LinearLayout createView(final Flox flox) {
        final LinearLayout layout = new LinearLayout(flox.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    @Override
    public void bindView(final Flox flox, final LinearLayout view, final FloxBrick<LoadingBrickData> brick) {
        final LoadingBrickData data = brick.getData();
        view.removeAllViews();
        // Null data, or any size other than SMALL, gives the large spinner.
        final boolean small = data != null && data.getSpinnerSize() == SpinnerSize.SMALL;
        view.addView(new ProgressBar(view.getContext(), null,
                small ? android.R.attr.progressBarStyleSmall : android.R.attr.progressBarStyleLarge));
        // Null or empty text adds no text view.
        if (data != null && !TextUtils.isEmpty(data.getText())) {
            final TextView text = new TextView(view.getContext());
            text.setText(data.getText());
            view.addView(text);
        }
        if (data != null && !TextUtils.isEmpty(data.getBackgroundColor())) {
            // Color.parseColor throws IllegalArgumentException on a string it cannot read, and a
            // background set by an earlier bind stays when the new data names none.
            view.setBackgroundColor(Color.parseColor(data.getBackgroundColor()));
        }
    }
}
