package com.quanerex.android.mivitra.core.config.webview;

import android.webkit.ConsoleMessage;

/**
 * Receives messages emitted by the page's JavaScript console.
 */
public interface ConsoleMessageListener {
    /**
     * Receives the platform ConsoleMessage, which carries the text, level, source id and line
     * number.
     */
    void onConsoleMessage(ConsoleMessage consoleMessage);
}
