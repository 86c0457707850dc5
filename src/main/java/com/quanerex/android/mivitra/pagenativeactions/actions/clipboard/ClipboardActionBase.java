package com.quanerex.android.mivitra.pagenativeactions.actions.clipboard;

import clipboard.ClipDataFactory2;
import clipboard.ClipboardAccess;
import clipboard.ClipboardService;
import clipboard.DeviceVersion;

/**
 * Holds the reference to the clipboard API.
 */
public class ClipboardActionBase {

    private ClipboardAccess clipboardGateway = new ClipboardService(ClipDataFactory2.INSTANCE, DeviceVersion.INSTANCE);

    protected final ClipboardAccess getClipboardGateway() {
        return clipboardGateway;
    }
}
