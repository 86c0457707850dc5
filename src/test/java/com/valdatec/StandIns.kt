/*
 * Parses the JSON file once, starts each server with LocalTls's configurator and fills it from its
 * section of the file. It then points each setting at a server's base URL. Every server's stop
 * action goes into stops, and every property this class sets goes into settings, so after() stops
 * the servers and clears only those properties. Most sections may be absent; splitModules and
 * location are read directly and must be present.
 */
package com.valdatec

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.quanerex.android.errorhandler.v2.di.DependencyProvider
import com.quanerex.android.remote.configuration.keepnite.KeepniteConfigurator
import lib.report.android.inapp.internal.di.locator.InAppReport
import org.junit.rules.ExternalResource
import stubs.addresses.AddressesServer
import stubs.auth.SignInServer
import stubs.deeplinks.DeeplinkTargetServer
import stubs.dynamic.StoreSplitInstallerFactory
import stubs.location.DeviceLocationClient
import stubs.deeplinks.DeeplinksConfigServer
import stubs.devices.FingerprintServer
import stubs.dns.DohServer
import stubs.enrollment.EnrollmentServer
import stubs.errorux.ErrorReportServer
import stubs.flags.FeatureFlagServer
import stubs.login.LoginServer
import stubs.odr.ResourceFileServer
import stubs.onboarding.OnboardingFlowServer
import stubs.places.PlacesServer
import stubs.privacy.PrivacyPreferencesServer
import stubs.remedy.KycChallengeServer
import stubs.security.AttestationServer
import stubs.security.ReauthServer
import stubs.security.ScreenlockChallengeServer
import stubs.totp.TotpServer
import stubs.userblocker.RequiredActionsServer
import tracksserver.TracksServer
import java.io.File
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.URL

/**
 * The stand-in servers of stubs/ that the app's jobs call, for the length of a start (tools/start.sh):
 * each holds the data of stubs/start-data.json, and each setting that the README names points at its
 * stand-in, unless the command line gives it. The link service and the required actions share
 * valdatec.api.url.
 */
class StandIns(private val data: File = File("stubs/start-data.json")) : ExternalResource() {

    /**
     * Stop actions in start order; after() runs them in that same order.
     */
    private val stops = mutableListOf<() -> Unit>()
    /**
     * Only the properties that point set, so properties given on the command line survive after().
     */
    private val settings = mutableListOf<String>()

    override fun before() {
        // Throws if the file is missing or its top level is not a JSON object.
        val json = JsonParser.parseString(data.readText()).asJsonObject
        // One configurator shared by every TLS server; DohServer, ErrorReportServer and
        // ResourceFileServer are built without it.
        val tls = LocalTls.configurator()
        val flags = FeatureFlagServer(tls).also { stops += it::stop }
        json.entries("flags").forEach { (id, enabled) -> flags.setFlag(id, enabled.asBoolean) }
        val api = RequiredActionsServer(tls).also { stops += it::stop }
        json.entries("requiredActions").forEach { (flow, title) -> api.block(flow, title.asString) }
        val links = DeeplinkTargetServer(tls).also { stops += it::stop }
        json.entries("links").forEach { (link, target) -> links.link(link, target.asString) }
        // Requests under /deeplinks/ on the API server go to the link server, which therefore gets
        // no setting of its own.
        api.route("/deeplinks/", links)
        val queryParams = DeeplinksConfigServer(tls).also { stops += it::stop }
        // Each environment's list is passed on as its JSON text, not as parsed values.
        json.entries("defaultQueryParams").forEach { (environment, list) -> queryParams.setConfigs(environment, list.toString()) }
        val dns = DohServer().also { stops += it::stop }
        // Each address goes through InetAddress.getByName: a literal IP is parsed without a
        // lookup, and a name is resolved on this machine.
        json.entries("hosts").forEach { (name, address) -> dns.addHost(name, InetAddress.getByName(address.asString)) }
        // TracksServer shuts down through close rather than stop.
        val tracks = TracksServer(tls).also { stops += it::close }
        json.entries("experiments").forEach { (name, variants) -> tracks.addExperiment(name, *variants.asJsonArray.map { it.asString }.toTypedArray()) }
        val reports = ErrorReportServer().also { stops += it::stop }
        val addresses = AddressesServer(tls).also { stops += it::stop }
        val login = LoginServer(tls).also { stops += it::stop }
        // loginAccounts feeds two servers: this one takes nickname, firstName and password, and
        // the sign-in server takes only the password.
        json.entries("loginAccounts").forEach { (email, account) ->
            account.asJsonObject.let { login.addAccount(email, it["nickname"].asString, it["firstName"].asString, it["password"].asString) }
        }
        val signIn = SignInServer(tls).also { stops += it::stop }
        json.entries("loginAccounts").forEach { (email, account) -> signIn.addAccount(email, account.asJsonObject["password"].asString) }
        val kyc = KycChallengeServer(tls).also { stops += it::stop }
        json.entries("kycLandings").forEach { (initiative, landing) -> kyc.landing(initiative, landing.toString()) }
        (json.entries("kycChallenges") + json.entries("remedyChallenges")).forEach { (initiative, flow) ->
            flow.asJsonObject["challenges"].asJsonArray.forEach { kyc.challenge(initiative, it.toString()) }
            // Congrats is optional; a flow without it registers only its challenges.
            flow.asJsonObject["congrats"]?.let { kyc.congrats(initiative, it.toString()) }
        }
        // The onboarding, places and screenlock servers register their stop actions through the
        // others map below, not here.
        val onboarding = OnboardingFlowServer(tls)
        json.entries("onboardingFlows").forEach { (initiative, steps) ->
            steps.asJsonArray.forEach { onboarding.addStep(initiative, it.asJsonObject["type"].asString, it.toString()) }
        }
        val places = PlacesServer(tls)
        json.getAsJsonArray("places")?.forEach { places.addPlace(it.toString()) }
        val screenlock = ScreenlockChallengeServer(tls)
        json.entries("screenlockChallenges").forEach { (transaction, fallbackDisabled) -> screenlock.open(transaction, fallbackDisabled.asBoolean) }
        // kyc appears under two settings, so its stop action is registered twice.
        val others = mapOf(
            "valdatec.reauth.url" to ReauthServer(tls), "valdatec.attestation.url" to AttestationServer(tls),
            "valdatec.enrollment.url" to EnrollmentServer(tls), "valdatec.totp.url" to TotpServer(tls),
            "valdatec.privacy.url" to PrivacyPreferencesServer(tls), "valdatec.fingerprint.url" to FingerprintServer(tls),
            "valdatec.kyc.url" to kyc, "valdatec.remedy.url" to kyc, "valdatec.screenlock.url" to screenlock, "valdatec.onboarding.url" to onboarding, "valdatec.places.url" to places,
            "valdatec.odr.url" to ResourceFileServer(File(data.parentFile, "odr-resources")),
        ).onEach { (_, server) -> stops += server::stop }
        // One handshake now, whatever its answer, so that the servers' TLS is set up before Robolectric's
        // sandbox changes the security providers.
        runCatching { (URL(api.baseUrl).openConnection() as HttpURLConnection).responseCode }
        // Each point call leaves a property alone if it already has a non-empty value, so -D
        // values win over the servers.
        point(KeepniteConfigurator.BASE_URL_SETTING, flags.baseUrl)
        point("valdatec.api.url", api.baseUrl)
        point("valdatec.deeplinks.url", queryParams.baseUrl)
        point("valdatec.doh.url", dns.url)
        point("drasavel.url", tracks.baseUrl)
        // One error report server serves two settings, distinguished by path prefix under its base
        // URL.
        point(DependencyProvider.ERRORUX_URL_SETTING, reports.baseUrl + "errorux/")
        point(InAppReport.REPORT_URL_SETTING, reports.baseUrl + "in_app_report/")
        point("valdatec.addresses.url", addresses.baseUrl)
        point("valdatec.login.url", login.baseUrl)
        point("valdatec.auth.url", signIn.baseUrl)
        others.forEach { (setting, server) -> point(setting, server.baseUrl) }
        // Module names are joined into a single comma-separated value, for example ["a","b"]
        // becomes "a,b".
        point(StoreSplitInstallerFactory.SETTING, json.getAsJsonArray("splitModules").joinToString(",") { it.asString })
        point(DeviceLocationClient.SETTING, json.get("location").asString)
    }

    override fun after() {
        // Servers are stopped before any property is cleared; if a stop action throws, the
        // remaining stops and the clearing do not run.
        stops.forEach { it() }
        settings.forEach(System::clearProperty)
    }

    private fun point(setting: String, url: String) {
        // An empty value counts as unset, so an empty command-line property is replaced and later
        // cleared.
        if (System.getProperty(setting).isNullOrEmpty()) {
            System.setProperty(setting, url)
            settings += setting
        }
    }

    /**
     * A missing section yields an empty set, so its forEach does nothing.
     */
    private fun JsonObject.entries(name: String) = getAsJsonObject(name)?.entrySet().orEmpty()
}
