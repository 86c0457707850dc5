/*
 * Callback invoked after the list of attached files has changed.
 */
package app.remedy.adapters

interface FileUpdater{
    fun onFileChanged()
}
