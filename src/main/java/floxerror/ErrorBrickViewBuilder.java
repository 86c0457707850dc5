/*
 * Renders an error brick into a vertical LinearLayout: createView makes the empty layout and
 * bindView fills it. Each bind first removes the views of an earlier bind, so a reused layout does
 * not show two copies. The image is looked up by name among the app's drawables, the title and
 * subtitle go into text views, and a button is added only when the data has an action.
 */
package floxerror;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanerex.android.flox.engine.Flox;
import com.quanerex.android.flox.engine.flox_models.Action;
import com.quanerex.android.flox.engine.flox_models.FloxBrick;
import com.quanerex.android.flox.engine.flox_models.error.ErrorBrickData;
import com.quanerex.android.flox.engine.view_builders.BrickViewBuilder;

/**
 * Builds an "error" brick: its image (a drawable named by the data), title, subtitle and a button
 * that dispatches the action's events.
 */
public class ErrorBrickViewBuilder implements BrickViewBuilder<LinearLayout, ErrorBrickData> {

    @Override
    public LinearLayout createView(final Flox flox) {
        final LinearLayout layout = new LinearLayout(flox.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    @Override
    public void bindView(final Flox flox, final LinearLayout view, final FloxBrick<ErrorBrickData> brick) {
        final ErrorBrickData data = brick.getData();
        if (data == null) {
            // Without data the layout keeps whatever it already shows.
            return;
        }
        view.removeAllViews();
        // getIdentifier returns 0 for an unknown name, so a missing or misspelt drawable name just
        // leaves the image out.
        final int image = data.getImageName() == null ? 0
            : view.getResources().getIdentifier(data.getImageName(), "drawable", view.getContext().getPackageName());
        if (image != 0) {
            final ImageView imageView = new ImageView(view.getContext());
            imageView.setImageResource(image);
            view.addView(imageView);
        }
        // A null title or subtitle still adds a text view, which shows as empty.
        addText(view, data.getTitle());
        addText(view, data.getSubtitle());
        final Action action = data.getAction();
        if (action != null) {
            final Button button = new Button(view.getContext());
            button.setText(action.getText());
            // A tap dispatches the action's events through the same flox instance that bound the
            // view.
            button.setOnClickListener(v -> flox.dispatchEvents(action.getEvents()));
            view.addView(button);
        }
    }

    private static void addText(final LinearLayout view, final String text) {
        final TextView textView = new TextView(view.getContext());
        textView.setText(text);
        view.addView(textView);
    }
}
