/*
 * Abstract base activity that places a subclass layout inside a shared frame and switches between
 * spinner, content and error views, while setting up behaviours, tracking and network clients.
 * configureBehaviours creates the tracking configuration and registers action bar and navigation
 * behaviours; onStart then feeds that configuration the subclass's tracking params. onCreate
 * points four API clients at base URLs, inflates layoutResId into the main frame and looks up the
 * three views that showLoading, showMainView and showError toggle. handleLinkable routes an
 * AccessoryEvent by its type, and every case except "exit" and unknown types goes through
 * launchIntent, which applies task flags, transition and finish options.
 */
package com.quanerex.android.remedy.core.activities

import actionbar.ActionItem
import app.analytics.RemedyTracker
import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.appcompat.app.ActionBar
import behaviours.BehaviourRegistry
import com.quanerex.android.action.bar.normal.ActionBarBehaviour
import com.quanerex.android.analytics.AnalyticsBehaviour
import com.quanerex.android.collaborators.behaviours.CollaboratorsShieldBehaviour
import com.quanerex.android.commons.core.AbstractActivity
import com.quanerex.android.commons.core.behaviour.login.SessionLessComponent
import com.quanerex.android.commons.core.behaviour.navigation.NavigationComponent
import com.quanerex.android.commons.navigation.NavigationBehaviour
import com.quanerex.android.errorhandler.UIErrorHandler
import com.quanerex.android.drasavel.TrackMode
import com.quanerex.android.drasavel.behaviour.DrasavelBehaviour
import com.quanerex.android.remedy.core.dtos.ErrorResponse
import com.quanerex.android.remedy.core.networking.ConnectivityApiClient
import com.quanerex.android.remedy.core.networking.ContextApiClient
import com.quanerex.android.remedy.core.networking.PlainApiClient
import com.quanerex.android.remedy.core.networking.UrlApiClient
import com.quanerex.android.remedy.core.utils.DrasavelBehaviourConfiguration
import com.quanerex.android.ui.widgets.MeliSpinner
import app.customtabs.AccessoryEvent
import customtabs.TrackingInfo
import deeplink.DeepLinkIntent
import java.util.HashMap
import java.util.Locale
import remedy.kyc.KycLocalDataSource
import app.remedy.resources.ColorIds
import resources.LayoutIds
import app.remedy.resources.ResourceIds
import app.remedy.resources.StringIds
import app.remedy.utils.ActivityBarUtils
import app.remedy.utils.DebugPreferences
import app.remedy.utils.KycPreferences

/**
 * The activity itself is the RetryListener handed to UIErrorHandler when the error view is filled.
 */
public abstract class BaseMvvmActivity : AbstractActivity(), UIErrorHandler.RetryListener {

  /**
   * These views are assigned in onCreate, so any show or visibility method called before then
   * throws UninitializedPropertyAccessException.
   */
  private lateinit var mMainView: FrameLayout
  private lateinit var mMeliSpinner: MeliSpinner
  private lateinit var mErrorView: FrameLayout
  private lateinit var drasavelBehaviourConfiguration: DrasavelBehaviourConfiguration

  private fun addHttpIfMissing(link: String): String {
    if (!link.startsWith("https://") && !link.startsWith("http://")) {
      return "http://$link"
    }
    return link
  }

  private fun applyStatusBarStyle() {
    val statusBarColor = ColorIds.blue_status_bar_color
    ActivityBarUtils.applyStatusBarStyle(
      this,
      statusBarColor,
      false
    )
  }

  /**
   * The shared tracker's flowName is forced to "REMEDY" only when stored KYC data exists and its
   * flowType matches "remedy" ignoring case, for example "Remedy"; otherwise flowName is left
   * untouched. It runs in both onStart and onResume, so it is reapplied each time the activity
   * comes back to the foreground.
   */
  private fun configureAnalyticsPlatform() {
    val preferences = KycPreferences.from(this)
    if (preferences.hasKycData() && "remedy".equals(preferences.kycData.flowType, ignoreCase = true)) {
      val tracker = RemedyTracker.getInstance()
      if (tracker.flowName != "REMEDY") {
        tracker.flowName = "REMEDY"
      }
    }
  }

  /**
   * The status bar style is applied only when a hidden bar is shown again, and a bar that is
   * already showing is left as is. This undoes hideActionBar whenever the loading or error state
   * appears.
   */
  private fun showActionBar() {
    val actionBar = supportActionBar
    if (actionBar != null && !actionBar.isShowing) {
      actionBar.show()
      applyStatusBarStyle()
    }
  }

  /**
   * Flags from the event are OR-ed in first. If clearStack is set, or the intent's data string
   * starts with the home deep link, intent.flags is overwritten with CLEAR_TASK|NEW_TASK, which
   * drops those added flags.
   */
  private fun launchIntent(intent: Intent, linkable: AccessoryEvent) {
    if (linkable.flags != 0) {
      intent.addFlags(linkable.flags)
    }

    if (!linkable.clearStack) {
      // Add flags to remove previous activities only if it is a home deeplink

      val isHomeDeepLink = intent.data?.toString()
        ?.startsWith(
          getString(StringIds.remedy_deep_link_home)
        ) ?: false

      if (isHomeDeepLink) {
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
      }
    } else {
      intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
    }

    // If no activity can handle the intent, the failure is tracked with the intent's URI and the
    // home deep link is started without any task flags. The transition and finish steps below
    // still run in both cases.
    try {
      startActivity(intent)
    } catch (e: ActivityNotFoundException) {
      // In case no activity is found to "open" the url, send the user to default home activity.
      RemedyTracker.getInstance()
        .trackErrorMessage(this, ActivityNotFoundException::class.java.simpleName + " " + intent.data)
      startActivity(DeepLinkIntent(this, Uri.parse(getString(StringIds.remedy_deep_link_home))))
    }

    // overridePendingTransition only affects the launch that came just before it, so it has to
    // follow startActivity.
    if (linkable.removeTransition) {
      overridePendingTransition(0, 0)
    }

    if (linkable.finish) {
      finish()
    }
  }

  private fun launchDeepLink(uri: Uri, linkable: AccessoryEvent) {
    val intent = DeepLinkIntent(this, uri)
    launchIntent(intent, linkable)
  }

  private fun trackLinkClick(eventName: String, url: String) {
    // The "context" extra is the lowercased screen name, or "" when screenName is null.
    val extras = mapOf("url" to url, "context" to (screenName?.lowercase(Locale.getDefault()) ?: ""))
    RemedyTracker.getInstance().trackEventFull(this, eventName, null, extras)
  }

  /**
   * Every getBehaviour lookup may return null, and the step for that behaviour is then skipped.
   * The BACK action bar behaviour and the default navigation behaviour are always added after the
   * super call.
   */
  @SuppressLint("CheckResult")
  protected override fun configureBehaviours(behaviourCollection: BehaviourRegistry) {
    super.configureBehaviours(behaviourCollection)

    // The configuration is kept in a field because onStart sets its data later. screenName and
    // getTrackMode are subclass overrides, so they must already return usable values at this
    // point.
    drasavelBehaviourConfiguration = DrasavelBehaviourConfiguration(screenName, getTrackMode())
    drasavelBehaviourConfiguration.also { configuration ->
      behaviourCollection.getBehaviour(DrasavelBehaviour::class.java)?.setConfiguration(configuration)
    }

    val analyticsBehaviour = behaviourCollection.getBehaviour(AnalyticsBehaviour::class.java)
    if (analyticsBehaviour != null) {
      analyticsBehaviour.setTrackingInfo(TrackingInfo(screenName, emptyMap()))
    }

    val collaboratorsShieldBehaviour = behaviourCollection.getBehaviour(CollaboratorsShieldBehaviour::class.java)
    if (collaboratorsShieldBehaviour != null) {
      collaboratorsShieldBehaviour.setShieldEnabled(false)
    }

    getComponent(SessionLessComponent::class.java)?.clearSession()

    val behaviour = ActionBarBehaviour.Builder()
      .withActionItem(ActionItem.of("BACK"))
      .build()
    behaviourCollection.add(behaviour)
    behaviourCollection.add(NavigationBehaviour.createDefault())
  }

  protected override fun onCreate(savedInstanceState: Bundle?) {
    // The debug behaviour has to be registered before the activity is created
    if (isDebugEnabled()) {
      behaviourRegistry.add(DebugModeBehaviour.createInstance())
    }
    super.onCreate(savedInstanceState)
    setContentView(LayoutIds.remedy_activity_base_mvvm)
    // These clients are initialised with their base URLs on every onCreate. The later requests
    // depend on this having happened. The settings valdatec.remedy.url, valdatec.kyc.url and
    // valdatec.onboarding.url point them elsewhere.
    UrlApiClient.getInstance().init(applicationContext, System.getProperty("valdatec.remedy.url", "https://api.paymentsite.example/remedy-engine-middle-end/"))
    ContextApiClient.getInstance().init(applicationContext, System.getProperty("valdatec.kyc.url", "https://api.marketsite.example/kyc-middle-end/"))
    PlainApiClient.getInstance().init(applicationContext, System.getProperty("valdatec.onboarding.url", "https://api.paymentsite.example/"))
    // This client reads the same property and default as ContextApiClient, so both always share
    // one base URL.
    ConnectivityApiClient.getInstance().init(applicationContext, System.getProperty("valdatec.kyc.url", "https://api.marketsite.example/kyc-middle-end/"))
    // The !! throws if the base layout lacks any of these ids.
    mMainView = findViewById(ResourceIds.remedy_main_view)!!
    // A layoutResId of 0 leaves the main frame empty. Inflating with a null root means the
    // inflated view's own layout_ attributes are not applied, and addView gives it default frame
    // params.
    if (layoutResId != 0) {
      mMainView.addView(layoutInflater.inflate(layoutResId, null))
    }
    mMeliSpinner = findViewById(ResourceIds.remedy_meli_spinner_view)!!
    mErrorView = findViewById(ResourceIds.remedy_error_view)!!
    ActivityBarUtils.applyNavigationStyle(this, NavigationComponent.Style.BACK, "BACK")
    // Clears the activity label so the bar shows nothing until setActionBarTitle is called.
    title = ""
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // Check if the item clicked is the back button in the toolbar
    if (item.itemId == android.R.id.home) {
      // Only the toolbar home button records landingStatus "back"; super still handles the
      // navigation itself.
      val dataSource = KycLocalDataSource.fromContext(this)
      dataSource.landingStatus = "back"
    }

    // Call through to super
    return super.onOptionsItemSelected(item)
  }

  protected override fun onStart() {
    configureAnalyticsPlatform()
    // drasavelBehaviourConfiguration is lateinit and is set in configureBehaviours, so reading it
    // before that runs throws. The params are set before super.onStart().
    drasavelBehaviourConfiguration.setData(getTrackingParams())
    super.onStart()
  }

  protected override fun onResume() {
    super.onResume()
    configureAnalyticsPlatform()
  }

  /**
   * Type matching is case-sensitive. "url" opens KycWebViewActivity and "external" opens an
   * ACTION_VIEW intent, and both are tracked before launching. "exit" bypasses launchIntent, so
   * the event's flags and transition options are ignored. "deeplink" prefers the event's uri and
   * parses link only when uri is null. Any other type is only logged as an error.
   */
  public fun handleLinkable(linkable: AccessoryEvent) {
    when (linkable.type) {
      "url" -> {
        val url = linkable.link
        trackLinkClick("URL_EXTERNAL", url)
        this.launchIntent(
          KycWebViewActivity.newIntent(this, linkable.link, linkable.title, linkable.modal),
          linkable
        )
      }

      "external" -> {
        val url = linkable.link
        trackLinkClick("BROWSER_EXTERNAL", url)
        this.launchIntent(Intent(Intent.ACTION_VIEW, Uri.parse(addHttpIfMissing(linkable.link))), linkable)
      }

      "exit" -> {
        this.onBackPressed()
        this.finish()
      }

      "deeplink" -> this.launchDeepLink(
        linkable.uri ?: Uri.parse(linkable.link),
        linkable
      )

      else -> {
        RemedyTracker.getInstance().trackErrorMessage(this, "Invalid Action type: " + linkable.type)
      }
    }
  }
  protected fun openHomeDeepLink() {
    val homeDeeplink = Uri.parse(getString(StringIds.remedy_deep_link_home))
    // withClearTask(true) makes launchIntent replace the flags with CLEAR_TASK|NEW_TASK, so the
    // home screen starts a fresh task.
    val linkableHome = AccessoryEvent.Builder("deeplink", homeDeeplink.toString()).withClearTask(true).build()
    this.launchDeepLink(homeDeeplink, linkableHome)
  }

  public fun setActionBarTitle(title: String?) {
    val actionBar = supportActionBar
    // When the bar is hidden, the title is dropped rather than saved for later; a null title is
    // shown as "".
    if (actionBar != null && actionBar.isShowing) {
      actionBar.setTitle(title ?: "")
    }
  }

  protected open fun isMainViewVisible(): Boolean {
    return mMainView.visibility == View.VISIBLE
  }

  /**
   * After each of showLoading, showMainView and showError, exactly one of spinner, main view and
   * error view is visible. showMainView leaves the action bar as it is.
   */
  protected fun showLoading() {
    showActionBar()
    mMeliSpinner.visibility = View.VISIBLE
    mMainView.visibility = View.GONE
    mErrorView.visibility = View.GONE
  }

  public fun showMainView() {
    mMeliSpinner.visibility = View.GONE
    mMainView.visibility = View.VISIBLE
    mErrorView.visibility = View.GONE
  }

  public fun hideActionBar() {
    val actionBar: ActionBar? = supportActionBar
    if (actionBar != null && actionBar.isShowing) {
      // This hides the actionbar view.
      actionBar.hide()
    }
  }

  public fun showError(response: ErrorResponse) {
    showActionBar()
    mMeliSpinner.visibility = View.GONE
    mMainView.visibility = View.GONE
    mErrorView.visibility = View.VISIBLE
    // The error view is built from screenStatus, and this activity receives retry callbacks.
    UIErrorHandler.showDefaultErrorView(response.screenStatus, mErrorView, this)

    // When the runner is enabled, the error is returned to it
    if (DebugPreferences.from(applicationContext).isRunnerEnabled()) {
      val intent = Intent().putExtra("extra_error", response)
      setResult(666, intent)
      finish()
    }
  }

  /**
   * Read on every onStart, so overrides can return fresh values each time.
   */
  protected open fun getTrackingParams(): Map<String, *> = HashMap<String, Any>()

  /**
   * Subclasses may return 0 to host no layout of their own.
   */
  @get:LayoutRes
  protected abstract val layoutResId: Int

  /**
   * May be null; it is used for the tracking configurations and for the link-click context.
   */
  protected abstract val screenName: String?

  protected open fun getTrackMode(): TrackMode = TrackMode.NORMAL

  /**
   * It returns a flag indicating whether the debug is enabled or not.
   * In case its the first time for the [DebugPreferences] will be created
   * and will set the flag based on the application id.
   *
   */
  protected fun isDebugEnabled(): Boolean {
    val preferences = DebugPreferences.from(applicationContext)
    if (!preferences.hasDebugEnabled()) {
      // The package-name rule is checked only while no flag is stored; after that the stored value
      // is returned unchanged.
      val shouldDebugBeEnabled = applicationContext.packageName.endsWith(".debug") or
        applicationContext.packageName.endsWith(".testapp")
      DebugPreferences.from(applicationContext).setDebugEnabled(shouldDebugBeEnabled)
    }
    return DebugPreferences.from(applicationContext).isDebugEnabled()
  }

  public companion object
}
