/*
 * Carries out webkit page navigation for one FragmentActivity. openUri sends a non-webview
 * deeplink to another app or a cross-app link. A webview deeplink whose screens group matches the
 * activity's current group becomes a fragment on this activity's back stack, and any other webview
 * deeplink starts a new activity. The group travels as the screens_group query parameter and
 * intent extra. The closer runs after launches made with closeCurrent.
 */
package app.webkit.factory

import delegates.ErrorMappers
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.intent.PackageIntent
import app.uri.CrossLinkLauncher
import app.uri.FeatureFlags
import app.webkit.appconfig.WebkitAppConfig
import com.quanerex.android.mivitra.core.navigation.InvalidNavigationException
import com.quanerex.android.mivitra.page.ui.WebkitPageFragment
import com.quanerex.android.mivitra.pagenativeactions.api.NavigationTransition
import deeplink.util.appendOrReplaceQueryParameter
import deeplink.util.hasWebviewScheme
import deeplink.util.isInternalUri
import externalapps.ExternalAppChecker
import resources2.TransitionAnimations
import resources2.ViewIds

internal class PageNavigator(
    activity: FragmentActivity,
    private val config: WebkitAppConfig,
    private val closer: ActionCallback,
) : ZendaRaActions {

    private val activityProvider = ErrorMappers.of(activity)
    private val activity by activityProvider

    /**
     * Holds the configured app schema, or an empty string when it is unset. hasWebviewScheme
     * checks deeplinks against it, and launchCrossLink receives it.
     */
    private val screensGroup = config.appSchema.orEmpty()
    /**
     * Here the name resolves to the non-null constructor parameter, not the delegated property, so
     * the manager is fetched once at construction.
     */
    private val fragmentManager = activity.supportFragmentManager

    private val networkChecker = FeatureFlags()

    /**
     * With closeCurrent false, the replace joins the back stack so back returns to the previous
     * page; with true, the replaced page is dropped. Nothing happens once state is saved, because
     * a commit would then throw.
     */
    private fun pushFragment(
        uri: Uri,
        closeCurrent: Boolean,
        transition: NavigationTransition,
    ) {
        val newFragment = WebkitPageFragment.newInstance(uri)

        fragmentManager.let { fragmentManager ->
            if (fragmentManager.isStateSaved.not()) {
                fragmentManager.executePendingTransactions()
                fragmentManager.beginTransaction()
                    .apply {
                        setReorderingAllowed(true)
                        applyTransition(transition)
                        replace(ViewIds.fragmentContainer, newFragment)
                        if (closeCurrent.not()) {
                            addToBackStack(null)
                        }
                    }
                    .commit()
            }
        }
    }

    /**
     * Push and Present each set their own enter and pop-exit animations and share the exit and
     * pop-enter ones. Other transitions keep the defaults.
     */
    private fun FragmentTransaction.applyTransition(transition: NavigationTransition) {
        when (transition) {
            NavigationTransition.Push -> setCustomAnimations(TransitionAnimations.pushEnter, TransitionAnimations.exit, TransitionAnimations.popEnter, TransitionAnimations.pushPopExit)
            NavigationTransition.Present -> setCustomAnimations(TransitionAnimations.presentEnter, TransitionAnimations.exit, TransitionAnimations.popEnter, TransitionAnimations.presentPopExit)
            else -> Unit
        }
    }

    /**
     * With closeCurrent, the new activity appears without animation, since the closer removes the
     * current screen right after.
     */
    private fun Uri.startExternalActivity(closeCurrent: Boolean) = activity?.let { activity ->
        val intent = PackageIntent(activity, this)
        if (closeCurrent) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            activity.startActivity(intent)
            activity.overridePendingTransition(0, 0)
        } else {
            activity.startActivity(intent)
        }
    }

    /**
     * Uses a cross-app link only when no installed app handles the uri, the config's validator
     * exists and accepts it, and the cross-app flag is on. Otherwise it starts an intent, whose
     * ActivityNotFoundException reaches openUri's catch. The closer runs after either path.
     */
    @SuppressLint("CopyPasteDetector")
    private fun openExternal(uri: Uri, closeCurrent: Boolean) {
        activity?.let { activity ->
            val launcher = CrossLinkLauncher(uri)
            val isRegisteredElsewhere = ExternalAppChecker.isHandled(activity, uri)
            val shouldHandleInternally =
                !isRegisteredElsewhere &&
                    config.deeplinkSafeValidator?.accepts(uri) == true &&
                    networkChecker.isWebkitCrossAppLinksEnabled(activity.applicationContext)

            if (shouldHandleInternally) {
                launcher.launchCrossLink(activity.applicationContext, screensGroup)
            } else {
                uri.startExternalActivity(closeCurrent)
            }
            if (closeCurrent) {
                closer.execute()
            }
        }
    }

    /**
     * Copies the screens_group parameter into an extra, so the new activity's intent carries the
     * group its own openUri compares against.
     */
    private fun openWithScreensGroup(uri: Uri, closeCurrent: Boolean) {
        activity?.let { activity ->
            val intent = PackageIntent(activity, uri)
            uri.getQueryParameter(SCREENS_GROUP_KEY)?.let { screenGroup ->
                intent.putExtra(SCREENS_GROUP_KEY, screenGroup)
            }
            activity.startActivity(intent)
            if (closeCurrent) {
                closer.execute()
            }
        }
    }

    /**
     * Pops inclusively down to the entry popCount places from the top. With 3 entries, popCount 1
     * pops index 2 and popCount 3 pops index 0, removing all of them. An empty stack or popCount 4
     * finishes the activity.
     */
    override fun closeWithCode(popCount: Int) {
        if (activity?.isFinishing == true || activity?.isDestroyed == true) return

        val backStackEntryCount = fragmentManager.backStackEntryCount
        if (backStackEntryCount > 0 && popCount <= backStackEntryCount) {
            fragmentManager.getBackStackEntryAt(backStackEntryCount - popCount)
                .let { fragmentToShow ->
                    if (fragmentManager.isStateSaved) activity?.onStateNotSaved()

                    fragmentManager.popBackStackImmediate(
                        fragmentToShow.id,
                        FragmentManager.POP_BACK_STACK_INCLUSIVE,
                    )
                }
        } else {
            activity?.finish()
        }
    }

    /**
     * Starts from the last fragment in the manager's list, so that fragment receives the result.
     * With no fragments, nothing starts.
     */
    override fun openForResult(intent: Intent, requestCode: Int) {
        val fragmentList = fragmentManager.fragments
        val focusedFragment = fragmentList.lastOrNull()
        val uri = intent.data

        if (uri != null) {
            val engineVersion = uri.getQueryParameter(WEBKIT_ENGINE_KEY)
            val authority = uri.authority

            // Webview deeplinks asking for engine 2 are routed to the webview2 authority.
            if (engineVersion != null && authority == WEBVIEW_KEY && engineVersion == WEBVIEW2_VALUE) {
                intent.data = uri.buildUpon()
                    .authority(WEBVIEW2_KEY)
                    .build()
            }
        }
        @Suppress("DEPRECATION")
        focusedFragment?.startActivityForResult(intent, requestCode)
    }

    /**
     * A finishing or destroyed activity, and a deeplink for which isInternalUri is true, both
     * throw. Otherwise the method returns true or throws when no activity handles a launch. For a
     * webview deeplink with group cart and activity extra cart, a fragment with screens_group=cart
     * is pushed; with extra home, or with no group anywhere, a new activity starts.
     */
    override fun openUri(
        deeplink: Uri,
        closeCurrent: Boolean,
        group: String?,
        transition: NavigationTransition,
    ): Boolean {
        when {
            activity?.isFinishing == true || activity?.isDestroyed == true -> {
                invalidActivity(deeplink)
            }

            deeplink.isInternalUri() -> {
                throw InvalidNavigationException(
                    "The deeplink is not valid, check the scheme and the authority - $deeplink",
                )
            }

            else -> {
                // Holds the current activity's screens group from its intent extras, not a URI.
                val previousUri = activity?.intent?.extras?.getString(SCREENS_GROUP_KEY)
                val nextGroup = resolveScreensGroup(deeplink, group)
                val nextUri = nextGroup?.let {
                    deeplink.appendOrReplaceQueryParameter(SCREENS_GROUP_KEY, it)
                } ?: deeplink

                try {
                    val hasWebviewScheme = deeplink.hasWebviewScheme(screensGroup)

                    when {
                        hasWebviewScheme.not() -> {
                            // The original deeplink is used, so no screens_group parameter is
                            // added for external launches.
                            openExternal(deeplink, closeCurrent)
                        }

                        previousUri == nextGroup && previousUri != null -> {
                            pushFragment(nextUri, closeCurrent, transition)
                        }

                        else -> {
                            openWithScreensGroup(nextUri, closeCurrent)
                        }
                    }
                } catch (error: ActivityNotFoundException) {
                    invalidDeeplink(deeplink)
                }
                return true
            }
        }
    }

    private fun invalidDeeplink(deeplink: Uri): Nothing =
        throw InvalidNavigationException(
            "The deeplink could not be resolved. Check if the schema or host used are correct - $deeplink",
        )

    private fun invalidActivity(deeplink: Uri): Nothing =
        throw InvalidNavigationException(
            "The activity is finished, be sure to call the push before closing it -$deeplink",
        )

    /**
     * A non-null result goes back as RESULT_OK with a result extra; the activity finishes in both
     * cases.
     */
    override fun evaluateScript(result: String?) {
        result?.let {
            val returnIntent = Intent().apply { putExtra(RESULT_KEY, result) }
            activity?.setResult(Activity.RESULT_OK, returnIntent)
        }
        activity?.finish()
    }

    /**
     * An explicit group wins over the uri's own screens_group parameter; the result is null when
     * neither exists.
     */
    private fun resolveScreensGroup(uri: Uri, group: String?): String? {
        val currentScreensGroup = uri.getQueryParameter(SCREENS_GROUP_KEY)
        return group ?: currentScreensGroup
    }

    /**
     * Changes which later deeplinks openUri keeps in this activity. A null group stores null, so
     * those deeplinks then start new activities.
     */
    override fun loadUrl(group: String?) {
        activity?.intent?.putExtra(SCREENS_GROUP_KEY, group)
    }

    companion object {
        private const val RESULT_KEY = "result"
        private const val SCREENS_GROUP_KEY = "screens_group"
        private const val WEBKIT_ENGINE_KEY = "webkit-engine"
        private const val WEBVIEW_KEY = "webview"
        private const val WEBVIEW2_KEY = "webview2"
        private const val WEBVIEW2_VALUE = "2"
    }
}
