/*
 * Gathers the native APIs a web page can call into one ActionContext, and adds navigation,
 * toolbar, behaviour, back-press, modal and native-action collaborators to what the base context
 * holds. Three secondary constructors form a chain that ends in the primary one. The copy
 * constructor reads a given ActionContext and passes into the 20-argument form, which passes into
 * the 18-argument form, which calls the primary. Six base-class properties are overridden as plain
 * get/set pairs over private fields, so each stays null until a constructor body or a caller
 * assigns it.
 */
package zendara

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.webkit.action.ActionContext
import app.webkit.subscription.SubscriptionManager
import behaviours.BehaviourRegistry
import com.quanerex.android.mivitra.core.WebKitView
import com.quanerex.android.mivitra.pagenativeactions.api.AppInfoApi
import com.quanerex.android.mivitra.pagenativeactions.api.BackPressedHandler
import com.quanerex.android.mivitra.pagenativeactions.api.HeightNativeApi
import com.quanerex.android.mivitra.pagenativeactions.api.ModalNativeApi
import com.quanerex.android.mivitra.pagenativeactions.api.NativeActionHandler
import com.quanerex.android.mivitra.pagenativeactions.api.NativeApiTag
import com.quanerex.android.mivitra.pagenativeactions.api.NativeAvailability
import com.quanerex.android.mivitra.pagenativeactions.api.NativeEventListener
import com.quanerex.android.mivitra.pagenativeactions.api.NativeValueListener
import com.quanerex.android.mivitra.pagenativeactions.api.NavigationController
import com.quanerex.android.mivitra.pagenativeactions.api.NavigationUri
import com.quanerex.android.mivitra.pagenativeactions.api.PermissionsNativeApi
import com.quanerex.android.mivitra.pagenativeactions.api.ToolBarApi
import com.quanerex.android.mivitra.pagenativeactions.api.UriProvider
import com.quanerex.android.mivitra.pagenativeactions.api.UrlValidator
import com.quanerex.android.mivitra.pagenativeactions.api.WebKitPageController
import com.quanerex.android.mivitra.pagenativeactions.utils.registerforactivity.IntentLauncher

/**
 * The activity and view are forced non-null with !! when handed to ActionContext, so passing null
 * for either throws NullPointerException during construction, even though the parameters are typed
 * nullable. appInfo reaches the base class as its navigationApi, and the sixth base argument is
 * always null.
 */
class ZendaRaComponent internal constructor(
    activity: FragmentActivity?,
    context: Context,
    view: WebKitView?,
    api: PermissionsNativeApi?,
    val navigationController: NavigationController?,
    val webKitPageController: WebKitPageController?,
    subscriptionManager: SubscriptionManager?,
    /**
     * The definition of [ToolBarApi] component
     */
    val toolBarApi: ToolBarApi?,
    /**
     * The registry for behaviours
     */
    val behaviourRegistry: BehaviourRegistry?,
    val backPressedHandler: BackPressedHandler?,
    /**
     * The definition of the native value listener
     */
    val nativeValueListener: NativeValueListener?,
    appInfo: AppInfoApi?,
    val nativeApiTag: NativeApiTag?,
    val navigationUri: NavigationUri?,
    val modalNativeApi: ModalNativeApi?,
    val nativeActionHandler: NativeActionHandler?
) : ActionContext(
    activity!!,
    context,
    view!!,
    api,
    subscriptionManager,
    null,
    navigationApi = appInfo
) {

    /**
     * These initializers run only after the ActionContext constructor returns. A read of the
     * overriding properties during base construction sees null, and a value stored through them at
     * that time would be reset here. Secondary constructor bodies run later, so their assignments
     * persist.
     */
    private var nativeEventListener: NativeEventListener? = null
    private var nativeAvailability: NativeAvailability? = null
    private var activityRegistry: IntentLauncher? = null
    private var heightNativeApi: HeightNativeApi? = null
    private var urlValidator: UrlValidator? = null
    private var uriProvider: UriProvider? = null

    /**
     * Copies an existing ActionContext. Its activity, context, web view, permissions, event
     * tracker and navigation API go to the base class, activityRegister, lifecycleApi, toastApi
     * and actionApi go through the 20-argument constructor, and pageApi and dialogApi are set in
     * the body. The other collaborators come from the caller, not from the source context.
     */
    constructor(
        componentNativeApi: ActionContext,
        navigationController: NavigationController?,
        webKitPageController: WebKitPageController?,
        toolBarApi: ToolBarApi?,
        behaviourRegistry: BehaviourRegistry?,
        backPressedHandler: BackPressedHandler?,
        nativeValueListener: NativeValueListener?,
        nativeApiTag: NativeApiTag?,
        navigationUri: NavigationUri?,
        modalNativeApi: ModalNativeApi?,
        nativeActionHandler: NativeActionHandler?
    ) : this(
        activity = componentNativeApi.activity,
        context = componentNativeApi.requireContext(),
        view = componentNativeApi.webView,
        api = componentNativeApi.permissionsApi,
        navigationController = navigationController,
        webKitPageController = webKitPageController,
        subscriptionManager = componentNativeApi.eventTracker,
        toolBarApi = toolBarApi,
        behaviourRegistry = behaviourRegistry,
        backPressedHandler = backPressedHandler,
        nativeValueListener = nativeValueListener,
        appInfo = componentNativeApi.navigationApi,
        nativeApiTag = nativeApiTag,
        navigationUri = navigationUri,
        modalNativeApi = modalNativeApi,
        nativeActionHandler = nativeActionHandler,
        intentLauncher = componentNativeApi.activityRegister,
        heightNativeApi = componentNativeApi.lifecycleApi,
        urlValidator = componentNativeApi.toastApi,
        nativeAvailability = componentNativeApi.actionApi
    ) {
        // No constructor parameter carries these two values, so they can only be set here or later
        // through the pageApi and dialogApi setters.
        nativeEventListener = componentNativeApi.pageApi
        uriProvider = componentNativeApi.dialogApi
    }

    constructor(
        activity: FragmentActivity?,
        context: Context,
        view: WebKitView?,
        api: PermissionsNativeApi?,
        navigationController: NavigationController?,
        webKitPageController: WebKitPageController?,
        subscriptionManager: SubscriptionManager?,
        toolBarApi: ToolBarApi?,
        behaviourRegistry: BehaviourRegistry?,
        backPressedHandler: BackPressedHandler?,
        nativeValueListener: NativeValueListener?,
        appInfo: AppInfoApi?,
        nativeApiTag: NativeApiTag?,
        navigationUri: NavigationUri?,
        modalNativeApi: ModalNativeApi?,
        nativeActionHandler: NativeActionHandler?,
        intentLauncher: IntentLauncher?,
        heightNativeApi: HeightNativeApi?,
        urlValidator: UrlValidator?,
        nativeAvailability: NativeAvailability?
    ) : this(
        activity,
        context,
        view,
        api,
        navigationController,
        webKitPageController,
        subscriptionManager,
        toolBarApi,
        behaviourRegistry,
        backPressedHandler,
        nativeValueListener,
        appInfo,
        nativeApiTag,
        navigationUri,
        modalNativeApi,
        nativeActionHandler,
        urlValidator,
        nativeAvailability
    ) {
        // Runs after the 18-argument body, so urlValidator and nativeAvailability end up with the
        // same values that body already stored.
        activityRegistry = intentLauncher
        this.heightNativeApi = heightNativeApi
        this.urlValidator = urlValidator
        this.nativeAvailability = nativeAvailability
    }

    /**
     * Adds urlValidator and nativeAvailability to the primary arguments. When this form is called
     * directly, the other four private fields keep null from their initializers.
     */
    constructor(
        activity: FragmentActivity?,
        context: Context,
        view: WebKitView?,
        api: PermissionsNativeApi?,
        navigationController: NavigationController?,
        webKitPageController: WebKitPageController?,
        subscriptionManager: SubscriptionManager?,
        toolBarApi: ToolBarApi?,
        behaviourRegistry: BehaviourRegistry?,
        backPressedHandler: BackPressedHandler?,
        nativeValueListener: NativeValueListener?,
        appInfo: AppInfoApi?,
        nativeApiTag: NativeApiTag?,
        navigationUri: NavigationUri?,
        modalNativeApi: ModalNativeApi?,
        nativeActionHandler: NativeActionHandler?,
        urlValidator: UrlValidator?,
        nativeAvailability: NativeAvailability?
    ) : this(
        activity,
        context,
        view,
        api,
        navigationController,
        webKitPageController,
        subscriptionManager,
        toolBarApi,
        behaviourRegistry,
        backPressedHandler,
        nativeValueListener,
        appInfo,
        nativeApiTag,
        navigationUri,
        modalNativeApi,
        nativeActionHandler
    ) {
        this.urlValidator = urlValidator
        this.nativeAvailability = nativeAvailability
    }

    /**
     * pageApi reads and writes nativeEventListener directly, and it stays null unless the copy
     * constructor or a caller sets it.
     */
    override var pageApi: NativeEventListener?
        get() = nativeEventListener
        set(value) {
            nativeEventListener = value
        }

    /**
     * actionApi is backed by nativeAvailability, which both the 18- and 20-argument constructors
     * fill.
     */
    override var actionApi: NativeAvailability?
        get() = nativeAvailability
        set(value) {
            nativeAvailability = value
        }

    /**
     * activityRegister maps to activityRegistry, which is filled only on the 20-argument path, the
     * copy constructor included.
     */
    override var activityRegister: IntentLauncher?
        get() = activityRegistry
        set(value) {
            activityRegistry = value
        }

    /**
     * lifecycleApi keeps a HeightNativeApi in heightNativeApi and, like activityRegister, is set
     * only on the 20-argument path.
     */
    override var lifecycleApi: HeightNativeApi?
        get() = heightNativeApi
        set(value) {
            heightNativeApi = value
        }

    /**
     * toastApi holds a UrlValidator in urlValidator, which is set on the 18-argument path and
     * every path that goes through it.
     */
    override var toastApi: UrlValidator?
        get() = urlValidator
        set(value) {
            urlValidator = value
        }

    /**
     * dialogApi is backed by uriProvider, which only the copy constructor or this setter assigns.
     */
    override var dialogApi: UriProvider?
        get() = uriProvider
        set(value) {
            uriProvider = value
        }
}
