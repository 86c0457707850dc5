/*
 * Generic callback that receives either a result value or the error that prevented one.
 */
package com.quanerex.android.pdfviewer.utils;

public interface ResultCallback<T> {
    void success(T data);

    void onFailure(Throwable error);
}
