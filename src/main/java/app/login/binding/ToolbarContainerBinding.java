/*
 * Binds an already inflated toolbar container: a CoordinatorLayout root holding two view stubs,
 * two frame layouts, an app bar, a collapsing toolbar and a toolbar. It has no inflate methods;
 * DrawerLayoutBinding calls bind with the included container view. bind checks the children in a
 * fixed order, stops at the first missing one and reports its ID.
 */
package app.login.binding;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.quanerex.android.login.LoginViewIds;
import com.quanerex.android.login.actionbar.ExtensibleCollapsingToolbarLayout;

public final class ToolbarContainerBinding implements ViewBinding {
    public final AppBarLayout appBarLayout;
    public final ExtensibleCollapsingToolbarLayout collapsingToolbar;
    public final FrameLayout contentFrame;
    /**
     * Same object as root.
     */
    public final CoordinatorLayout coordinatorLayout;
    public final FrameLayout frameLayout;
    /**
     * ViewStub.inflate removes the stub from its parent and puts the inflated view in its place.
     * After inflation this reference points at a detached stub.
     */
    public final ViewStub secondaryStub;
    /**
     * Like secondaryStub, it is part of the tree only until it is inflated.
     */
    public final ViewStub stub;
    public final Toolbar toolbar;
    private final CoordinatorLayout root;

    /**
     * Parameters follow the lookup order in bind, except coordinatorLayout. It comes after
     * collapsingToolbar because the root is cast at that point.
     */
    private ToolbarContainerBinding(CoordinatorLayout root, 
                                    ViewStub stub,
                                    ViewStub secondaryStub,
									FrameLayout frameLayout, 
                                    FrameLayout contentFrame, 
                                    AppBarLayout appBarLayout, ExtensibleCollapsingToolbarLayout collapsingToolbar, CoordinatorLayout coordinatorLayout, Toolbar toolbar) {
        this.root = root;
        this.stub = stub;
        this.secondaryStub = secondaryStub;
        this.frameLayout = frameLayout;
        this.contentFrame = contentFrame;
        this.appBarLayout = appBarLayout;
        this.collapsingToolbar = collapsingToolbar;
        this.coordinatorLayout = coordinatorLayout;
        this.toolbar = toolbar;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return this.root;
    }


	public static ToolbarContainerBinding bind(View root) {
		// id tracks the current lookup, so the shared throw at the end reports the first one that
		// was null.
		int id;
		id = LoginViewIds.stub;
		ViewStub stub = (ViewStub) ViewBindings.findChildViewById(root, id);
		if (stub != null) {
			id = LoginViewIds.secondaryStub;
			ViewStub secondaryStub = (ViewStub) ViewBindings.findChildViewById(root, id);
			if (secondaryStub != null) {
				id = LoginViewIds.frame_layout;
				FrameLayout frameLayout =
					(FrameLayout) ViewBindings.findChildViewById(root, id);
				if (frameLayout != null) {
					id = LoginViewIds.content_frame;
					FrameLayout contentFrame =
						(FrameLayout) ViewBindings.findChildViewById(root, id);
					if (contentFrame != null) {
						id = LoginViewIds.appBarLayout;
						AppBarLayout appBarLayout =
							(AppBarLayout) ViewBindings.findChildViewById(root, id);
						if (appBarLayout != null) {
							id = LoginViewIds.collapsing_toolbar;
							ExtensibleCollapsingToolbarLayout
							collapsingToolbar =
								(ExtensibleCollapsingToolbarLayout) ViewBindings
									.findChildViewById(root, id);
							if (collapsingToolbar != null) {
								// The root cast sits between the collapsing toolbar and toolbar
								// lookups. A root that is not a CoordinatorLayout passes the first
								// six checks and then fails with ClassCastException.
								CoordinatorLayout coordinatorLayout_ =
									(CoordinatorLayout) root;
								id = LoginViewIds.toolbar;
								Toolbar toolbar =
									(Toolbar) ViewBindings.findChildViewById(root, id);
								if (toolbar != null) {
									return new ToolbarContainerBinding(
										(CoordinatorLayout) root,
										stub,
										secondaryStub,
										frameLayout,
										contentFrame,
										appBarLayout,
										collapsingToolbar,
										coordinatorLayout_,
										toolbar
									);
								}
							}
						}
					}
				}
			}
		}
		// Example: both stubs and frame_layout are found but content_frame is null, so the chain
		// stops with id set to LoginViewIds.content_frame.
		String missingId = root.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
