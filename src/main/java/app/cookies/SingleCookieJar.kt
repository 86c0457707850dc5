package app.cookies

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * Cookie jar that only stores a single cookie
 * and does not provide any further management of cookies.
 *
 * @property cookies list of cookies
 * @constructor
 * By default, this jar will store and send the _d2id cookie.
 *
 * @param cookieName name of the cookie, "_d2id" by default
 * @param cookieDomain domain of the cookie
 * @param drasavelUniqueId value of the cookie, empty by default
 */
class SingleCookieJar(
    cookieName: String = "_d2id",
    cookieDomain: String = "shop.example",
    drasavelUniqueId: String = "",
) : CookieJar {
    private val cookies = mutableListOf<Cookie>()

    /**
     * The cookie is built once at construction, so every request carries the same value, even an
     * empty one.
     */
    init {
        cookies.add(
            Cookie.Builder()
                .name(cookieName)
                .value(drasavelUniqueId)
                .domain(cookieDomain)
                .build(),
        )
    }

    /**
     * The URL is not checked, so requests to any host receive this cookie.
     */
    override fun loadForRequest(url: HttpUrl): List<Cookie> = cookies

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        // Response cookies are ignored; only the single configured cookie is sent
    }
}
