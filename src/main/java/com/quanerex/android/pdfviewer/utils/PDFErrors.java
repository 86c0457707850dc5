package com.quanerex.android.pdfviewer.utils;

/**
 * Why the PDF viewer could not show its document.
 */
public enum PDFErrors {
    DEFAULT,
    INVALID_URL,
    NETWORK,
    DOESNT_EXIST,
    UNAUTHORIZED,
    FORBIDDEN,
    SERVER,
    CONTENT_TYPE
}
