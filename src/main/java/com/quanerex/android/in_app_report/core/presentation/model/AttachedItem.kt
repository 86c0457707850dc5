package com.quanerex.android.in_app_report.core.presentation.model

import android.graphics.Bitmap

/**
 * A file the user picked to send with the report.
 */
class Attachment(val name: String, val mimeType: String, val bytes: ByteArray)

sealed class AttachedItem(val attachment: Attachment)

class AttachedImage(attachment: Attachment, val thumbnail: Bitmap?) : AttachedItem(attachment)

/**
 * A tap on an attached item, which takes it off the report.
 */
class AttachedItemClick(val item: AttachedItem)
