/*
 * Writes one log line through the given WebkitLogger that summarises the received query
 * parameters, or a fixed message when the list is empty.
 */
package com.quanerex.android.mivitra.page.logging

import webkit.logging.WebkitLogger

class PageLogFormatter {
    fun logQueryParams(
        webkitLogger: WebkitLogger,
        queryParams: List<Pair<String, String?>>,
    ) {
        if (queryParams.isEmpty()) {
            webkitLogger.log("No Query Params were received.")
            return
        }
        // For example, [("a", "1"), ("b", null)] logs "Query params received: {param name: a,
        // value: 1}, {param name: b}." A null or empty value drops the value part.
        webkitLogger.log(
            queryParams.joinToString(prefix = "Query params received: ", postfix = ".", separator = ", ") { (
                                                                                                                paramName,
                                                                                                                value,
                                                                                                            ), ->
                if (value.isNullOrEmpty()) "{param name: $paramName}" else "{param name: $paramName, value: $value}"
            },
        )
    }
}
