package com.quanerex.android.networking;

/**
 * One part of a multipart request: a form field and its value (a file URL).
 */
public class MultipartBody {

    private final String fieldName;
    private final Object fieldValue;

    public MultipartBody(final String fieldName, final Object fieldValue) {
        this.fieldName = fieldName;
        this.fieldValue = fieldValue;
    }

    public String getFieldName() {
        return fieldName;
    }

    public Object getFieldValue() {
        return fieldValue;
    }
}
