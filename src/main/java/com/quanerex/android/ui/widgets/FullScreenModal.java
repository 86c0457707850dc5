/*
 * Builds a full-screen dialog from a fixed frame: a toolbar with navigation icon and title, an
 * optional secondary exit button, and a container for the subclass's own layout. onCreateView
 * inflates the frame, creates the modal tracker, runs setupViews and starts tracking, and onResume
 * and onStop resume and stop that same tracker whenever isTrackingEnabled returns true. The
 * toolbar's navigation icon, the back key and the secondary button each run their optional
 * subclass listener and then dismiss. The host must be an AppCompatActivity, which is checked both
 * on attach and when the toolbar is set up.
 */
package com.quanerex.android.ui.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import uikit.Drawables;
import uikit.ViewIds;
import uikit.Integers;
import uikit.Layouts;

import modal.ModalTracker;

@Deprecated
public abstract class FullScreenModal extends DialogFragment {
    private ViewGroup contentContainer;
    Button secondaryExitButton;
    View closeButton;
    private ModalTracker tracker;

    /**
     * Layout resource for the body; a value of zero or below leaves the content container empty.
     */
    public abstract int getLayoutId();

    /**
     * Together with getSecondaryListener, this decides whether the secondary button shows: it
     * needs both a non-empty text and a non-null listener.
     */
    public String getSecondaryText() {
        return null;
    }

    public View.OnClickListener getSecondaryListener() {
        return null;
    }

    public View.OnClickListener getNavigationListener() {
        return null;
    }

    public String getTitleText() {
        return "";
    }

    /**
     * Read separately on create, resume and stop, so each tracker call is gated by whatever this
     * returns at that moment.
     */
    public boolean isTrackingEnabled() {
        return true;
    }

    private void inflateContent() {
        int layoutId = getLayoutId();
        // Inflates only into an empty container, so a second call on the same view hierarchy adds
        // no duplicate child.
        if (layoutId > 0 && this.contentContainer.getChildCount() <= 0) {
            View content = LayoutInflater.from(getActivity()).inflate(layoutId, this.contentContainer, false);
            this.contentContainer.addView(content);
        }
    }

    private void setupSecondaryButton(View view) {
        this.secondaryExitButton = (Button) view.findViewById(ViewIds.fullScreenModalSecondaryExit);
        if (!hasSecondaryButton()) {
            this.secondaryExitButton.setVisibility(View.GONE);
            return;
        }
        this.secondaryExitButton.setText(getSecondaryText());
        this.secondaryExitButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view2) {
                // The listener is fetched again at click time; if it now returns null, the click
                // neither runs anything nor dismisses.
                if (FullScreenModal.this.getSecondaryListener() != null) {
                    FullScreenModal.this.getSecondaryListener().onClick(view2);
                    FullScreenModal.this.dismiss();
                }
            }
        });
        this.secondaryExitButton.setVisibility(View.VISIBLE);
    }

    /**
     * The toolbar goes first so the support action bar is set before the rest; the content is
     * inflated last, after the buttons are bound.
     */
    private void setupViews(View view) {
        setupToolbar(view);
        setupKeyListener();
        setupSecondaryButton(view);
        inflateContent();
    }

    protected void setupToolbar(View view) {
        if (!(getActivity() instanceof AppCompatActivity)) {
            throw new IllegalArgumentException("Context must extend from AppCompatActivity");
        }
        Toolbar toolbar = (Toolbar) view.findViewById(ViewIds.fullScreenModalToolbar);
        // The title is cleared before the toolbar becomes the support action bar, and the subclass
        // title is applied only afterwards.
        toolbar.setTitle("");
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(Drawables.navigationIcon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view2) {
                View.OnClickListener navigationListener = FullScreenModal.this.getNavigationListener();
                if (navigationListener != null) {
                    navigationListener.onClick(view2);
                }
                FullScreenModal.this.dismiss();
            }
        });
        toolbar.setTitle(getTitleText());
    }

    /**
     * Rejects any host that is not an AppCompatActivity on attach, so the failure comes before
     * setupToolbar's cast.
     */
    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof AppCompatActivity)) {
            throw new IllegalArgumentException("Context must extend from AppCompatActivity");
        }
    }

    @Override // androidx.fragment.app.DialogFragment, androidx.fragment.app.Fragment
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(0, uikit.Styles.fullScreenModalTheme);
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(Layouts.fullScreenModalLayout, viewGroup, false);
        this.contentContainer = (ViewGroup) rootView.findViewById(ViewIds.fullScreenModalContent);
        // A new tracker is built on every view creation, even when tracking is disabled, so
        // onResume and onStop find a tracker once the view exists.
        this.tracker = new ModalTracker(this, uikit.Styles.fullScreenModalTrackerStyle, getContext().getResources().getInteger(Integers.fullScreenModalTrackerValue));
        setupViews(rootView);
        if (isTrackingEnabled()) {
            this.tracker.start();
        }
        return rootView;
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        if (isTrackingEnabled()) {
            this.tracker.resume();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onStop() {
        super.onStop();
        if (isTrackingEnabled()) {
            this.tracker.stop();
        }
    }

    private void setupKeyListener() {
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override // android.content.DialogInterface.OnKeyListener
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // Only handle the release (ACTION_UP) of the back key (KEYCODE_BACK)
                if (i != 4 || keyEvent.getAction() != 1) {
                    return false;
                }
                // Passes the fragment's root view, not the key event, to the navigation listener,
                // then returns true to consume the event so the dialog's default back handling
                // does not also run.
                if (FullScreenModal.this.getNavigationListener() != null) {
                    FullScreenModal.this.getNavigationListener().onClick(FullScreenModal.this.getView());
                }
                FullScreenModal.this.dismiss();
                return true;
            }
        });
    }

    /**
     * Example: text "Skip" with a null listener gives false, and empty text with a listener also
     * gives false.
     */
    boolean hasSecondaryButton() {
        return (TextUtils.isEmpty(getSecondaryText()) || getSecondaryListener() == null) ? false : true;
    }

    @Override
    public String toString() {
        return "FullScreenModal{, contentContainer=" + this.contentContainer + ", secondaryExitButton=" + this.secondaryExitButton + ", closeButton=" + this.closeButton + "}";
    }
}
