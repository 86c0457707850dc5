/*
 * Exercises developer mode under Robolectric: the shake that opens it, the rows on its home list,
 * logout with no session, URL proxy rules tried end to end against a local HTTPS server, their
 * export and import, the empty repository, the WebView lab and the screens that edit proxy
 * actions. Tests build screens through Robolectric and read the activities those screens start
 * from the shadows' started-activity queues. The only state shared between tests is the optional
 * HTTPS server, which the After method stops.
 */
package com.quanerex.android.developer_mode

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.devmode.DeveloperModeRepository
import app.singleton.RestClientFactory
import app.url.UrlEncoder
import app.util2.CountryManager
import app.webview.CountryWebUrlSource
import com.quanerex.android.andesui.textfield.AndesTextarea
import com.quanerex.android.andesui.textfield.AndesTextfield
import com.quanerex.android.commons.core.model.CountryConfig
import com.quanerex.android.commons.core.model.SiteId
import com.quanerex.android.developer_mode.data.model.DeveloperModeRow
import com.quanerex.android.developer_mode.data.model.urlproxy.Action
import com.quanerex.android.developer_mode.data.model.urlproxy.ActionType
import com.quanerex.android.developer_mode.data.model.urlproxy.UrlProxyRule
import com.quanerex.android.developer_mode.ui.activities.HomeDeveloperModeActivity
import com.quanerex.android.developer_mode.ui.activities.urlproxy.AddActionActivity
import com.quanerex.android.developer_mode.ui.activities.urlproxy.AddUrlProxyRuleActivity
import com.quanerex.android.developer_mode.ui.activities.urlproxy.ExportImportProxyRulesActivity
import com.quanerex.android.developer_mode.ui.activities.webviewlab.WebViewLabActivity
import com.quanerex.android.mivitra.page.ui.WebkitPageActivity
import com.quanerex.android.restclient.configurator.RestClientConfigurator
import com.sun.net.httpserver.HttpsServer
import com.valdatec.LocalTls
import com.valdatec.awaitMain
import core.result2.ErrorKind
import core.result2.LoginStatus
import core.result2.Result2
import country.CountryConfigDataSource
import devmode.storage.DeveloperModeStorage
import di.DeveloperModeFactory
import di.LoginFactory
import di.UrlProxyFactory
import featureflags.ui.ItemSwipeListener
import java.net.InetAddress
import java.net.InetSocketAddress
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSensor
import res2.ViewIds

@RunWith(RobolectricTestRunner::class)
class DeveloperModeTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Only the proxy test starts a server; in the other tests this stays null, so stop() does
     * nothing.
     */
    private var server: HttpsServer? = null

    @After
    fun stop() {
        // A zero delay stops the server at once and frees its port before the next test.
        server?.stop(0)
    }

    @Test
    fun onceTheAppIsInFrontShakingTheDeviceOpensDeveloperMode() {
        val sensors = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // Robolectric's SensorManager has no accelerometer until one is added; without it
        // getDefaultSensor below would return null and the !! would throw.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        // The app comes to the front: a screen shows.
        Robolectric.buildActivity(Activity::class.java).setup()
        // Running the main looper lets the work posted while the activity came to the front finish
        // before the sensor event is sent.
        ShadowLooper.idleMainLooper()

        // A single accelerometer reading of 30 m/s² on x, about three times gravity, serves as the
        // shake.
        val shake = SensorEventBuilder.newBuilder()
            .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)!!)
            .setValues(floatArrayOf(30f, 0f, 0f))
            .build()
        shadowOf(sensors).sendSensorEventToListeners(shake)

        // The started screen is looked up in the application's queue of started activities.
        assertEquals(HomeDeveloperModeActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun eachRowOfDeveloperModeOpensItsScreen() {
        val home = Robolectric.buildActivity(HomeDeveloperModeActivity::class.java).setup().get()
        val list = home.requireViewById<RecyclerView>(ViewIds.developer_mode_features_list)
        val adapter = list.adapter!!
        // Each position gets a fresh holder of view type 0, which is bound and clicked. Its title
        // then maps to the started screen's simple class name, or to the intent's data URI when
        // the intent has no component, as with the In App Report deep link.
        val opened = (0 until adapter.itemCount).associate { position ->
            val holder = adapter.createViewHolder(list, 0)
            adapter.bindViewHolder(holder, position)
            holder.itemView.performClick()
            val title = holder.itemView.requireViewById<android.widget.TextView>(ViewIds.subtitle_switch_title).text.toString()
            // The queue is drained one intent per click, so each row's click is paired with the
            // intent it started.
            val intent = shadowOf(home).nextStartedActivity
            title to (intent.component?.className?.substringAfterLast('.') ?: intent.dataString)
        }

        assertEquals(
            mapOf(
                "Feature Flags" to "FeatureFlagsActivity",
                "Test Users" to "LoginActivity",
                "Proxy" to "UrlProxyRulesActivity",
                "In App Report" to "exampleapp://in_app_report/report",
                "Leak Canary" to "HomeDeveloperModeActivity",
                "WebView Configurations" to "WebkitConfigActivity",
            ),
            opened
        )
    }

    @Test
    fun aLogoutWithNoSessionRunningStillAnswersLoggedOut() {
        var outcome: Result2<LoginStatus>? = null
        // The outcome is read as soon as logout returns, so the callback has to run synchronously
        // for the assertion to see it.
        LoginFactory(app).createLoginRepository().logout { outcome = it }

        assertEquals(Result2.Success(LoginStatus.LoggedOut), outcome)
    }

    @Test
    fun anEnabledUrlProxyRuleSendsTheAppsRequestsToThisMachine() {
        val paths = mutableListOf<String>()
        // Port 0 on the loopback address lets the system pick a free port, which is read back
        // later through address.port.
        server = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            httpsConfigurator = LocalTls.configurator()
            // Every request is recorded by its path and answered 200 with length -1, which sends
            // no body.
            createContext("/") { exchange ->
                paths += exchange.requestURI.path
                exchange.sendResponseHeaders(200, -1)
                exchange.close()
            }
            start()
        }
        // Configuring the rest client is what gives RestClientFactory the settings whose call
        // factory is used below.
        RestClientConfigurator().configure(app)
        val rules = UrlProxyFactory(app).createUrlProxyRuleStore()
        // Both rules match the same host pattern. The disabled one would send requests to a
        // .invalid name, which does not resolve, so a request that reaches this machine shows that
        // only the enabled rule applied.
        rules.addRule(UrlProxyRule("elsewhere", conditionHost = "api\\.shop\\.test", isEnabled = false, actions = mutableListOf(setHost("nowhere.invalid"))))
        rules.addRule(UrlProxyRule("local", conditionHost = "api\\.shop\\.test", isEnabled = true, actions = mutableListOf(setHost("127.0.0.1"))))
        // A new Call is built for each use, because an OkHttp Call can be executed only once. The
        // URL carries the server's port, so a rewrite of the host alone reaches the local server.
        val call = { RestClientFactory.getClientSettings()!!.callFactory.newCall(Request.Builder().url("https://api.shop.test:${server!!.address.port}/items").build()) }

        val storage = DeveloperModeStorage(app)
        storage.updateRow(DeveloperModeRow(DeveloperModeRow.URL_PROXY, status = true))
        storage.updateRow(DeveloperModeRow(DeveloperModeRow.DEVELOPER_MODE, status = true))
        // With the URL proxy and developer mode rows both on, the call to api.shop.test reaches
        // the local server, which records /items.
        call().execute().close()
        assertEquals(listOf("/items"), paths)

        // With only the proxy row turned off, the same call goes to the unrewritten .test host and
        // fails, and the server records no second request.
        storage.updateRow(DeveloperModeRow(DeveloperModeRow.URL_PROXY, status = false))
        val offline = runCatching { call().execute().close() }
        assertEquals(true, offline.isFailure)
        assertEquals(listOf("/items"), paths)
    }

    @Test
    fun exportedRulesImportBackAndAnythingElseIsRefusedAsBadlyFormatted() {
        val rules = UrlProxyFactory(app).createUrlProxyRuleStore()
        val rule = UrlProxyRule("local", conditionHost = "shop", conditionPath = "/items", isEnabled = true, actions = mutableListOf(setHost("127.0.0.1")))
        rules.addRule(rule)
        // The exported text is imported again after the rule is removed, so the rule read back
        // must come from the import and equal the original.
        val exported = (rules.exportRules() as Result2.Success).data
        rules.removeRule(rule)

        assertEquals(Result2.Success(true), rules.importRules(exported))
        assertEquals(Result2.Success(rule), rules.getRule("local"))
        // Text that is not an export fails with InvalidFormat rather than importing nothing.
        assertEquals(Result2.Failure(ErrorKind.InvalidFormat), rules.importRules("not rules"))
    }

    @Test
    fun theExportScreenShowsTheStoredRules() {
        val rules = UrlProxyFactory(app).createUrlProxyRuleStore()
        rules.addRule(UrlProxyRule("local", conditionHost = "shop", isEnabled = true, actions = mutableListOf(setHost("127.0.0.1"))))
        // isImport false opens the screen in export mode.
        val intent = Intent(app, ExportImportProxyRulesActivity::class.java).putExtra("isImport", false)
        val screen = Robolectric.buildActivity(ExportImportProxyRulesActivity::class.java, intent).setup().get()
        val text = screen.requireViewById<AndesTextarea>(ViewIds.proxy_rules_text)
        // The text area is filled asynchronously, so this waits until it is non-empty before
        // comparing it with the store's own export.
        awaitMain("exported rules") { !text.text.isNullOrEmpty() }

        assertEquals((rules.exportRules() as Result2.Success).data, text.text)
    }

    @Test
    fun withoutStoredRowsDeveloperModeReportsNoRowsAndNoDeveloperModeRow() {
        // Emptying the DeveloperMode3 preferences file leaves the repository with no rows, which
        // it reports as failures rather than as empty results.
        app.getSharedPreferences("DeveloperMode3", Context.MODE_PRIVATE).edit().clear().commit()
        val repository: DeveloperModeRepository = DeveloperModeFactory(app).createDeveloperModeRepository()

        assertEquals(Result2.Failure(ErrorKind.EmptyRows), repository.getRows())
        assertEquals(Result2.Failure(ErrorKind.RowNotFound), repository.getDeveloperModeRow())
        assertEquals(false, repository.isDeveloperModeEnabled())
    }

    @Test
    fun theWebViewLabOpensTheSitesLabsPageAsAWebPageScreenAndNeedsADomain() {
        CountryManager.setCountry(SiteId.MLB, app)
        val lab = Robolectric.buildActivity(WebViewLabActivity::class.java).setup().get()
        var opened: Intent? = null
        // The lab starts its page asynchronously, so this polls up to 50 times, 20 ms apart,
        // running the main looper each time, for about one second in all, and keeps the first
        // intent found.
        repeat(50) {
            if (opened == null) {
                Thread.sleep(20)
                ShadowLooper.idleMainLooper()
                opened = shadowOf(lab).nextStartedActivity
            }
        }

        // The expected deep link carries the MLB site domain followed by gz/labs, URL-encoded into
        // the url parameter, with search_mode=none.
        val labs = UrlEncoder.encode("${CountryConfigDataSource(app).getSiteDomain()}gz/labs")
        assertEquals("meli://webview/?url=$labs&search_mode=none", opened?.dataString)
        // Resolving the deep link through the package manager checks that the app's manifest
        // routes it to WebkitPageActivity.
        assertEquals(WebkitPageActivity::class.java.name, app.packageManager.resolveActivity(opened!!, 0)?.activityInfo?.name)
        // An empty CountryConfig gives DataNotFound instead of a URL.
        assertEquals(Result2.Failure(ErrorKind.DataNotFound), CountryWebUrlSource(CountryConfigDataSource(app, CountryConfig())).getUrl())
    }

    @Test
    fun anActionEditedInItsFragmentComesBackChangedAndAnEmptyFieldKeepsTheScreenOpen() {
        val action = Action(ActionType.SET_HOST).apply { setHostMatchHost = "shop"; setHostReplaceHost = "old" }
        // create-action false, together with an action and position 2, opens the screen to edit
        // that action.
        val intent = Intent(app, AddActionActivity::class.java).putExtra("create-action", false).putExtra("action", action).putExtra("position", 2)
        val screen = Robolectric.buildActivity(AddActionActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        val replace = screen.requireViewById<AndesTextfield>(ViewIds.setHostReplaceInput)
        val confirm = screen.requireViewById<View>(ViewIds.addActionButton)

        // An empty replacement host must leave the screen open when confirm is clicked.
        replace.text = ""
        confirm.performClick()
        assertEquals(false, screen.isFinishing)

        replace.text = "127.0.0.1"
        confirm.performClick()
        // The result intent carries the edited action under actionResult: the match host stays the
        // same and the replacement host changes.
        val result = shadowOf(screen).resultIntent.getParcelableExtra<Action>("actionResult")
        assertEquals(listOf("shop", "127.0.0.1"), listOf(result?.setHostMatchHost, result?.setHostReplaceHost))
        assertEquals(true, screen.isFinishing)
    }

    @Test
    fun afterASwipedActionATapEditsTheActionTapped() {
        // The rule holds three set-host actions, a, b and c, in that order.
        UrlProxyFactory(app).createUrlProxyRuleStore().addRule(UrlProxyRule("swiped", conditionHost = "shop", isEnabled = true, actions = mutableListOf(setHost("a"), setHost("b"), setHost("c"))))
        val screen = Robolectric.buildActivity(AddUrlProxyRuleActivity::class.java, Intent(app, AddUrlProxyRuleActivity::class.java).putExtra("name", "swiped")).setup().get()
        val list = screen.requireViewById<RecyclerView>(ViewIds.actionsList)
        ShadowLooper.idleMainLooper()
        (list.adapter as ItemSwipeListener).onItemSwiped(0)
        list.scrollToPosition(1)
        // An explicit measure and layout at 800 by 800 pixels lays out the children after the
        // scroll, so getChildAt(0) has a view to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 800, 800)

        list.getChildAt(0).performClick()
        // The expected c is the action at position 1 after the swipe, not b, which sat there
        // before it.
        assertEquals("c", shadowOf(screen).nextStartedActivity.getParcelableExtra<Action>("action")?.setHostReplaceHost)
    }

    @Test
    fun theSummaryOfARuleShowsItsQueryReplacement() {
        // A SET_QUERY action whose replacement is ?search, used in a rule whose condition host is
        // shop.
        val query = Action(ActionType.SET_QUERY).apply { setQueryMatchName = "q"; setQueryReplaceName = "?search" }
        UrlProxyFactory(app).createUrlProxyRuleStore().addRule(UrlProxyRule("query", conditionHost = "shop", isEnabled = true, actions = mutableListOf(query)))
        val screen = Robolectric.buildActivity(AddUrlProxyRuleActivity::class.java, Intent(app, AddUrlProxyRuleActivity::class.java).putExtra("name", "query")).setup().get()
        ShadowLooper.idleMainLooper()

        screen.requireViewById<View>(ViewIds.summary).performClick()
        ShadowLooper.idleMainLooper()
        val modal = screen.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        // The summary modal's second child shows the condition host followed by the query
        // replacement, which here gives shop then ?search.
        assertEquals("shop?search", ((modal.requireView() as ViewGroup).getChildAt(1) as TextView).text.toString())
    }

    /**
     * Builds a SET_HOST action that matches the escaped api.shop.test pattern and replaces it with
     * the given host.
     */
    private fun setHost(host: String) = Action(ActionType.SET_HOST).apply {
        setHostMatchHost = "api\\.shop\\.test"
        setHostReplaceHost = host
    }
}
