/*
 * Reads and drives a WebView's back-forward history. getHistory takes a fresh copy of the list on
 * each call and converts it into HistoryItem and BackForwardHistory objects, while canGoBack and
 * goBack turn a step count into a negative offset.
 */
package app.history

import delegates.ErrorMappers
import android.webkit.WebBackForwardList
import android.webkit.WebView
import kotlin.math.abs

/**
 * Implements back-forward history navigation abstractions.
 */
class WebHistoryNavigator(view: WebView?) {

    private val webView: WebView? by ErrorMappers.of(view)
    private var backForwardList: WebBackForwardList? = null

    fun getHistory(): BackForwardHistory {
        refreshBackForwardList()

        val historyItems = mutableListOf<HistoryItem>()

        backForwardList?.let {
            for (i in 0 until it.size) {
                val historyItem = it.getItemAtIndex(i)

                historyItems.add(
                    HistoryItem(
                        index = i,
                        url = historyItem?.url,
                        originalUrl = historyItem?.originalUrl,
                        title = historyItem?.title
                    )
                )
            }

            return BackForwardHistory(
                currentIndex = it.currentIndex,
                items = historyItems
            )
        }
        // Without a WebView or a copied list, the result is an empty history with current index
        // -1.
        return BackForwardHistory(
            currentIndex = -1,
            items = emptyList()
        )
    }

    /**
     * Steps are made negative whatever their sign, and null means one step: steps of 3 or -3 both
     * give an offset of -3.
     */
    fun canGoBack(steps: Int?): Boolean =
        webView?.canGoBackOrForward((steps?.let { abs(it) } ?: 1) * -1) ?: false

    fun goBack(steps: Int?) {
        webView?.goBackOrForward((steps?.let { abs(it) } ?: 1) * -1)
    }

    private fun refreshBackForwardList() {
        backForwardList = webView?.copyBackForwardList()
    }
}
