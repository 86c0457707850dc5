/*
 * Converts a single administrative level between the model and the event data by copying its id
 * and name, in either direction.
 */
package address.mapping

import com.quanerex.android.addresses.core.framework.flox.events.data.AdministrativeLevelData
import com.quanerex.android.addresses.core.model.AdministrativeLevelModel

fun AdministrativeLevelModel.toAdministrativeLevelData(): AdministrativeLevelData = AdministrativeLevelData(id, name)

fun AdministrativeLevelData.toAdministrativeLevelModel(): AdministrativeLevelModel = AdministrativeLevelModel(id, name)
