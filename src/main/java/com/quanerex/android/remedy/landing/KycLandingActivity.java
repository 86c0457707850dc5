/*
 * Shows the KYC landing after the base class has validated and stored the deep link data. When the
 * stored KYC data asks for a landing, it requests one through KycLandingViewModel and renders
 * either a blank modal fragment or a standard layout with up to three action buttons. When no
 * landing is wanted, or the request fails, it moves straight to the next screen. Button, close and
 * view model events all go through handleLinkable, and onResume reads a stored landing status to
 * decide whether to finish.
 */
package com.quanerex.android.remedy.landing;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import app.customtabs.AccessoryEvent;
import app.extensions.TextViewExtKt;
import app.remedy.resources.LayoutIds2;
import app.remedy.resources.ResourceIds;
import app.remedy.utils.ButtonHierarchyMapper;
import app.remedy.utils.ImageLoaderUtils;
import app.remedy.utils.KycPreferences;
import app.remedy.viewmodel.ViewModelFactory;

import com.quanerex.android.andesui.button.AndesButton;
import com.quanerex.android.remedy.challenges.fragments.BlankModalFragment;
import com.quanerex.android.remedy.core.dtos.ErrorResponse;
import com.quanerex.android.remedy.dtos.Action;
import com.quanerex.android.remedy.dtos.responses.Landing;
import com.quanerex.android.remedy.dtos.responses.LandingResponse;
import com.quanerex.android.remedy.mvvm.viewmodels.ActionViewModel;
import com.quanerex.android.remedy.mvvm.viewmodels.KycLandingViewModel;

import java.util.HashMap;
import java.util.Map;

import remedy.kyc.KycLocalDataSource;

/**
 * Landing for KYC flow.
 */
public class KycLandingActivity extends LandingActivity {

    private KycLandingViewModel viewModel;

    @Override
    String getFlowType() {
        // Returns "uo" only when the deep link has a "from" parameter equal to "uo" ignoring case,
        // as in ?from=UO; a missing URI or any other value gives "kyc".
        return getIntent().getData() != null
                && getIntent().getData().getQueryParameterNames().contains("from")
                && "uo".equalsIgnoreCase(getIntent().getData().getQueryParameter("from"))
                ? "uo" : "kyc";
    }


    @Override
    void startFlow() {
        if (KycPreferences.from(this).getKycData().isLanding()) {
            // The factory is given the stored KYC data before the view model is created, and both
            // observers are attached before requestLanding so its result reaches onLandingLoaded
            // or onLandingError.
            ViewModelFactory factory = ViewModelFactory.getInstance()
                                           .setKycData(KycPreferences.from(this).getKycData());

            viewModel = new ViewModelProvider(this, factory)
                                                     .get(KycLandingViewModel.class);

            viewModel.getLandingLiveData().observe(this, this::onLandingLoaded);

            viewModel.getError()
                .observe(this, this::onLandingError);

            viewModel.requestLanding();

        } else {
            openNextScreen();
        }
    }

    /**
     * The delivered value is ignored; showLanding reads the current value from the same live data
     * instead.
     */
    private void onLandingLoaded(LandingResponse landingResponse) {
        showLanding();
    }

    /**
     * A failed landing request is not shown to the user; the flow simply continues to the next
     * screen.
     */
    private void onLandingError(ErrorResponse errorResponse) {
        onErrorFallback();
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds2.kycLandingLayout;
    }

    @Override
    protected String getScreenName() {
        return "landing";
    }

    private void showLanding() {
        final LandingResponse response = viewModel.getLandingLiveData().getValue();
        hideActionBar();
        showMainView();

        // A blank modal takes precedence over a carousel, and either one replaces the standard
        // landing. Actions and the hide-close flag are put in the bundle only when present, so the
        // fragment finds those keys absent rather than null.
        if (response.getBlankModal() != null || response.getBlankModalCarousel() != null) {
            // show modal
            findViewById(ResourceIds.blankModalContainer).setVisibility(View.VISIBLE);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            Fragment fragment = BlankModalFragment.newInstance();
            Bundle fragmentBundle = new Bundle();
            if (response.getBlankModal() != null) {
                fragmentBundle.putParcelable("BlankModalKey", response.getBlankModal());
            } else if (response.getBlankModalCarousel() != null) {
                fragmentBundle.putParcelableArrayList("BlankModalCarouselKey", response.getBlankModalCarousel());
            }
            if (response.getActions() != null) {
                fragmentBundle.putParcelableArrayList("BlankModalActionsKey", response.getActions());
            }
            if (response.getHideCloseAction() != null) {
                fragmentBundle.putBoolean("BlankModalHideCloseActionKey", response.getHideCloseAction());
            }
            fragment.setArguments(fragmentBundle);
            fragmentTransaction.add(ResourceIds.blankModalContainer, fragment);
            fragmentTransaction.commit();

        } else {

            // show standard landing
            Landing landing = response.getLanding();

            findViewById(ResourceIds.landingContainer).setVisibility(View.VISIBLE);

            ImageLoaderUtils.loadImage(this, landing.icon, (ImageView) findViewById(ResourceIds.landingIcon));

            ((TextView) findViewById(ResourceIds.landingTitle)).setText(landing.title);

            findViewById(ResourceIds.landingCloseButton)
                    .setOnClickListener(view -> onExitClicked(view));

            // The description view is made visible only when there is text, and that text is
            // rendered as HTML.
            if (landing.description != null) {
                TextView landingDescriptionTextView = findViewById(ResourceIds.landingDescription);
                landingDescriptionTextView.setVisibility(View.VISIBLE);
                TextViewExtKt.setHtmlText(landingDescriptionTextView, landing.description);
            }

            AndesButton primaryAction = findViewById(ResourceIds.landingPrimaryButton);
            AndesButton secondaryAction = findViewById(ResourceIds.landingSecondaryButton);
            AndesButton tertiaryAction = findViewById(ResourceIds.landingTertiaryButton);

            // Each slot is bound on its own, so a null action leaves that button as the layout
            // defines it.
            bindActionButton(primaryAction, landing.primaryButton);
            bindActionButton(secondaryAction, landing.secondaryButton);
            bindActionButton(tertiaryAction, landing.tertiaryButton);
        }

    }

    @Override
    public void onRetry() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate, which has already handled the intent and may have
        // started the flow.
        ActionViewModel actionViewModel =  (new ViewModelProvider(this))
                                               .get(ActionViewModel.class);

        actionViewModel.getStateLiveData()
            .observe(this, this::handleLinkable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because && binds tighter than ||, a "finish" status always ends the activity, while
        // "back" ends it only when the main view is not visible. The status is cleared afterwards
        // so a later resume does not act on it again.
        if ("finish".equalsIgnoreCase(KycLocalDataSource.fromContext(this).getLandingStatus()) ||
                "back".equalsIgnoreCase(KycLocalDataSource.fromContext(this).getLandingStatus()) && !isMainViewVisible()) {
            finish();
            KycLocalDataSource.fromContext(this).clearLandingStatus();
        }
    }

    private void bindActionButton(final AndesButton button, final Action action) {
        if (action != null) {
            // The event is built once at bind time, with stored queries appended to the link and
            // CLEAR_TOP plus SINGLE_TOP so an existing target activity is brought forward instead
            // of stacked.
            AccessoryEvent event = new AccessoryEvent.Builder(action.getType(), appendStoredParams(action.getLink()))
                                                          .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                                          .build();

            button.setVisibility(View.VISIBLE);
            button.setText(action.getLabel());
            button.setHierarchy(ButtonHierarchyMapper.toHierarchy(action.getViewType()));

            button.setOnClickListener(view -> onActionClicked(event, view));
        }
    }

    private void onExitClicked(View view) {
        AccessoryEvent event = new AccessoryEvent.Builder("exit", "").build();
        handleLinkable(event);
    }

    private void onActionClicked(final AccessoryEvent event, final View view) {
        handleLinkable(event);
    }

    public String appendStoredParams(String link) {
        if (link != null && KycPreferences.from(this).getKycData().getQueries() != null) {
            Uri.Builder builder = Uri.parse(link).buildUpon();
            for (Map.Entry<String, String> entry : KycPreferences.from(this).getKycData().getQueries().entrySet()) {
                if (!"landing".equalsIgnoreCase(entry.getKey())) {
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            return builder.build().toString();
        } else {
            return link;
        }
    }

    private void onErrorFallback() {
        openNextScreen();
    }

    @Override
    protected Map<String, ?> getTrackingParams() {
        // Reports the stored initiative and the session id as kyc_flow_id.
        final Map<String, String> params = new HashMap<>();
        params.put("initiative", KycPreferences.from(this).getKycData().getInitiative());
        params.put("kyc_flow_id", KycPreferences.from(this).getSessionId());
        return params;
    }
}
