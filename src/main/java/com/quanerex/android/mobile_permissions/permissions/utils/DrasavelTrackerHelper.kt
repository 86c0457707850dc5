package com.quanerex.android.mobile_permissions.permissions.utils

import com.quanerex.android.drasavel.Drasavel
import com.quanerex.android.drasavel.TrackBuilder
import com.quanerex.android.mobile_permissions.permissions.Permission
import com.quanerex.android.mobile_permissions.permissions.models.OptionsBundle

/**
 * Every event path has the form /permissions/mobile + SpecificPath.path + an optional action
 * suffix, which buildPath assembles.
 */
object DrasavelTrackerHelper {

    enum class Flow(internal val flow: String) {
        MODAL_EXPLANATORY("modal_explanatory");
    }

    enum class SpecificPath(internal val path: String) {
        NATIVE("/modal_native"),
        MODAL_EXPLANATORY("/modal_explanatory"),
        MODAL_SETTINGS("/modal_settings"),
        SETTINGS("/settings");
    }

    enum class ActionModal : ActionProvider {
        GO {
            override val action: String
                get() = "/go"
        },
        ABORT {
            override val action: String
                get() = "/abort"
        };
    }

    /**
     * This enum is private, so ACCEPT and DENY come only from grant results. Public callers can
     * send only the ActionModal actions.
     */
    private enum class ActionPermissionResult : ActionProvider {
        ACCEPT {
            override val action: String
                get() = "/accept"
        },
        DENY {
            override val action: String
                get() = "/deny"
        };
    }

    interface ActionProvider {
        val action: String
    }

    /**
     * Builds the tracking path, creates the track with the given factory, adds the data and sends it
     *
     * @param specificPath Path identifier for the type of screen/modal
     * @param dataMap Map containing all tracking metadata (permissions, screen, project, etc.)
     * @param actionProvider Optional action appended to the path (go, abort, accept, deny)
     * @param trackBuilderFactory Function that creates the track builder based on event type
     */
    private fun sendEvent(
        specificPath: SpecificPath,
        dataMap: Map<String, Any>,
        actionProvider: ActionProvider?,
        trackBuilderFactory: (path: String) -> TrackBuilder
    ) {
        val path = buildPath(specificPath, actionProvider)
        // The factory only picks the kind of track, view or event. The path is built beforehand,
        // so both kinds share one path format.
        val trackBuilder = trackBuilderFactory(path)

        trackBuilder.putAll(dataMap)
        trackBuilder.send()
    }

    /**
     * Builds the tracking parameters map with common permission data
     *
     * @param permissions Array of permissions being tracked
     * @param flow Optional flow identifier for analytics
     * @param options Optional UI configuration containing screen and project names
     * @return Map containing permission names, screen, project, and optional flow
     */
    private fun buildTrackingParams(
        permissions: Array<Permission>,
        flow: Flow?,
        options: OptionsBundle?
    ): Map<String, Any> {
        // The linked map keeps keys in insertion order: permissions, screen, project, then flow
        // when present.
        val dataMap = linkedMapOf<String, Any>()

        dataMap["permissions"] = permissionNames(permissions)
        // A null options still sends screen and project, as empty strings. Only flow is left out
        // when it is null.
        dataMap["screen"] = options?.context ?: ""
        dataMap["project"] = options?.project ?: ""
        flow?.let { dataMap["flow"] = it.flow }

        return dataMap
    }

    /**
     * Extracts simple class names from a permission array
     *
     * @param permissions Array of Permission objects
     * @return Array of simple class names as strings
     */
    private fun permissionNames(permissions: Array<Permission>) =
        permissions.map {
            // Only the simple class name is sent, so two entries of the same class both send the
            // same name. Duplicates are kept.
            it.javaClass.simpleName
        }.toTypedArray()

    /**
     * Tracks the result of every permission whose grant state changed, or that was denied again
     */
    fun trackChangedPermissions(
        specificPath: SpecificPath,
        currentPermissionsResult: Map<Permission, Boolean>,
        permissionsResult: Map<Permission, Boolean>,
        flow: Flow?,
        options: OptionsBundle?
    ) {
        currentPermissionsResult.keys.forEach { permission ->
            val previousResult = permissionsResult[permission]
            val newResult = currentPermissionsResult[permission]
            // A permission denied before and still denied is reported again as DENY, so repeated
            // refusals are counted. Granted-to-granted is never reported.
            val bothDenied = previousResult == false && newResult == false

            // Permissions missing from the previous map are skipped, so a result with no earlier
            // value is not tracked here.
            if (previousResult != null && newResult != null) {
                if (previousResult != newResult || bothDenied) {
                    // Each changed permission goes out as its own event, with a one-entry map.
                    trackDrasavelPermissionResultEvent(
                        specificPath = specificPath,
                        permissionsResult = mapOf(permission to newResult),
                        flow = flow,
                        options = options
                    )
                }
            }
        }
    }

    /**
     * Tracks a modal action event (GO or ABORT)
     *
     * @param specificPath The type of modal/screen where the action occurred
     * @param action The modal action (ActionModal.GO or ActionModal.ABORT)
     * @param permissions Array of permissions involved in the modal
     * @param flow Optional flow identifier for analytics
     */
    fun trackDrasavelEvent(
        specificPath: SpecificPath,
        action: ActionModal,
        permissions: Array<Permission>,
        flow: Flow? = null,
        options: OptionsBundle?
    ) {
        val dataMap = buildTrackingParams(
            permissions = permissions,
            flow = flow,
            options = options
        )

        sendEvent(
            specificPath = specificPath,
            dataMap = dataMap,
            actionProvider = action
        ) { path ->
            Drasavel.eventBuilder(path)
        }
    }

    /**
     * Tracks permission result events (ACCEPT or DENY)
     *
     * Creates a separate tracking event for each permission in the result map
     *
     * @param specificPath The type of modal/screen where the permission was requested
     * @param permissionsResult Map of permissions and their grant results
     * @param flow Optional flow identifier for analytics
     */
    fun trackDrasavelPermissionResultEvent(
        specificPath: SpecificPath,
        permissionsResult: Map<Permission, Boolean>,
        flow: Flow?,
        options: OptionsBundle?
    ) {
        // One event is sent per entry, carrying that single permission. An empty map sends
        // nothing.
        permissionsResult.forEach { (permission, isGranted) ->
            val action = when (isGranted) {
                true -> ActionPermissionResult.ACCEPT
                false -> ActionPermissionResult.DENY
            }

            val dataMap = buildTrackingParams(
                permissions = arrayOf(permission),
                flow = flow,
                options = options
            )

            sendEvent(
                specificPath = specificPath,
                dataMap = dataMap,
                actionProvider = action
            ) { path ->
                Drasavel.eventBuilder(path)
            }
        }
    }

    /**
     * Tracks a view event for permission screens/modals
     *
     * Used to track when a permission screen or modal is displayed to the user
     *
     * @param specificPath The type of modal/screen being viewed
     * @param permissions Array of permissions involved in the view
     * @param flow Optional flow identifier for analytics
     */
    fun trackDrasavelView(
        specificPath: SpecificPath,
        permissions: Array<Permission>,
        flow: Flow? = null,
        options: OptionsBundle?
    ) {
        val dataMap = buildTrackingParams(
            permissions = permissions,
            flow = flow,
            options = options
        )

        // With no action provider, a view path ends at the specific path, for example
        // /permissions/mobile/modal_native.
        sendEvent(
            specificPath = specificPath,
            dataMap = dataMap,
            actionProvider = null
        ) { path ->
            Drasavel.viewBuilder(path)
        }
    }

    /**
     * Constructs the full tracking path by combining base path with action path
     *
     * Path structure: /permissions/mobile{specificPath}{action}
     * Example: /permissions/mobile/modal_explanatory/go
     *
     * @param specificPath The specific path identifier (e.g., "/modal_explanatory")
     * @param actionProvider Optional action to append to the path (e.g., accept, deny, go)
     * @return The complete tracking path string
     */
    private fun buildPath(specificPath: SpecificPath, actionProvider: ActionProvider?): String {
        // For example, MODAL_SETTINGS with DENY gives "/permissions/mobile/modal_settings/deny". A
        // null action adds nothing, because orEmpty turns it into "".
        return "/permissions/mobile${specificPath.path}${actionProvider?.action.orEmpty()}"
    }
}
