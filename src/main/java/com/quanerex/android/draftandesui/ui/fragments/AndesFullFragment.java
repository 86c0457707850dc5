/*
 * Hosts a content fragment inside a full-screen frame with a close button. onCreateView inflates
 * the frame and hooks up the close button. onViewCreated makes the root focusable for the back key
 * and swaps contentFragment into the container through the activity's fragment manager, under the
 * tag "AndesFullFragment". The close button and the back key both go through dismiss, which
 * reports to the callback and then triggers the activity's back press. contentFragment, callback
 * and closeButtonHidden must be set before the view is created to take effect. On re-creation from
 * saved state, an earlier fragment with that tag is removed first.
 */
package com.quanerex.android.draftandesui.ui.fragments;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quanerex.android.draftandesui.callbacks.AndesModalCallback;

import app.resources6.DialogIds;
import app.resources6.DialogLayouts;

/**
 * Fragment that adds the modal view as a base to display the content fragment inside it.
 */
@Deprecated
public class AndesFullFragment extends Fragment {

    /** The callback informed when the modal is dismissed. **/
    protected AndesModalCallback callback;

    /** The root view of the fragment. */
    protected View rootView;

    /**
     * Container view found in the inflated frame; the content transaction targets the same id.
     */
    protected ViewGroup container;

    /**
     * When this is null at view creation, showContentFragment does nothing.
     */
    protected Fragment contentFragment;

    /**
     * Looked up again when hidden, since the transaction may run after setup.
     */
    View closeButton;

    /** Flag that indicates state of close button (Default visible). */
    Boolean closeButtonHidden = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on re-creation from saved state is a leftover fragment under the shared tag
        // removed.
        if ((savedInstanceState != null) && (getActivity() != null) && (getActivity().getSupportFragmentManager().findFragmentByTag("AndesFullFragment") != null)) {
            removeFragment();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the fragment framework attaches the returned view.
        this.rootView = inflater.inflate(DialogLayouts.full_fragment, container, false);
        this.container = rootView.findViewById(DialogIds.container);
        setupViews();
        return rootView;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupKeyListener();
        if (getActivity() != null) {
            // The content is shown only while the fragment has an activity.
            showContentFragment();
        }
    }

    private boolean onBackKeyEvent(View v, int keyCode, KeyEvent event) {
        // Reacting only to ACTION_UP makes one back press cause one dismiss rather than two.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
            dismiss();
            return true;
        }
        return false;
    }

    private void removeFragment() {
        Fragment fragment = this.getActivity().getSupportFragmentManager().findFragmentByTag("AndesFullFragment");
        // Unlike commit, commitAllowingStateLoss does not throw when the activity's state has
        // already been saved.
        this.getActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    private void setupViews() {
        setupCloseButton();
    }

    private void setupCloseButton() {
        closeButton = rootView.findViewById(DialogIds.close_button);
        closeButton.setOnClickListener(this::onCloseClicked);
    }

    private void setupKeyListener() {
        // The root must be focusable and focused to receive key events at all.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(this::onBackKeyEvent);
    }

    private void showContentFragment() {
        if (getActivity() == null || contentFragment == null) {
            return;
        }

        try {
            // The replace goes through the activity's manager, not a child manager, so the tag is
            // what the removal in onCreate finds.
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(DialogIds.container, contentFragment, "AndesFullFragment")
                    .commit();
            // Hiding is applied only after the content transaction has been committed.
            if (closeButtonHidden) {
                closeButton = rootView.findViewById(DialogIds.close_button);
                closeButton.setVisibility(View.GONE);
            }
        } catch (IllegalStateException e) {
            // The content fragment is not shown when the transaction can't be committed.
        }

    }

    /**
     * The callback is notified before the back press that takes this fragment away.
     */
    private void dismiss() {
        if (callback != null) {
            callback.onClose();
        }
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }
}
