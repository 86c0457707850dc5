package com.quanerex.android.in_app_report.core.domain.entities;

/**
 * The DescriptionRequired class is used when the report description is required.
 */
public final class DescriptionRequired extends ValidationError {

    /**
     * Instance static error.
     */
    public static final DescriptionRequired instance = new DescriptionRequired();

    /**
     * Private so that instance is the only one, and identity comparison works.
     */
    private DescriptionRequired() {
        super("report description is required.", null);
    }
}
