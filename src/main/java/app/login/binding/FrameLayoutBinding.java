/*
 * Binds the coordinator_common layout, whose root is a bare FrameLayout with no required children,
 * so binding reduces to a null check and a cast.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.quanerex.android.login.LoginLayouts;

import java.util.Objects;

public final class FrameLayoutBinding implements ViewBinding {
    /**
     * Same object as root, exposed publicly.
     */
    public final FrameLayout frameLayout;
    private final FrameLayout root;

    private FrameLayoutBinding(FrameLayout root, FrameLayout frameLayout) {
        this.root = root;
        this.frameLayout = frameLayout;
    }

    @Override
    // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.root;
    }

	/**
	 * attachToParent true needs a non-null parent for the manual addView.
	 */
	public static FrameLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(LoginLayouts.coordinator_common, parent, false);
		if (attachToParent) parent.addView(root);
		return bind(root);
	}

	public static FrameLayoutBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static FrameLayoutBinding bind(View root) {
		// No child is looked up, so this check and the cast are the only validation. A null root
		// throws NullPointerException with the message rootView.
		Objects.requireNonNull(root, "rootView");
		FrameLayout frameLayout = (FrameLayout) root;
		// Root and frameLayout are the same view.
		return new FrameLayoutBinding(frameLayout, frameLayout);
	}
}
