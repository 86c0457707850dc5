package com.quanerex.android.local.storage.io.aes

/**
 * Invalid decrypt exception
 * @property exception [Throwable]
 */
class InvalidDecryptException(val exception: Throwable): Throwable(exception)
