/*
 * Keeps an Android Context in a private property and exposes no members.
 */
package storage.files

import android.content.Context

class AppContextHolder(private val context: Context)
