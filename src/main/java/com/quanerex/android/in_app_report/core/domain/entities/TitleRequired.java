package com.quanerex.android.in_app_report.core.domain.entities;

/**
 * The TitleRequired class is used when the report title is required.
 */
public final class TitleRequired extends ValidationError {

    /**
     * Instance static error.
     */
    public static final TitleRequired instance = new TitleRequired();

    /**
     * Private so that instance is the only value ever created.
     */
    private TitleRequired() {
        super("report title is required.", null);
    }
}
