/*
 * Reads, writes and clears the system clipboard as plain text through the context's clipboard
 * manager. Clip data comes from an injected factory and the SDK level from an injected provider,
 * so either can be swapped. Each operation logs any exception at error level and rethrows it
 * wrapped in a clipboard read or write exception.
 */
package clipboard

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import appconfig.AppConfigHolder
import app.logging.LogEntry
import com.quanerex.android.app_monitoring.core.services.logs.LogSeverityLevel
import com.quanerex.android.mivitra.pagenativeactions.actions.clipboard.exceptions.ClipboardReadException
import com.quanerex.android.mivitra.pagenativeactions.actions.clipboard.exceptions.ClipboardWriteException
import com.quanerex.android.mivitra.pagenativeactions.actions.clipboard.getClipboardManager

class ClipboardService(
    private val clipDataProvider: ClipDataFactory,
    private val buildVersionProvider: VersionProvider
) : ClipboardAccess {

    @Throws(ClipboardWriteException::class)
    override fun writeText(
        context: Context,
        text: String
    ) = try {
        // The text also serves as the clip label.
        context.getClipboardManager().setPrimaryClip(clipDataProvider.createClipData(text, text))
    } catch (e: Exception) {
        AppConfigHolder.logger.log(LogEntry(LogSeverityLevel.ERROR, "Failure while writing clipboard", mapOf("exception" to e)))
        throw ClipboardWriteException("Failure while writing clipboard", e)
    }

    @Throws(ClipboardReadException::class)
    override fun readText(
        context: Context
    ): String? = try {
        // The result is null when there is no primary clip or when its first item has no text.
        context.getClipboardManager().primaryClip?.getItemAt(0)?.text?.toString()
    } catch (e: Exception) {
        AppConfigHolder.logger.log(LogEntry(LogSeverityLevel.ERROR, "Failure while reading clipboard", mapOf("exception" to e)))
        throw ClipboardReadException("Failure while reading clipboard", e)
    }

    @SuppressLint("NewApi")
    @Throws(ClipboardWriteException::class)
    override fun clear(
        context: Context
    ) = try {
        val manager = context.getClipboardManager()
        // From Android P the clip is cleared outright; older versions overwrite it with an empty
        // clip from the factory instead.
        if (buildVersionProvider.getSdkInt() >= Build.VERSION_CODES.P) {
            manager.clearPrimaryClip()
        } else {
            manager.setPrimaryClip(clipDataProvider.createClipData("", ""))
        }
    } catch (e: Exception) {
        AppConfigHolder.logger.log(LogEntry(LogSeverityLevel.ERROR, "Failure while writing clipboard", mapOf("exception" to e)))
        throw ClipboardWriteException("Failure while writing clipboard", e)
    }

    companion object
}
