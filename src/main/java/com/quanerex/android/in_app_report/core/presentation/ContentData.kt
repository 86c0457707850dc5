/*
 * Mutable holder for a report dialog's texts and button callbacks, defaulting to empty strings and
 * no-op actions.
 */
package com.quanerex.android.in_app_report.core.presentation

class ContentData {
    var title: String = ""
    var message: String = ""
    var primaryButtonText: String = ""
    var onPositiveAction: () -> Unit = {}
    var onNegativeAction: () -> Unit = {}
    var secondaryButtonText: String = ""
}
