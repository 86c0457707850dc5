/*
 * Serves ValidationStep requests with a ShieldValidationStep built from the URL query params and a
 * behaviour registry; the registry is fetched with resolve rather than getService.
 */
package com.quanerex.android.mivitra.page.di

import app.collaborators.ShieldValidationStep
import app.collaborators.ValidationStep
import app.common.di.ServiceLocator
import behaviours.BehaviourRegistry
import uri.params.UrlQueryParams

internal object ValidationStepFactory : (ServiceLocator) -> ValidationStep {
    override fun invoke(locator: ServiceLocator) = ShieldValidationStep(
        queryParams = locator.getService(UrlQueryParams::class.java),
        behaviourHolder = locator.resolve(BehaviourRegistry::class.java)
    )
}
