/*
 * Plain Throwable whose message is the code as decimal text, so 7 gives "7".
 */
package com.quanerex.android.dynamic.exceptions

class InstallationFailedCodeErrorException(errorCode: Int): Throwable(errorCode.toString())
