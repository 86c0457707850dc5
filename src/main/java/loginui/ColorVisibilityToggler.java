/*
 * Besides the base enabling and disabling, animates the login host's coordinator background
 * between the normal and loading colours: show fades to the loading colour and hide fades back.
 * The host is held weakly, so once it has been collected only the view enabling still happens.
 */
package loginui;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.quanerex.android.login.LoginColors;
import com.quanerex.android.login.LoginHost;

import java.lang.ref.WeakReference;

class ColorVisibilityToggler extends VisibilityToggler {
    private final WeakReference<LoginHost> hostRef;

    private void animateBackground(@NonNull final View view, int from, int to) {
        // ArgbEvaluator blends the two colours channel by channel, and each frame's value is
        // written straight to the view's background over 250 ms.
        final ValueAnimator animation = ValueAnimator.ofObject(new ArgbEvaluator(), from, to);
        animation.setDuration(250);
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animator) {
                view.setBackgroundColor((int) animator.getAnimatedValue());
            }
        });
        animation.start();
    }

    @Override
    void show(@Nullable View view, boolean animated) {
        super.show(view, animated);
        // A null host means it has been garbage collected, and the colour change is skipped.
        LoginHost host = hostRef.get();
        if (host != null) {
            animateBackground((host.getCoordinator()),
                ContextCompat.getColor(host.getApplicationContext(), LoginColors.background),
                ContextCompat.getColor(host.getApplicationContext(), LoginColors.loadingBackground));
        }
    }

    @Override
    void hide(@Nullable View view){
        super.hide(view);
        LoginHost host = hostRef.get();
        if(host != null) {
            CoordinatorLayout coordinator = host.getCoordinator();
            int backgroundColor = ContextCompat.getColor(host.getApplicationContext(), LoginColors.background);
            // Starts from the loading colour instead of reading the current background, so a hide
            // without an earlier show still jumps to that colour first.
            int currentColor = ContextCompat.getColor(host.getApplicationContext(), LoginColors.loadingBackground);
            animateBackground(coordinator, currentColor, backgroundColor);
        }

    }

    ColorVisibilityToggler(@NonNull LoginHost host) {
        hostRef = new WeakReference<>(host);
    }
}
