package storageteam

import app.localstorage.LocalStorageFacade
import app.storage.StorableRepository
import app.storage.catalog.PropertyId
import app.storage.catalog.TeamId
import java.io.Serializable
import storage.result.LocalStorageResult

/**
 * The key-value storage of this property under the given team.
 */
fun <S : Serializable> PropertyId<S>.withSpecificTeam(team: TeamId): LocalStorageResult<StorableRepository<S>> =
    LocalStorageFacade.resolveData(this, team)
