package app.devmode.urlproxy

import com.quanerex.android.developer_mode.data.model.urlproxy.Action

/**
 * Implementations return an Action, either the given one or a replacement, or null while their form
 * is incomplete.
 */
internal interface UrlProxyInterceptor {

    /**
     * Intercepts an [Action].
     *
     * @param action the action to be evaluated.
     * @return the resulting [Action], or null.
     */
    fun intercept(action: Action?): Action?
}
