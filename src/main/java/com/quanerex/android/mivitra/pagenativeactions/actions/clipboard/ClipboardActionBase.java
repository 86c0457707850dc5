/*
 * Base for clipboard actions: each instance builds its own ClipboardService from two shared
 * singletons, and subclasses reach it only through the final getter.
 */
package com.quanerex.android.mivitra.pagenativeactions.actions.clipboard;

import clipboard.PlainTextClipDataFactory;
import clipboard.ClipboardAccess;
import clipboard.ClipboardService;
import clipboard.DeviceVersion;

/**
 * Holds the reference to the clipboard API.
 */
public class ClipboardActionBase {

    private ClipboardAccess clipboardGateway = new ClipboardService(PlainTextClipDataFactory.INSTANCE, DeviceVersion.INSTANCE);

    protected final ClipboardAccess getClipboardGateway() {
        return clipboardGateway;
    }
}
