package com.quanerex.android.networking.exception;

/** Refuses a call while the device is idle. */
public class DozeModeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public DozeModeException() {
        super("The device is idle (doze mode): no network access");
    }
}
