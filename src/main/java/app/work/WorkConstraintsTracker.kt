/*
 * Declares this file's log tag, built with WorkManager's Logger.tagWithPrefix.
 */
package app.work

import androidx.work.Logger

private val TAG = Logger.tagWithPrefix("WorkConstraintsTracker")
