/*
 * Converts the five-level administrative hierarchy (country, state, city, neighborhood,
 * municipality) between model and event data. Each level goes through the single-level mapper, and
 * a missing level stays null instead of failing the whole conversion. The arguments are
 * positional, so their order must match both constructors.
 */
package address.mapping

import com.quanerex.android.addresses.core.framework.flox.events.data.AdministrativeLevelsData
import com.quanerex.android.addresses.core.model.AdministrativeLevelsModel

fun AdministrativeLevelsModel.toAdministrativeLevelsData(): AdministrativeLevelsData = AdministrativeLevelsData(
    country?.toAdministrativeLevelData(),
    state?.toAdministrativeLevelData(),
    city?.toAdministrativeLevelData(),
    neighborhood?.toAdministrativeLevelData(),
    municipality?.toAdministrativeLevelData()
)

fun AdministrativeLevelsData.toAdministrativeLevelsModel(): AdministrativeLevelsModel = AdministrativeLevelsModel(
    country?.toAdministrativeLevelModel(),
    state?.toAdministrativeLevelModel(),
    city?.toAdministrativeLevelModel(),
    neighborhood?.toAdministrativeLevelModel(),
    municipality?.toAdministrativeLevelModel()
)
