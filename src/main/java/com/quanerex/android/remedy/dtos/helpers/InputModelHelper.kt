package com.quanerex.android.remedy.dtos.helpers

import android.content.Context
import com.quanerex.android.remedy.R
import com.quanerex.android.remedy.dtos.InputModel

/**
 * This string helpers has been create to
 * solve and isolate the logic of the input model to display
 * the errorMessages
 */
object InputModelHelper {

    /**
     * Returns the error message to the inputModel according to current state of model
     *
     * @param inputModel that we going to use to extract info related to messages
     * @param context to retrieve texts from Android internal
     * @return the String with formatted error
     */
    fun getErrorMessage(inputModel: InputModel, context: Context): String? {
        // The label of a selected prefix takes precedence over validationCase, and either one may
        // be null.
        val validationCase = inputModel.prefix?.itemSelected?.label ?: inputModel.validationCase
        // The identity message is used only when there is a case to insert. Otherwise identity
        // falls through to errorMessage, which may be null.
        return if (inputModel.type.equals("identity", ignoreCase = true) && !validationCase.isNullOrEmpty()) {
            context.getString(R.string.remedy_input_wrong_cuit_or_cuil)
                .replace("%@", validationCase)
        } else if (inputModel.type.equals("birthdate", ignoreCase = true)) {
            context.getString(R.string.remedy_birthdate_invalid_format)
        } else {
            inputModel.errorMessage
        }
    }
}
