/*
 * Serializable value holding a screen's title, caller name, requested and missing scopes, and a
 * ConfigurationMode.
 */
package com.quanerex.android.collaborators.behaviours.models

import java.io.Serializable

data class ShieldData(val actionBarTitle: String?, val callerScreenName: String, val requestedScopes: Set<String>,
                      val missingScopes: Set<String>, val mode: ConfigurationMode) : Serializable
