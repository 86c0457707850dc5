/*
 * Shows a framed dialog with an optional title, a close button, optional secondary and action
 * buttons, and a subclass body that is wrapped in a ScrollView unless it already scrolls.
 * onCreateView inflates the frame and binds the buttons through setupViews. On a fresh creation
 * with animation enabled, it then fades the root in and slides the container up, and only after
 * the slide does it fade the buttons in. Every dismissal path (close button, outside touch, back
 * key, action and secondary buttons) checks the dismissed flag, so input after the first dismissal
 * is ignored, and dismiss plays a reverse slide before removing the dialog. A global layout
 * listener is registered with this fragment as its DialogLayoutHost, whose updateBottomPadding and
 * updateTopPadding reset the container padding.
 */
package com.quanerex.android.ui.widgets;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.fragment.app.DialogFragment;

import app.resources6.DialogDimens;
import app.resources6.DialogIds;
import app.resources6.DialogLayouts;
import app.resources6.LabelResIds;
import layout.DialogLayoutHost;
import layout.ViewLayoutListener;

@Deprecated
public abstract class MeliDialog extends DialogFragment implements DialogLayoutHost {
    TextView actionButton;
    View dialogContainer;
    private ViewGroup contentContainer;
    /**
     * Set by the first dismiss and never cleared; every click, touch and key handler checks it, so
     * input during the exit animation does nothing.
     */
    boolean dismissed;
    Button secondaryExitButton;
    private View root;
    View closeButton;
    private View titleContainer;

    public abstract int getLayoutId();

    public boolean canWrapInScroll() {
        return true;
    }

    public String getActionText() {
        return null;
    }

    public String getSecondaryText() {
        return null;
    }

    public View.OnClickListener getActionListener() {
        return null;
    }

    public View.OnClickListener getCloseListener() {
        return null;
    }

    public View.OnClickListener getSecondaryListener() {
        return null;
    }

    public String getTitleText() {
        return null;
    }

    /**
     * When false, views start fully opaque and dismiss removes the dialog at once.
     */
    public boolean shouldAnimate() {
        return true;
    }

    /**
     * The body is inflated with the content container as layout parent but not attached, then
     * added either to that container or to a new ScrollView placed inside it.
     */
    private void inflateContent() {
        int layoutId = getLayoutId();
        if (layoutId <= 0) {
            return;
        }
        View content = LayoutInflater.from(getContext()).inflate(layoutId, this.contentContainer, false);
        wrapInScrollViewIfNeeded(this.contentContainer, content).addView(content);
    }

    private void animateIn() {
        if (!shouldAnimate()) {
            return;
        }
        // The root fade runs 350 ms and the container slide 250 ms; the buttons, set to alpha zero
        // in setupViews, fade in only after the slide ends.
        ViewCompat.setAlpha(this.root, 0.0f);
        ViewCompat.animate(this.root).alpha(1.0f).setDuration(350L).start();
        // Slides from slideDistance pixels below the final position up to zero offset.
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, getResources().getDimensionPixelSize(DialogDimens.slideDistance), 0.0f);
        translateAnimation.setDuration(250L);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override // android.view.animation.Animation.AnimationListener
            public void onAnimationStart(Animation animation) {
            }

            @Override // android.view.animation.Animation.AnimationListener
            public void onAnimationRepeat(Animation animation) {
            }

            @Override // android.view.animation.Animation.AnimationListener
            public void onAnimationEnd(Animation animation) {
                if (MeliDialog.this.hasSecondaryButton()) {
                    ViewCompat.animate(MeliDialog.this.secondaryExitButton).alpha(1.0f).setDuration(250L).start();
                }
                if (MeliDialog.this.hasActionButton()) {
                    ViewCompat.animate(MeliDialog.this.actionButton).alpha(1.0f).setDuration(250L).start();
                }
                ViewCompat.animate(MeliDialog.this.closeButton).alpha(1.0f).setDuration(250L).start();
            }
        });
        this.dialogContainer.startAnimation(translateAnimation);
    }

    /**
     * Returns false when no animation can run (animation off, fragment not visible, or no root),
     * which tells dismiss to remove the dialog immediately.
     */
    private boolean animateOut() {
        if (!shouldAnimate() || !isVisible() || this.root == null) {
            return false;
        }
        // This 350 ms fade matches the delay that dismiss waits before removing the dialog.
        ViewCompat.animate(this.root).alpha(0.0f).setDuration(350L).start();
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, getResources().getDimensionPixelSize(DialogDimens.slideDistance));
        translateAnimation.setDuration(250L);
        this.dialogContainer.startAnimation(translateAnimation);
        return true;
    }

    /**
     * Example: a LinearLayout body with canWrapInScroll true gets a new ScrollView added to the
     * container, and that ScrollView is returned as its parent; a ListView body is returned with
     * the container itself.
     */
    private ViewGroup wrapInScrollViewIfNeeded(ViewGroup parent, View content) {
        if (!shouldWrapView(content)) {
            return parent;
        }
        ScrollView scrollView = new ScrollView(parent.getContext());
        scrollView.setOverScrollMode(1);
        scrollView.setBackgroundDrawable(null);
        parent.addView(scrollView, -1, -2);
        return scrollView;
    }

    /**
     * Horizontal and top padding stay fixed; only the bottom padding comes from the given
     * dimension resource id.
     */
    private void applyPadding(int paddingAdjust) {
        Resources resources = getResources();
        int horizontalPadding = resources.getDimensionPixelSize(DialogDimens.paddingHorizontal);
        int topPadding = resources.getDimensionPixelSize(DialogDimens.paddingTop);
        this.dialogContainer.setPadding(horizontalPadding, topPadding, horizontalPadding, resources.getDimensionPixelSize(paddingAdjust));
    }

    private void setupActionText(boolean startHidden) {
        if (hasActionButton()) {
            this.actionButton = (TextView) this.root.findViewById(DialogIds.actionText);
            this.actionButton.setText(getActionText());
            this.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    // Ignored once dismissal has begun, so a second tap during the exit animation
                    // does not run the listener again.
                    if (!MeliDialog.this.dismissed) {
                        MeliDialog.this.getActionListener().onClick(view);
                        MeliDialog.this.dismiss();
                    }
                }
            });
            this.actionButton.setVisibility(View.VISIBLE);
            if (startHidden) {
                this.actionButton.setAlpha(0.0f);
            }
        }
    }

    private void setupKeyListener() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override // android.content.DialogInterface.OnKeyListener
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // Only handle the release (ACTION_UP) of the back key (KEYCODE_BACK)
                if (MeliDialog.this.dismissed || i != 4 || keyEvent.getAction() != 1) {
                    return false;
                }
                if (MeliDialog.this.getCloseListener() != null) {
                    MeliDialog.this.getCloseListener().onClick(MeliDialog.this.getView());
                }
                MeliDialog.this.dismiss();
                return true;
            }
        });
    }

    private void setupCloseButton(boolean startHidden) {
        this.closeButton = this.root.findViewById(DialogIds.closeButton);
        // The touch listener sits on the touchArea view, while the bounds that are tested come
        // from the outsideTouchArea view.
        final View outsideView = this.root.findViewById(DialogIds.touchArea);
        final View dialogBody = this.root.findViewById(DialogIds.outsideTouchArea);
        // The close listener is captured once here, so the outside touch and close button use this
        // value, while the back key reads getCloseListener afresh.
        final View.OnClickListener closeListener = getCloseListener();
        outsideView.setOnTouchListener(new View.OnTouchListener() {
            @Override // android.view.View.OnTouchListener
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (MeliDialog.this.dismissed || motionEvent.getAction() != 1) {
                    return false;
                }
                // Dismiss when the touch is released outside the dialog body
                Rect rect = new Rect();
                dialogBody.getGlobalVisibleRect(rect);
                // A release exactly on an edge counts as outside: with rect.left 0 and rect.right
                // 100, rawX 100 dismisses, while rawX 99 inside the vertical bounds does not.
                if (motionEvent.getRawY() >= rect.bottom || motionEvent.getRawY() <= rect.top || motionEvent.getRawX() >= rect.right || motionEvent.getRawX() <= rect.left) {
                    View.OnClickListener onClickListener = closeListener;
                    if (onClickListener != null) {
                        onClickListener.onClick(view);
                    }
                    MeliDialog.this.dismiss();
                    return true;
                }
                return false;
            }
        });
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (!MeliDialog.this.dismissed) {
                    View.OnClickListener onClickListener = closeListener;
                    if (onClickListener != null) {
                        onClickListener.onClick(view);
                    }
                    MeliDialog.this.dismiss();
                }
            }
        });
        // The close button is always present, so it is hidden for the fade-in whenever startHidden
        // is set.
        if (startHidden) {
            this.closeButton.setAlpha(0.0f);
        }
    }

    private void setupSecondaryButton(boolean startHidden) {
        if (hasSecondaryButton()) {
            this.secondaryExitButton = (Button) this.root.findViewById(DialogIds.secondaryButton);
            this.secondaryExitButton.setText(getSecondaryText());
            this.secondaryExitButton.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    if (!MeliDialog.this.dismissed) {
                        MeliDialog.this.getSecondaryListener().onClick(view);
                        MeliDialog.this.dismiss();
                    }
                }
            });
            this.secondaryExitButton.setVisibility(View.VISIBLE);
            if (startHidden) {
                this.secondaryExitButton.setAlpha(0.0f);
            }
            // With a secondary button, the bottom padding starts at the with-button value;
            // updateBottomPadding and updateTopPadding switch it later.
            applyPadding(DialogDimens.paddingBottomAlt);
        }
    }

    /**
     * A null or empty title hides the whole title container.
     */
    private void setupTitle() {
        String titleText = getTitleText();
        if (TextUtils.isEmpty(titleText)) {
            this.titleContainer.setVisibility(View.GONE);
        } else {
            ((TextView) this.titleContainer.findViewById(DialogIds.titleText)).setText(titleText);
            this.titleContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs from onCreateView after the root and containers are found; the body is inflated after
     * the buttons, and the layout listener is added last.
     */
    private void setupViews(boolean startHidden) {
        setupTitle();
        setupCloseButton(startHidden);
        setupKeyListener();
        setupSecondaryButton(startHidden);
        setupActionText(startHidden);
        inflateContent();
        addLayoutListener();
    }

    /**
     * Picks the bottom padding by whether a secondary button is configured:
     * paddingBottomWithButton with one, paddingBottomDefault without.
     */
    @Override // layout.DialogLayoutHost
    public void updateBottomPadding() {
        if (hasSecondaryButton()) {
            applyPadding(DialogDimens.paddingBottomWithButton);
        } else {
            applyPadding(DialogDimens.paddingBottomDefault);
        }
    }

    /**
     * Like updateBottomPadding, this changes only the bottom padding through applyPadding,
     * choosing paddingBottomAlt with a secondary button and the paddingTop dimension without one.
     */
    @Override // layout.DialogLayoutHost
    public void updateTopPadding() {
        if (hasSecondaryButton()) {
            applyPadding(DialogDimens.paddingBottomAlt);
        } else {
            applyPadding(DialogDimens.paddingTop);
        }
    }

    /**
     * Only the first call acts; it sets dismissed, and any later call returns without effect.
     */
    @Override // androidx.fragment.app.DialogFragment
    public void dismiss() {
        if (!this.dismissed) {
            this.dismissed = true;
            // With no root view yet, or when animateOut declines to run, the dialog is removed
            // immediately.
            if (this.root == null || !animateOut()) {
                super.dismiss();
            } else {
                // Let the exit animation finish before removing the dialog
                this.root.postDelayed(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        // The delayed removal is skipped if the fragment was detached during the
                        // wait, and it allows state loss because state may have been saved by
                        // then.
                        if (!MeliDialog.this.isAdded()) {
                            return;
                        }
                        MeliDialog.super.dismissAllowingStateLoss();
                    }
                }, 350L);
            }
        }
    }

    @Override // androidx.fragment.app.DialogFragment, androidx.fragment.app.Fragment
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(2, LabelResIds.LABEL_RES);
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.root = layoutInflater.inflate(DialogLayouts.dialog, viewGroup, false);
        this.contentContainer = (ViewGroup) this.root.findViewById(DialogIds.contentContainer);
        this.titleContainer = this.root.findViewById(DialogIds.titleContainer);
        this.dialogContainer = this.root.findViewById(DialogIds.dialogContainer);
        // Animation is used only for a fresh creation; a view restored from saved state shows the
        // buttons at full opacity without the slide.
        boolean z = false;
        if (bundle == null && shouldAnimate()) {
            z = true;
        }
        setupViews(z);
        if (z) {
            animateIn();
        }
        return this.root;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroy() {
        super.dismissAllowingStateLoss();
        super.onDestroy();
    }

    private void addLayoutListener() {
        this.root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewLayoutListener(this.root, this));
    }

    /**
     * A body that already scrolls, such as a ScrollView, a NestedScrollingChild or an AbsListView,
     * is never wrapped.
     */
    boolean shouldWrapView(View contentView) {
        return canWrapInScroll() && !(contentView instanceof ScrollView) && !(contentView instanceof NestedScrollingChild) && !(contentView instanceof AbsListView);
    }

    /**
     * Needs both a non-empty action text and a non-null listener, the same rule that
     * hasSecondaryButton applies.
     */
    boolean hasActionButton() {
        return (TextUtils.isEmpty(getActionText()) || getActionListener() == null) ? false : true;
    }

    boolean hasSecondaryButton() {
        return (TextUtils.isEmpty(getSecondaryText()) || getSecondaryListener() == null) ? false : true;
    }

    @Override
    public String toString() {
        return "MeliDialog{root=" + this.root + ", dialogContainer=" + this.dialogContainer + ", contentContainer=" + this.contentContainer + ", titleContainer=" + this.titleContainer + ", secondaryExitButton=" + this.secondaryExitButton + ", closeButton=" + this.closeButton + ", actionButton=" + this.actionButton + ", dismissed=" + this.dismissed + "}";
    }
}
