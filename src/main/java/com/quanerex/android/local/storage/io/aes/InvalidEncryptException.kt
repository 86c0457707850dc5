package com.quanerex.android.local.storage.io.aes

/**
 * Invalid encrypt exception
 * @param exception [Throwable]
 */
class InvalidEncryptException(exception: Throwable): Throwable(exception)
