/*
 * View binding for the progress layout. It inflates the layout, or takes an existing root
 * ConstraintLayout, and looks up the progress indicator and two text views by id, exposing each as
 * a final field. bind checks the children in a fixed order and throws on the first one that is
 * missing, naming its resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.device.IdResources;
import app.device.LayoutResources;

import com.quanerex.android.andesui.progress.AndesProgressIndicatorIndeterminate;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProgressLayoutBinding implements ViewBinding {
    /**
     * The same object that getRoot() returns.
     */
    public final ConstraintLayout root;

    public final AndesProgressIndicatorIndeterminate progressIndicator;

    public final TextView primaryText;

    public final TextView secondaryText;

    private final ConstraintLayout rootView;

    private ProgressLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout root,
            @NonNull AndesProgressIndicatorIndeterminate progressIndicator,
            @NonNull TextView primaryText, @NonNull TextView secondaryText) {
        this.rootView = rootView;
        this.root = root;
        this.progressIndicator = progressIndicator;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgressLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProgressLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout params to the inflater; attaching is left to addView
        // below. When attachToParent is true, parent must be non-null.
        View root = inflater.inflate(LayoutResources.progressLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgressLayoutBinding bind(@NonNull View rootView) {
        // id always holds the id being looked up at that moment, so when a lookup fails and
        // control falls out of the labelled block, the message names that exact view. Example: if
        // the indicator and the primary text are found but the secondary text is not, id is
        // secondaryText when the block is left.
        int id;
        missingId:
        {
            // The cast runs before any child lookup, so a root that is not a ConstraintLayout
            // fails with ClassCastException rather than the missing-view error.
            ConstraintLayout root = (ConstraintLayout) rootView;

            id = IdResources.progressIndicator;

            AndesProgressIndicatorIndeterminate progressIndicator =
                    (AndesProgressIndicatorIndeterminate) ViewBindings.findChildViewById(rootView, id);
            if (progressIndicator != null) {

                id = IdResources.primaryText;

                TextView primaryText = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (primaryText != null) {

                    id = IdResources.secondaryText;

                    TextView secondaryText = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (secondaryText != null) {

                        // This is the only successful exit, reached only when all three children
                        // were found.
                        return new ProgressLayoutBinding((ConstraintLayout) rootView, root, progressIndicator,
                                primaryText, secondaryText);
                    }
                }
            }
        }
        // getResourceName gives the full package:type/entry name, which makes the message identify
        // the view without looking up the number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
