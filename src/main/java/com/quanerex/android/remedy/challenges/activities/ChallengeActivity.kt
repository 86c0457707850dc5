/*
 * Runs a challenge flow screen. On creation it either submits cached IV data or requests a
 * challenge through MainViewModel, then handles each ApiResult by styling the action bar, starting
 * tracking, and either showing a fragment from ChallengeFragmentFactory or, for redirect and IV
 * types, posting a finishing link event. Answers from the shown fragment come back through
 * statusText, challengeBodies and challengeBodyLists; each is sent with the current challenge's id
 * and type, then cleared. The stored navbarIcon feeds the options menu, the helper bottom sheet
 * and its clicks, and tracking parameters are rebuilt from KycPreferences for each event.
 */
package com.quanerex.android.remedy.challenges.activities

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.quanerex.android.andesui.bottomsheet.AndesBottomSheet
import com.quanerex.android.andesui.bottomsheet.state.AndesBottomSheetState
import com.quanerex.android.andesui.list.AndesList
import com.quanerex.android.andesui.list.AndesListViewItem
import com.quanerex.android.andesui.list.AndesListViewItemSimple
import com.quanerex.android.andesui.list.size.AndesListViewItemSize
import com.quanerex.android.andesui.list.type.AndesListType
import com.quanerex.android.andesui.list.utils.AndesListDelegate
import com.quanerex.android.drasavel.TrackMode
import com.quanerex.android.remedy.R
import com.quanerex.android.remedy.challenges.fragments.MultiListFragment
import com.quanerex.android.remedy.core.activities.BaseMvvmActivity
import com.quanerex.android.remedy.dtos.Action
import com.quanerex.android.remedy.dtos.Challenge
import com.quanerex.android.remedy.dtos.Navbar
import com.quanerex.android.remedy.dtos.NavbarIcon
import com.quanerex.android.remedy.dtos.bodies.ChallengeBody
import com.quanerex.android.remedy.dtos.bodies.ChallengeListOfMultipleBody
import com.quanerex.android.remedy.dtos.bodies.ChallengeMultipleBody
import com.quanerex.android.remedy.dtos.responses.ChallengeResponse
import com.quanerex.android.remedy.models.IVData
import com.quanerex.android.remedy.mvvm.viewmodels.ActionViewModel
import com.quanerex.android.remedy.mvvm.viewmodels.MainViewModel
import com.quanerex.android.remedy.prinolin.core.base.BackPressListener
import com.quanerex.android.authentication.AuthenticationFacade
import activityresult.ActivityResultDispatcher
import app.analytics.RemedyTracker
import app.customtabs.AccessoryEvent
import app.customtabs.IconMapper
import text.StringUtils
import app.result2.ApiResult
import deeplink.DeepLinkIntent
import remedy.kyc.KycLocalDataSource
import app.remedy.viewmodel.ViewModelFactory
import app.remedy.utils.DebugPreferences
import app.remedy.utils.KycPreferences
import app.remedy.utils.UriFileUtils
import app.challenge2.ChallengeFragmentFactory

/**
 * Main required challenge flow handler.
 */
internal class ChallengeActivity : BaseMvvmActivity(), AndesListDelegate {

    /**
     * Read by announceChallenge; it is set in onCreate before the MainViewModel observers are
     * registered, so it is ready before any challenge response can be handled.
     */
    private lateinit var accessibilityManager: AccessibilityManager

    /**
     * Holds the challenge response and the pending answers, and does the sending; the other
     * handlers read the current challenge id and type from its challengeResponse.
     */
    private lateinit var mMainViewModel: MainViewModel

    /**
     * Starts collapsed and GONE, and is only made visible by onCreateOptionsMenu when the navbar
     * icon carries helper items.
     */
    private lateinit var andesBottomSheet: AndesBottomSheet

    /**
     * Set by updateNavbarIcon from the challenge navbar; null means no helper icon is shown, and
     * getItemCount reports 0 items.
     */
    private var navbarIcon: NavbarIcon? = null

    /**
     * Stays null until startTracking runs for the first response, so screenName is null before
     * then.
     */
    private var trackingFlow: String? = null

    /**
     * Empty until startTracking replaces it with the parameters for the current challenge;
     * getTrackingParams returns this map.
     */
    private var trackingParams: MutableMap<String, String> = mutableMapOf()


    /**
     * Builds the bottom sheet, clears leftover fragments and wires up both view models before the
     * first request. The request is issued last, so every observer is registered before any result
     * can arrive.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The loading state stays up until replaceFragment adds a fragment or a step calls
        // hideLoading.
        showLoading()

        /*
         * Define the bottom sheet that will serve for the navbar dropdown list.
         */
        andesBottomSheet = AndesBottomSheet(this).apply {
            // Fills the container in both directions; it stays hidden until the menu supplies
            // helper content.
            layoutParams = CoordinatorLayout.LayoutParams(
                CoordinatorLayout.LayoutParams.MATCH_PARENT,
                CoordinatorLayout.LayoutParams.MATCH_PARENT
            )
            state = AndesBottomSheetState.COLLAPSED
            visibility = View.GONE
        }
        // The !! throws if the inflated layout has no view with this id.
        findViewById<ConstraintLayout>(R.id.remedy_bottom_sheet_container)!!.addView(andesBottomSheet)

        /*
         * Check activity state.
         *
         * Remove leftover fragments when the activity is shown again.
         */
        if (hasFragments()) {
            // Fragments kept by the fragment manager after recreation are removed by tag, so
            // replaceFragment and the dialogs start from a clean state.
            removeFragment(supportFragmentManager.findFragmentByTag(TAG))
            removeFragment(supportFragmentManager.findFragmentByTag("dialog_form"))
            removeFragment(supportFragmentManager.findFragmentByTag("search_dialog"))
        }

        /*
         * Read KYC preferences.
         */
        val kycData = KycPreferences.from(this).kycData
        // The factory receives the KYC data before MainViewModel is created with it.
        val factory = ViewModelFactory.getInstance().setKycData(kycData)
        // Obtained from the activity's ViewModelProvider, so handleChallengeStatus gets this same
        // instance, and its postState reaches the stateLiveData observer below.
        val actionViewModel = ViewModelProvider(this).get(ActionViewModel::class.java)

        /*
         * Define ActionViewModel observables.
         */
        actionViewModel.actionLiveData.observe(this) {
            // Actions from either view model go to handleAction, which opens the home deep link
            // for the profile link and otherwise builds a link event.
            handleAction(it)
        }
        actionViewModel.stateLiveData.observe(this) {
            handleLinkable(it)
        }

        accessibilityManager = getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        // Created with the KYC-aware factory, unlike ActionViewModel, which uses the default
        // provider.
        mMainViewModel = ViewModelProvider(this, factory).get(MainViewModel::class.java)

        /*
         * Define MainViewModel observables.
         */
        mMainViewModel.actions.observe(this) {
            handleAction(it)
        }
        mMainViewModel.linkables.observe(this) {
            handleLinkable(it)
        }
        mMainViewModel.responseResult.observe(this) {
            // Success and Failure are handled explicitly; any other ApiResult state puts the
            // screen back into loading.
            when (it) {
                is ApiResult.Success -> {
                    // The response is stored before it is handled, because getChallengeType and
                    // the send observers read the challenge id and type from this stored value.
                    mMainViewModel.setChallengeResponse(it.data)
                    handleChallengeResponse(it.data)
                }
                is ApiResult.Failure -> {
                    trackEvent("CHALLENGE/FAIL")
                    // The error is shown and then reported to RemedyTracker; the response stored
                    // earlier is not changed.
                    showError(it.error)
                    RemedyTracker.getInstance().trackError(applicationContext, it.error)
                }
                else -> showLoading()
            }
        }
        mMainViewModel.statusText.observe(this) {
            // A null value means nothing is pending, so clearing the text afterwards does not
            // trigger a second send.
            it?.let {
                showLoading()

                trackEvent("CHALLENGE/SEND")

                // ChallengeBody takes the id, the answer text and then the type; the id and type
                // come from the stored response and are null if none has arrived.
                mMainViewModel.sendChallenge(
                    ChallengeBody(
                        mMainViewModel.challengeResponse.value?.challenge?.id,
                        it,
                        mMainViewModel.challengeResponse.value?.challenge?.type
                    )
                )
                // Clearing after sending keeps the same answer from being sent again when the
                // observer fires again.
                mMainViewModel.clearStatusText()
            }
        }
        // Same flow as statusText, but for a collection of bodies; note that ChallengeMultipleBody
        // takes the type before the bodies.
        mMainViewModel.challengeBodies.observe(this) {
            it?.let {
                showLoading()

                trackEvent("CHALLENGE/SEND")

                // Sent through sendMultipleChallenge, while the list-of-lists variant below goes
                // through sendChallenge.
                mMainViewModel.sendMultipleChallenge(
                    ChallengeMultipleBody(
                        mMainViewModel.challengeResponse.value?.challenge?.id,
                        mMainViewModel.challengeResponse.value?.challenge?.type,
                        it
                    )
                )

                // Reset so the same bodies are not sent a second time.
                mMainViewModel.clearChallengeBodies()
            }
        }

        // Handles answers shaped as lists of bodies, with the same loading, tracking, send and
        // clear steps.
        mMainViewModel.challengeBodyLists.observe(this) {
            it?.let {
                showLoading()

                trackEvent("CHALLENGE/SEND")

                mMainViewModel.sendChallenge(
                    ChallengeListOfMultipleBody(
                        mMainViewModel.challengeResponse.value?.challenge?.id,
                        mMainViewModel.challengeResponse.value?.challenge?.type,
                        it
                    )
                )

                // Reset so the same lists are not sent a second time.
                mMainViewModel.clearChallengeBodyLists()
            }
        }

        /*
         * Handling IV_DATA to start challenge process.
         */
        val ivData = KycPreferences.from(this).ivData
        // Cached IV data that is ready replaces the usual challenge request and is cleared once
        // handed over, so a later creation of the screen asks for a new challenge instead.
        if (ivData.isReadyToSubmit()) {
            handleIvData(ivData)
            // Clear cached iv data after sending it to backend.
            KycPreferences.from(this).clearIvData()
        } else {
            // Without ready IV data, the challenge is fetched fresh; the result arrives through
            // responseResult.
            mMainViewModel.requestChallenge()
        }
    }

    /**
     * Retries the challenge request.
     */
    override fun onRetry() {
        // Shows loading again because the previous attempt may have left an error on screen.
        showLoading()
        trackEvent("CHALLENGE/RETRY")
        mMainViewModel.retryChallenge()
    }

    /**
     * Apply styles and themes to navbar based on challenge's metadata.
     *
     * @param challenge Challenge object.
     */
    fun applyChallengeStyle(challenge: Challenge) {
        // The shaded background is applied first; applyNavbar may then override it with white when
        // the navbar is transparent.
        supportActionBar?.setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.remedy_challenge_background_shade))

        // A navbar controls the title, icon and bar appearance; without one, only the challenge's
        // barTitle is used.
        when {
            challenge.navbar != null -> {
                challenge.navbar.let {
                    applyNavbar(it)
                }
            }
            else -> {
                setActionBarTitle(challenge.barTitle)
            }
        }
    }

    /**
     * A result goes to the fragment tagged TAG when one exists; otherwise the dispatcher routes
     * it.
     */
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the fragment added by replaceFragment carries TAG, so redirect and IV challenges,
        // which remove it, fall through to the dispatcher.
        val fragment = supportFragmentManager.findFragmentByTag(TAG)
        if (fragment == null) {
            ActivityResultDispatcher.getInstance().dispatchResult(requestCode, resultCode, data)
        } else {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Notify the back press event received and delegate processing across proper fragments.
     */
    override fun onBackPressed() {
        // MultiList specific.
        val fragment = supportFragmentManager.findFragmentByTag(TAG)
        // For multi_list challenges, a step inside the fragment consumes the back press through
        // goBack; only at a single step does the press leave the activity, setting landingStatus
        // to back.
        if ("multi_list".equals(getChallengeType(), ignoreCase = true)) {
            (fragment as MultiListFragment).also {
                if (it.isSingleStep()) {
                    KycLocalDataSource.fromContext(this).landingStatus = "back"
                } else {
                    it.goBack()
                    // Returning here skips notifyFragmentBack and super, so the activity stays
                    // open.
                    return
                }
            }
        } else {
            // Every other challenge type records back as the landing status before leaving.
            KycLocalDataSource.fromContext(this).landingStatus = "back"
        }

        // The fragment is told before super handles the press, while it is still attached.
        notifyFragmentBack(fragment)
        super.onBackPressed()
    }

    /**
     * Define options menu.
     *
     * @param menu Options menu.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Runs again after each invalidateOptionsMenu from updateNavbarIcon, so the icon, its
        // visibility and the sheet content follow the latest navbar.
        menuInflater.inflate(R.menu.remedy_helper_sheet, menu)

        // The helper item is shown when the navbar icon has either a link or helper items.
        menu?.run {
            val item = findItem(R.id.remedy_helper_menu)
            item?.let {
                it.isVisible = shouldShowHelperIcon()

                // Load helper icon if available from challenge navbar.
                if (!navbarIcon?.name.isNullOrEmpty()) {
                    // The drawable id comes from IconMapper for the icon name; a name that is null
                    // or empty keeps the icon from the menu resource.
                    it.icon = resources.getDrawable(
                        IconMapper.getInstance().getIconResource(navbarIcon?.name, this@ChallengeActivity),
                        theme
                    )
                    // A helper list makes the icon open the bottom sheet, with this activity
                    // acting as the list delegate for item count, rows and clicks.
                    if (!navbarIcon?.helper.isNullOrEmpty()) {
                        val items = AndesList(this@ChallengeActivity, AndesListViewItemSize.MEDIUM, AndesListType.SIMPLE)
                        items.delegate = this@ChallengeActivity
                        andesBottomSheet.content = items
                        // The sheet only becomes visible here; it is still collapsed until
                        // onOptionsItemSelected expands it.
                        andesBottomSheet.visibility = View.VISIBLE
                    }
                }
            }
        }

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Handler for navbar helper icon click.
     *
     * @param item Menu item that was selected.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Helper items take priority: with any items the sheet expands, otherwise the plain link
        // is opened if present, and nothing happens if neither exists.
        if (item.itemId == R.id.remedy_helper_menu) {
            val navbarHelpers = navbarIcon?.helper ?: emptyList()
            val navbarLink = navbarIcon?.link

            if (navbarHelpers.isEmpty()) {
                // Navigates to helper link.
                if (!navbarLink.isNullOrEmpty()) {
                    trackTap("helper_icon", navbarLink)
                    // The link is passed as a url event to handleLinkable.
                    handleLinkable(AccessoryEvent.Builder("url", navbarLink).build())
                }
            } else {
                // Shows the dropdown bottom sheet for the helper items.
                trackTap("helper_icon", null)
                // The tap is tracked without a link because the destination is chosen later in
                // onItemClick.
                andesBottomSheet.expand()
            }
        }

        // The superclass result is returned even when the helper item was handled here.
        return super.onOptionsItemSelected(item)
    }

    override fun getItemCount(andesList: AndesList): Int {
        // The helper list size bounds the positions passed to getItem and onItemClick.
        return navbarIcon?.helper?.size ?: 0
    }

    /**
     * Handler of BottomSheet helper items.
     *
     * @param andesList Andes list.
     * @param position  Clicked item position.
     */
    override fun onItemClick(andesList: AndesList, position: Int) {
        // The sheet collapses before navigating, so it is closed when the user comes back.
        andesBottomSheet.collapse()

        // Handle navigation for the clicked item on the bottom sheet.
        val link = navbarIcon?.helper?.get(position)?.link ?: ""
        // A helper item without a link only closes the sheet; it is neither tracked nor opened.
        if (!StringUtils.isNullOrEmpty(link)) {
            trackTap("helper_bottom_sheet_link", link)
            handleLinkable(
                AccessoryEvent.Builder("url", link).build()
            )
        }
    }

    /**
     * Define the items to show on the bottom sheet by extracting them from the navbar data object sent from backend.
     *
     * @param andesList Andes list.
     * @param view      The item view.
     * @param position  Item position.
     */
    override fun getItem(
        andesList: AndesList,
        view: View,
        position: Int
    ): AndesListViewItem {
        // Label.
        val label = navbarIcon?.helper?.get(position)?.text ?: ""

        // Every row is a simple item holding only the helper text, or an empty label when the text
        // is missing.
        return AndesListViewItemSimple(this, label)
    }

    /**
     * An onboarding step that draws itself ends the loading state.
     */
    fun hideLoading() = showMainView()

    /**
     * Returns an empty string before any response arrives, which never matches multi_list in
     * onBackPressed.
     */
    private fun getChallengeType(): String {
        return mMainViewModel.challengeResponse.value?.challenge?.type ?: ""
    }

    /**
     * A null fragment from the factory changes nothing, and loading stays on screen. Otherwise the
     * old tagged fragment is removed, the new one takes challenge_view under TAG, and the main
     * view is shown.
     */
    private fun replaceFragment(fragment: Fragment?) {
        fragment?.let {
            val tag = TAG
            removeFragment(supportFragmentManager.findFragmentByTag(tag))
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.challenge_view, fragment, tag)
            transaction.commit()
            showMainView()
        }
    }

    /**
     * commitAllowingStateLoss lets the removal go through even after the activity state has been
     * saved, for example during onCreate after recreation.
     */
    private fun removeFragment(fragment: Fragment?) {
        fragment?.run {
            supportFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }

    /**
     * Appends the initiative under a name that depends on flow type (initiative for kyc,
     * process_id otherwise) to the stored callback, posts it as a finishing deep link event, and
     * closes this activity.
     */
    private fun openDeeplink() {
        val kycPreferences = KycPreferences.from(this)
        val deepLink = Uri.parse(kycPreferences.kycData.callback)
        val builder = deepLink.buildUpon()
        builder.appendQueryParameter(getInitiativeParamName(), kycPreferences.kycData.initiative)
        handleLinkable(
            AccessoryEvent.Builder("deeplink", builder.build()).finish(true).build()
        )

        finish()
    }

    private fun getInitiativeParamName(): String {
        // The kyc comparison ignores case.
        return if ("kyc".equals(KycPreferences.from(this).kycData.flowType, ignoreCase = true)) "initiative" else "process_id"
    }

    /**
     * Checks the fragment manager's whole fragment list, not only the tagged fragment.
     */
    private fun hasFragments(): Boolean {
        return supportFragmentManager.fragments.isNotEmpty()
    }

    private fun notifyFragmentBack(fragment: Fragment?) {
        // Only fragments that implement BackPressListener are notified.
        if (fragment is BackPressListener) {
            fragment.onBackPressed()
        }
    }

    private fun handleAction(action: Action) {
        // The profile link is matched ignoring case and opens the home deep link instead of going
        // through handleLinkable.
        if (getString(R.string.remedy_profile_link).equals(action.link, ignoreCase = true)) {
            RemedyTracker.getInstance().trackEvent(this, "PROFILE")
            openHomeDeepLink()
        } else {
            handleLinkable(
                AccessoryEvent.Builder(action.type, action.link).setTitle(action.label).build()
            )
        }
    }

    /**
     * Trace: a remedy flow whose user has hasChallenges false, or no user, leaves through
     * openDeeplink. Any other response styles the screen, starts tracking, stores the track id and
     * origin, and then either finishes through handleChallengeStatus or shows a fragment.
     */
    private fun handleChallengeResponse(challengeResponse: ChallengeResponse) {
        trackEvent("CHALLENGE/SUCCESS")

        // Open the callback deeplink when the user has no challenges left.
        val kycPreferences = KycPreferences.from(this)
        // hasChallenges != true treats both a missing user and a null flag as having no challenges
        // left.
        if ("remedy".equals(kycPreferences.kycData.flowType, ignoreCase = true) && challengeResponse.user?.hasChallenges != true) {
            openDeeplink()
            return
        }

        // Styling comes first, so the navbar and helper menu are in place before any fragment
        // appears.
        applyChallengeStyle(challengeResponse.challenge)

        // Builds tracking action for parent activity.
        startTracking(challengeResponse.challenge.trackId)

        // Store current challenge id.
        KycPreferences.from(this).setCurrentChallengeId(challengeResponse.challenge.trackId)

        // Announces the challenge information.
        announceChallenge(challengeResponse)

        // Set origin for single or multiple call back
        mMainViewModel.setOrigin(challengeResponse.challenge.trackId)

        // This start event uses the origin set just above as its id.
        trackEvent("CHALLENGE/START")

        // Redirect and IV challenges show no fragment here; the old one is removed and the flow
        // moves on to handleChallengeStatus.
        val isIvChallenge = isIvType(challengeResponse.challenge.type)
        when {
            "redirect".equals(challengeResponse.challenge.type, ignoreCase = true) ||
                isIvChallenge -> {
                removeFragment(supportFragmentManager.findFragmentByTag(TAG))
                handleChallengeStatus(
                    challengeResponse.challenge.action,
                    isIvChallenge,
                    flowStatus = challengeResponse.flowStatus
                )
                return
            }
        }

        // Every other type gets its fragment from the factory, which is added under TAG.
        replaceFragment(ChallengeFragmentFactory.createFragment(challengeResponse))
    }

    /**
     * Only flowStatus success counts as success; null or any other value sets landingStatus to
     * back. On success, congrats mode and skip-success mode each leave the screen early; otherwise
     * a finishing redirect event is posted.
     */
    private fun handleChallengeStatus(action: Action?, isIvChallenge: Boolean, flowStatus: String?) {
        val isSuccessStatus = "success" == flowStatus

        if (isSuccessStatus) {
            // closeRepository runs on every success path, before any of the exits below.
            mMainViewModel.closeRepository()

            if (KycPreferences.from(this).kycData.isCongrats) {
                startActivity(CongratsActivity.createIntent(this, action?.link))
                // Zero animations make the switch to CongratsActivity immediate.
                overridePendingTransition(0, 0)
                finish()
                return
            }

            // If success mode is skipped, go back to the home deep link asking it to set a result.
            if (KycLocalDataSource.fromContext(this).skipSuccessMode) {
                val intent = DeepLinkIntent(this, Uri.parse(getString(R.string.remedy_home_url)))
                // CLEAR_TOP with SINGLE_TOP reuses an existing home screen instance and closes the
                // screens above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                intent.putExtra("EXTRA_SET_RESULT", true)
                startActivity(intent)
                finish()
                return
            } else {
                // Reached only on success without congrats or skip mode; the redirect event below
                // still follows.
                KycLocalDataSource.fromContext(this).landingStatus = "finish"
            }
        } else {
            KycLocalDataSource.fromContext(this).landingStatus = "back"
        }

        // Returns the activity-scoped ActionViewModel from onCreate, so the posted state reaches
        // handleLinkable through stateLiveData.
        val remedyLandingViewModel = ViewModelProvider(this).get(ActionViewModel::class.java)

        // The link is used as is unless this is an IV challenge with a non-null link; then
        // UriFileUtils adds KYC data, the session id, and the debug mode when debug is enabled, or
        // an empty string otherwise.
        remedyLandingViewModel.postState(
            AccessoryEvent.Builder(
                action?.type,
                if (!isIvChallenge || action?.link == null)
                    action?.link
                else {
                    // For iv challenge flow, we add extra query parameters into the link.
                    UriFileUtils.buildRedirectUri(action.link,
                            KycPreferences.from(this).kycData,
                            KycPreferences.from(this).sessionId,
                            if (isDebugEnabled())
                                DebugPreferences.from(applicationContext).getMode()
                            else ""
                    ).toString()
                }
            ).finish(true).setRedirect(true).build()
        )
    }

    /**
     * Both names are compared ignoring case, so IV and iv_selfie in any letter case count as IV
     * challenges.
     */
    private fun isIvType(responseType: String?): Boolean {
        return "iv".equals(responseType, ignoreCase = true) ||
            "iv_selfie".equals(responseType, ignoreCase = true)
    }

    /**
     * The cached challenge id becomes the origin first, so the send event is tracked under that id
     * and the non-failure branch sends it back.
     */
    private fun handleIvData(ivData: IVData) {
        mMainViewModel.setOrigin(ivData.challengeId)

        trackEvent("CHALLENGE/SEND")

        when {
            // A true ivStatus sends the fixed blocker and iv_fail body through sendChallenge.
            // Otherwise sendIVChallenge gets only the origin, with no text and no type.
            ivData.ivStatus -> {
                mMainViewModel.sendChallenge(
                    ChallengeBody(
                        "blocker",
                        null,
                        "iv_fail"
                    )
                )
            }
            else -> {
                // Reads back the value set from ivData.challengeId at the top of this method.
                val origin = mMainViewModel.getOrigin()
                mMainViewModel.sendIVChallenge(
                    ChallengeBody(
                        origin,
                        null,
                        null
                    )
                )
            }
        }
    }

    /**
     * Nothing is sent while accessibility is off. With it on, an announcement is sent even when
     * barTitle is null, just without text.
     */
    private fun announceChallenge(challengeResponse: ChallengeResponse) {
        if (accessibilityManager.isEnabled) {
            val event = AccessibilityEvent.obtain()
            event.eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT
            challengeResponse.challenge.barTitle?.let {
                event.text.add(it)
            }
            accessibilityManager.sendAccessibilityEvent(event)
        }
    }

    /**
     * Each navbar field is applied only when present, so missing fields leave the current bar
     * settings in place.
     */
    private fun applyNavbar(navbar: Navbar) {
        // Sets the toolbar title.
        setActionBarTitle(navbar.title)

        // Sets the navbar helper icon.
        navbar.icon?.let {
            updateNavbarIcon(it)
        }

        // Only an explicit true gives a white background and zero elevation; false or null keeps
        // the shaded background from applyChallengeStyle.
        navbar.transparent?.let {
            if (it) {
                supportActionBar?.run {
                    setBackgroundDrawable(ColorDrawable(Color.WHITE))
                    elevation = 0F
                }
            }
        }

        navbar.hideBackAction?.let {
            // The up button is shown only when hideBackAction is false.
            supportActionBar?.setDisplayHomeAsUpEnabled(!it)
        }
    }

    /**
     * The icon is always stored, but the menu is rebuilt only when it has a name and an action bar
     * exists; otherwise onCreateOptionsMenu reads the new icon only on its next rebuild.
     */
    private fun updateNavbarIcon(navbarIcon: NavbarIcon) {
        this.navbarIcon = navbarIcon

        // Update the navbar helper icon.
        navbarIcon.name?.let {
            if (supportActionBar != null) {
                invalidateOptionsMenu()
            }
        }
    }

    private fun shouldShowHelperIcon(): Boolean {
        // False only when both the link and the helper list are null or empty, which includes a
        // null icon.
        return !(navbarIcon?.link.isNullOrEmpty() && navbarIcon?.helper.isNullOrEmpty())
    }

    /**
     * Generates the required parameters for tracking purposes.
     *
     * @param challengeId Challenge identifier.
     */
    @Suppress("HardCodedStringLiteral")
    private fun buildTrackingParams(challengeId: String): MutableMap<String, String> {
        // Example: a flowType of remedy with initiative X gives id, kyc_flow_id and process_id=X.
        // Any other flowType puts X under initiative and adds configuration_token when present.
        // This comparison is case-sensitive, unlike the one in handleChallengeResponse.
        val kycPreferences = KycPreferences.from(this)

        return mutableMapOf<String, String>(
            "id" to challengeId,
            "kyc_flow_id" to kycPreferences.sessionId
        ).also {
            with(kycPreferences.kycData) {
                when {
                    "remedy" == this.flowType -> {
                        it["process_id"] = this.initiative
                    }
                    else -> {
                        it["initiative"] = this.initiative
                        this.configurationToken?.let { value -> it["configuration_token"] = value }
                    }
                }

                // The callback is added for every flow type whenever it is set.
                this.callback?.let { value ->
                    it["callback"] = value
                }
            }

            // Add a transaction_id only if user does not have a session.
            if (AuthenticationFacade.getSession() == null && !StringUtils.isNullOrEmpty(kycPreferences.transactionId)) {
                // Added only when there is no authenticated session and the transaction id is not
                // empty.
                it["transaction_id"] = kycPreferences.transactionId
            }
        }
    }

    @Suppress("HardCodedStringLiteral")
    private fun trackTap(component: String, link: String?) {
        // The id is the challenge id saved in handleChallengeResponse, not the view model origin
        // used by trackEvent.
        val kycPreferences = KycPreferences.from(this)
        val params = mutableMapOf<String, String>(
            "id" to kycPreferences.currentChallengeId,
            "initiative" to kycPreferences.kycData.initiative,
            "kyc_flow_id" to kycPreferences.sessionId,
            "component" to component
        )

        // The link key is left out for sheet-opening taps that have no destination yet.
        if (!link.isNullOrEmpty()) {
            params["link"] = link
        }

        RemedyTracker.getInstance().trackEventWithData(this, "CHALLENGE/TAP", params)
    }

    /**
     * Sets the flow and parameters that screenName and getTrackingParams report, then sends them
     * once as a map-only event under that flow name.
     */
    private fun startTracking(id: String) {
        trackingFlow = "challenge"
        trackingParams = buildTrackingParams(id)
        trackingFlow?.let {
            RemedyTracker.getInstance().trackEventWithMapOnly(this, it, trackingParams)
        }
    }

    /**
     * Rebuilds the parameters on each call, so the id follows the current origin, which setOrigin
     * or handleIvData may have changed.
     */
    private fun trackEvent(event: String) {
        RemedyTracker.getInstance().trackEventWithData(
            this, event, buildTrackingParams(mMainViewModel.getOrigin())
        )
    }

    override val screenName: String?
        get() = trackingFlow

    override fun getTrackingParams(): MutableMap<String, *> {
        return trackingParams
    }

    override fun getTrackMode(): TrackMode {
        return TrackMode.NORMAL
    }

    override val layoutResId: Int
        get() = R.layout.remedy_content

    companion object {
        /**
         * The simple class name serves as the tag for the single challenge fragment, used when
         * adding, finding and removing it.
         */
        private val TAG = ChallengeActivity::class.java.simpleName
    }
}
