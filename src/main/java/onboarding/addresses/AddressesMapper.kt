/*
 * Converts the addresses challenge DTOs into onboarding domain models; the challenge mapper nests
 * the form mapper for its addresses field.
 */
package onboarding.addresses

import com.quanerex.android.remedy.prinolin.challenges.addresses.model.AddressesFormModel
import com.quanerex.android.remedy.prinolin.dtos.AddressesForm
import com.quanerex.android.remedy.prinolin.dtos.challenge.OUAddresses
import models.AddressesOnboardingModel
import mappers.mapErrors
import mappers.mapProgress
import mappers.mapValidations

object AddressesMapper {
    /**
     * The four configuration values are passed by position, so their order must match the
     * Configuration constructor, while id, type and trackId stay on the outer model.
     */
    fun AddressesForm.toAddressesFormModel(): AddressesFormModel {
        val configuration = AddressesFormModel.Configuration(
            initiative,
            site,
            addressId,
            formConfigurations
        )
        return AddressesFormModel(id, type, trackId, configuration)
    }

    /**
     * Copies the scalar fields by name and delegates validations, errors and progress to the
     * shared mappers.
     */
    fun OUAddresses.toAddressesChallengeModel(): AddressesOnboardingModel =
        AddressesOnboardingModel(
            token = token,
            trackId = trackId,
            trackInitiative = trackInitiative,
            isLastChallenge = isLastChallenge,
            validations = validations.mapValidations(),
            errors = errors.mapErrors(),
            progress = progress.mapProgress(),
            addressesForm = addresses.toAddressesFormModel()
        )
}
