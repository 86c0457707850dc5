package com.quanerex.android.networking;

/**
 * The HTTP methods a call may use.
 */
public enum HttpMethod {
    GET, POST, PUT, DELETE, HEAD
}
