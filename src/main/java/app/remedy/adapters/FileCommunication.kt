/*
 * Callback through which a row asks its owner to remove a file by Uri.
 */
package app.remedy.adapters

import android.net.Uri

interface FileCommunication{
    fun removeFile(uri:Uri)
}
