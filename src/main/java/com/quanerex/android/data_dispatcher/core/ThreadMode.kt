/*
 * Lets this package use the commons ThreadMode enum under the same name.
 */
package com.quanerex.android.data_dispatcher.core

typealias ThreadMode = com.quanerex.android.commons.data.dispatcher.ThreadMode
