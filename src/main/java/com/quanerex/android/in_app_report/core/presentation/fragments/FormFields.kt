package com.quanerex.android.in_app_report.core.presentation.fragments

import com.quanerex.android.andesui.textfield.AndesTextfield
import com.quanerex.android.andesui.textfield.state.AndesTextfieldState
import com.quanerex.android.in_app_report.databinding.InAppReportUserReportErrorBinding

/**
 * The title and description fields of the report form: an empty one is marked in error, a filled
 * one loses an earlier error mark.
 */
internal object FormFields {

    fun readTitle(binding: InAppReportUserReportErrorBinding): String = binding.inAppReportTitle.text.orEmpty()

    fun readDescription(binding: InAppReportUserReportErrorBinding): String =
        binding.inAppReportDescription.text.orEmpty()

    fun validateTitle(binding: InAppReportUserReportErrorBinding) = validate(binding.inAppReportTitle)

    fun validateDescription(binding: InAppReportUserReportErrorBinding) = validate(binding.inAppReportDescription)

    private fun validate(field: AndesTextfield) {
        if (field.text.isNullOrBlank()) {
            field.state = AndesTextfieldState.ERROR
        } else {
            field.state = AndesTextfieldState.IDLE
            field.helper = null
        }
    }
}
