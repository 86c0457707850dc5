/*
 * Returns the repository's single-sign-on data or null; ValmeVexUseCase turns that null into
 * SingleSignOnDataRequiredException before signing a ticket.
 */
package com.quanerex.android.authentication.valmevex.domain.usecase

import app.auth.device.SingleSignOnRepository
import com.quanerex.android.authentication.valmevex.domain.model.SingleSignOnData

internal class SingleSignOnDataUseCase(private val repository: SingleSignOnRepository = SingleSignOnRepository()) {
    fun getSingleSignOnData(): SingleSignOnData? = repository.getSingleSignOnData()
}
