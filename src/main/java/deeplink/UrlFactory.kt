package deeplink

import android.net.Uri
import com.quanerex.android.login.api.data.ChallengeResponseResource
import loginutil.getLinkHref

/**
 * A factory class dedicated to the creation of Deeplink or navigation URls that are used across the web login.
 */
class UrlFactory {

    /**
     * Creates an URI with which a redirect mechanic can access back the calle URI.
     * The resulting URI maintains the [challengeUrl] as the main url but a "redirect_url" query param is added to point to the [callbackUrl].
     *
     * @param challengeUrl an url. Should be from the challenge UI.
     * @param callbackUrl an url. Should be from the challenge callback URL and will continue the login from the back end.
     */
    fun buildRedirectUri(challengeUrl: String, callbackUrl: String): Uri =
        Uri.parse(challengeUrl).buildUpon()
            .appendQueryParameter("redirect_url", callbackUrl)
            .build()

    /**
     * Creates an URI for the complete challenge page. To be passed on to the "navigate action" to redirect the login to that page.
     *
     * @param resource a [ChallengeResponseResource]. Indicates the resource to re load on the complete challenge page.
     * @param challenge a [ChallengeResponseResource.Challenge]. Indicates the code to send to the complete challenge page so it can call the right resource.
     */
    fun buildCompleteChallengeUri(resource: ChallengeResponseResource, challenge: ChallengeResponseResource.Challenge): Uri {
        // Values are appended in this order and percent-encoded by the builder.
        // "registrationShown" is always sent as the literal "false", and "href" is the resource's
        // "self" link.
        return Uri.parse("shopapp://lgn/complete_challenge").buildUpon()
            .appendQueryParameter("href", resource.getLinkHref("self"))
            .appendQueryParameter("registrationShown", false.toString())
            .appendQueryParameter("challenge_code", challenge.code)
            .appendQueryParameter("tracking_id", resource.trackingId)
            .build()
    }

    /**
     * Creates an URI for the email validation page. To be passed on to the "navigate action" to redirect the login to that page.
     * @param code a [String]. A code to use to resolve the correct challenge.
     */
    fun buildEmailValidationUri(code: String): Uri {
        // The code is percent-encoded as the only query value, so reserved characters in it cannot
        // break the deeplink path.
        return Uri.parse("shopapp://lgn/email_validation/email_flow_blocker").buildUpon()
                .appendQueryParameter("code", code)
                .build()
    }

    /**
     * Creates an URI for the in app web view. To be passed on to the "navigate action" to redirect the login to that page.
     * @param url a [String]. The actual URL to retrieve and show to the user.
     * @param title a [String]. The actual title to be displayed on top of the web view.
     */
    fun buildWebViewUri(url: String, title: String): Uri =
        Uri.parse("shopapp://webview/").buildUpon()
            .appendQueryParameter("webkit-engine", "2")
            .appendQueryParameter("authentication_mode", "none")
            .appendQueryParameter("url", url)
            .appendQueryParameter("use_web_title", "false")
            .appendQueryParameter("bar_title", title)
            .build()

    /**
     * Safely extracts the callback [Uri] from a challenge or uses a default one.
     */
    fun getCallbackUri(challenge: ChallengeResponseResource.Challenge): Uri =
        Uri.parse(challenge.callbackUrl ?: CHALLENGE_CALLBACK_URL)

    /**
     * Holds the fallback callback used when a challenge does not provide its own.
     */
    companion object {
        // Used only when callbackUrl is null. An empty callbackUrl is parsed as given and does not
        // fall back to this.
        private const val CHALLENGE_CALLBACK_URL = "https://www.shop.example/mobileCallback"
    }
}
