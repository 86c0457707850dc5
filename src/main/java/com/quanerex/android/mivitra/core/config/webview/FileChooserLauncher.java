/*
 * Describes picking files with accept types, a single or multiple mode and a capture flag, with
 * the chosen uris handed to a callback; the nested ModeMapper singleton converts the
 * WebChromeClient file chooser mode into Mode.
 */
package com.quanerex.android.mivitra.core.config.webview;

import android.net.Uri;

import kotlin.Unit;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Launches a file chooser for {@code <input type="file">} requests and hands the picked uris
 * to the callback.
 */
public interface FileChooserLauncher {

    void launch(
            List<String> acceptTypes,
            Mode mode,
            boolean captureEnabled,
            Function1<? super List<? extends Uri>, Unit> callback
    );

    enum Mode {
        SINGLE,
        MULTIPLE
    }

    final class ModeMapper {

        static final ModeMapper INSTANCE = new ModeMapper();

        public final Mode toMode(Integer chromeClientMode) {
            // Only MODE_OPEN_MULTIPLE maps to MULTIPLE; null and every other value, such as
            // MODE_OPEN or MODE_SAVE, give SINGLE.
            return (chromeClientMode != null && chromeClientMode == android.webkit.WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE)
                    ? Mode.MULTIPLE
                    : Mode.SINGLE;
        }

        private ModeMapper() {}
    }

    ModeMapper INSTANCE__ModeMapper = ModeMapper.INSTANCE;
}
