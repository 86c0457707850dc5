/*
 * Turns an error screen model into an error brick for Flox, with a single button that fires the
 * given events.
 */
package address.mapping

import com.quanerex.android.errorhandler.ErrorScreenModel
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.flox_models.Action
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import com.quanerex.android.flox.engine.flox_models.error.ErrorBrickData

fun ErrorScreenModel.toErrorBrickData(
    flox: Flox,
    withActions: List<FloxEvent<*>>
): ErrorBrickData {
    // The brick refers to its image by resource entry name, so the drawable id is looked up
    // through the activity's resources; an id that matches no resource makes getResourceEntryName
    // throw Resources.NotFoundException.
    val imageName = flox.appCompatActivityDeprecated.resources.getResourceEntryName(imageRes)
    val action = Action.ActionBuilder().withText(buttonText)
        .withEvents(withActions)
        .build()

    return ErrorBrickData.Builder()
        .setImageName(imageName)
        .setTitle(title)
        .setSubtitle(message)
        .setAction(action)
        .build()
}
