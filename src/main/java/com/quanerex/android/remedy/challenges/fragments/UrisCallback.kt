/*
 * Delivers a list of selected URIs to an implementer in one call.
 */
package com.quanerex.android.remedy.challenges.fragments

import android.net.Uri

interface UrisCallback {
    fun onUrisSelected(uris: List<Uri>)
}
