package com.quanerex.android.mivitra.pagenativeactions.actions.clipboard;

import clipboard.ClipDataFactory;
import clipboard.ClipboardAccess;
import clipboard.ClipboardService;
import clipboard.DeviceVersion;

/**
 * Holds the reference to the clipboard API.
 */
public class ClipboardActionBase {

    private ClipboardAccess clipboardGateway = new ClipboardService(ClipDataFactory.INSTANCE, DeviceVersion.INSTANCE);

    protected final ClipboardAccess getClipboardGateway() {
        return clipboardGateway;
    }
}
