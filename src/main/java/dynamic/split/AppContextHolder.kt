/*
 * Holds a Context given at construction and exposes none of it, since the property is private.
 */
package dynamic.split

import android.content.Context

class AppContextHolder(private val context: Context)
