package com.quanerex.android.in_app_report.core.domain.entities;

/**
 * The AttachContentRequired class is used when the report resource attached is required.
 */
public final class AttachContentRequired extends ValidationError {
    /**
     * Instance static error.
     */
    public static final AttachContentRequired instance = new AttachContentRequired();

    /**
     * Private so the shared instance is the only one, reused for every missing attachment.
     */
    private AttachContentRequired() {
        super("resource attached is required.", null);
    }
}
