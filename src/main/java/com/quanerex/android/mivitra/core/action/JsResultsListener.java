/*
 * Callback that receives JavaScript results keyed by string.
 */
package com.quanerex.android.mivitra.core.action;

import com.quanerex.android.mivitra.core.js.message.JsResult;

import java.util.Map;

public interface JsResultsListener {
    void onResults(Map<String, JsResult> jsResultMap);
}
