package resources.view

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.savedstate.Recreator
import androidx.savedstate.SavedStateRegistry

/**
 * Attaches a [SavedStateRegistry] to the lifecycle of its owner and forwards
 * the restore and save calls to it.
 */
class SavedStateRestarter private constructor(private val owner: SavedStateOwner) {

    /**
     * Set by attach(), so performRestore() attaches at most once on its own.
     */
    private var restored = false
    private val registry = SavedStateRegistry()

    /**
     * Attaches the registry to the owner's lifecycle.
     *
     * Must be called during the owner's initialization stage.
     */
    fun attach() {
        val lifecycle: Lifecycle = owner.lifecycle
        // Observers and the registry must be attached before the lifecycle moves past INITIALIZED.
        check(lifecycle.currentState == Lifecycle.State.INITIALIZED) {
            "Restarter must be created only during owner's initialization stage"
        }
        // The Recreator observer is added before the registry is attached to the same lifecycle.
        lifecycle.addObserver(Recreator(owner))
        registry.performAttach(lifecycle)
        restored = true
    }

    /**
     * Restores the state saved in [bundle], attaching first if needed.
     *
     * Must be called before the owner is started.
     *
     * @param bundle The Bundle created in [performSave]
     */
    fun performRestore(bundle: Bundle?) {
        // Lets callers restore without first calling attach() themselves.
        if (!restored) {
            attach()
        }
        val lifecycle: Lifecycle = owner.lifecycle
        // State must be restored before the owner reaches STARTED; a restore during or after start
        // fails here.
        check(!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            "performRestore cannot be called when owner is ${lifecycle.currentState}"
        }
        // A null bundle is passed through when there is no saved state.
        registry.performRestore(bundle)
    }

    /**
     * The [SavedStateRegistry] controlled by this object.
     */
    fun getSavedStateRegistry(): SavedStateRegistry {
        return registry
    }

    /**
     * Saves the state from this object to a Bundle
     *
     * @param outBundle The bundle the state is written to.
     */
    fun performSave(outBundle: Bundle) {
        registry.performSave(outBundle)
    }

    companion object {
        @JvmStatic
        fun create(owner: SavedStateOwner): SavedStateRestarter {
            return SavedStateRestarter(owner)
        }
    }
}
