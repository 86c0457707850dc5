package com.quanerex.android.in_app_report.core.presentation

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import app.ui.hideKeyboard
import com.google.android.material.snackbar.Snackbar
import com.quanerex.android.in_app_report.R
import com.quanerex.android.in_app_report.core.presentation.model.Attachment
import java.io.FileNotFoundException

/**
 * Makes the one snackbar of the form on its root, which showSnackbar then reuses.
 */
fun Fragment.attachSnackbar(root: View) {
    root.setTag(R.id.in_app_report_snackbar, Snackbar.make(root, "", Snackbar.LENGTH_LONG))
}

fun Fragment.showSnackbar(root: View, message: String) {
    (root.getTag(R.id.in_app_report_snackbar) as Snackbar).setText(message).show()
}

/**
 * The screen event's data: its path and the query parameter named key of the deep link that
 * opened the form.
 */
fun Fragment.buildTrackingData(key: String): Map<String, Any> = mapOf(
    "path" to "/in_app_report/report",
    key to (requireActivity().intent.data?.getBooleanQueryParameter(key, false) ?: false)
)

fun Fragment.dismissKeyboard() {
    requireActivity().hideKeyboard(view?.findFocus())
}

fun Fragment.openGallery(requestCode: Int) {
    startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), requestCode)
}

/**
 * Reads the picked file; a URI that can't be opened throws FileNotFoundException.
 */
fun Fragment.toAttachment(uri: Uri): Attachment {
    val resolver = requireContext().contentResolver
    val bytes = resolver.openInputStream(uri)?.use { it.readBytes() }
        ?: throw FileNotFoundException(uri.toString())
    return Attachment(uri.lastPathSegment ?: "attachment", resolver.getType(uri) ?: "image/*", bytes)
}
