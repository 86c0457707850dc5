/*
 * Pairs a full-size spinner, added to the login host's coordinator, with a visibility toggler that
 * disables the given view. show and hide set the loading flag, pass the view to the toggler, and
 * switch the spinner between visible and gone.
 */
package loginui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.quanerex.android.login.LoginHost;
import com.quanerex.android.ui.widgets.MeliSpinner;

public class LoadingSpinner {
    private final boolean animated;

    private boolean loading;

    private final MeliSpinner spinner;

    private final VisibilityToggler animator;

    public void hide(@Nullable View view) {
        loading = false;
        animator.hide(view);
        if (spinner != null) {
            spinner.setVisibility(View.GONE);
        }
    }

    public void show(@Nullable View view, boolean animated) {
        loading = true;
        // The animated argument affects only the dim duration of the alpha toggler; the colour
        // toggler passes it to the base, which does not use it.
        animator.show(view, animated);
        if (spinner != null) {
            spinner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts gone, so nothing appears until show is called, and fills the coordinator through
     * match-parent layout params.
     */
    private MeliSpinner createSpinner(@NonNull LoginHost host, @NonNull CoordinatorLayout coordinator) {
        MeliSpinner spinner = new MeliSpinner(host.getApplicationContext());
        spinner.setVisibility(View.GONE);
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        coordinator.addView(spinner, layoutParams);
        return spinner;
    }

    public LoadingSpinner(@NonNull LoginHost host, boolean animated) {
        spinner = createSpinner(host, (host.getCoordinator()));
        loading = false;
        this.animated = animated;
        // Animated mode uses the background-colour toggler; otherwise the view is only dimmed
        // through alpha.
        if (animated) {
            animator = new ColorVisibilityToggler(host);
        } else {
            animator = new AnimatedVisibilityToggler();
        }
    }

    public boolean isAnimated() {
        return animated;
    }

    public boolean isLoading() {
        return loading;
    }
}
