/*
 * Message-only exception that getSuspending raises when fallback supplies no Throwable.
 */
package com.quanerex.android.uicomponents.resourceprovider.builder

class ExecuteBuilderException(message: String) : Exception(message)
