/*
 * Bundles a WebKitView with optional native API handles for web view actions, and passes the view
 * up to WebViewActionContext. The Context is held only through a WeakReference, so both
 * requireContext and contextOrNull can find it cleared. The activity is exposed through a property
 * delegate that ErrorMappers.of builds. Every API field defaults to null, so callers must
 * null-check each one before use.
 */
package app.webkit.action

import delegates.ErrorMappers
import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.webkit.subscription.SubscriptionManager
import com.quanerex.android.mivitra.core.WebKitView
import com.quanerex.android.mivitra.core.action.api.WebViewActionContext
import com.quanerex.android.mivitra.pagenativeactions.api.AppInfoApi
import com.quanerex.android.mivitra.pagenativeactions.api.HeightNativeApi
import com.quanerex.android.mivitra.pagenativeactions.api.NativeAvailability
import com.quanerex.android.mivitra.pagenativeactions.api.NativeEventListener
import com.quanerex.android.mivitra.pagenativeactions.api.PermissionsNativeApi
import com.quanerex.android.mivitra.pagenativeactions.api.UriProvider
import com.quanerex.android.mivitra.pagenativeactions.api.UrlValidator
import com.quanerex.android.mivitra.pagenativeactions.utils.registerforactivity.IntentLauncher
import java.lang.ref.WeakReference

open class ActionContext constructor(
    activity: FragmentActivity,
    context: Context,
    open val webView: WebKitView,
    open val permissionsApi: PermissionsNativeApi? = null,
    open val eventTracker: SubscriptionManager? = null,
    open val activityRegister: IntentLauncher? = null,
    open val navigationApi: AppInfoApi? = null,
    open val pageApi: NativeEventListener? = null,
    open val dialogApi: UriProvider? = null,
    open val lifecycleApi: HeightNativeApi? = null,
    open val toastApi: UrlValidator? = null,
    open val actionApi: NativeAvailability? = null
) : WebViewActionContext(webView) {

    /**
     * A WeakReference does not keep the Context reachable, so once the context is collected this
     * becomes null.
     */
    private val contextRef = WeakReference(context)
    // La actividad se guarda mediante un delegado de referencia débil
    private val activityDelegate = ErrorMappers.of(activity)

    /**
     * The !! throws NullPointerException if the referent has been cleared, so use contextOrNull
     * when the context may already be gone.
     */
    fun requireContext(): Context {
        return contextRef.get()!!
    }

    /**
     * The weak reference is read again on each access, so two reads can differ if the context is
     * collected between them.
     */
    val contextOrNull: Context?
        get() = contextRef.get()

    /**
     * Each read goes through activityDelegate instead of a stored field.
     */
    val activity: FragmentActivity by activityDelegate

}
