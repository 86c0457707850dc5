package com.quanerex.android.mivitra.pagenativeactions.api;

/**
 * Used to notify WebKit the result of an asynchronous JS request.
 */
public interface NativeValueListener {

    /**
     * Notify to WebKit an integer value response.
     * @param value 32 bit integer value.
     * @param success true if the invoked asynchronous method encountered no errors.
     */
    void onIntValue(int value, boolean success, long nativeRef);

    /**
     * Notify to WebKit a number value response.
     * @param value java double representation of a js number.
     * @param success true if the invoked asynchronous method encountered no errors.
     */
    void onDoubleValue(double value, boolean success, long nativeRef);

    /**
     * Notify to WebKit a boolean value response.
     * @param value true if the invoked asynchronous method encountered no errors.
     */
    void onBooleanValue(boolean value, long nativeRef);
}
