/*
 * Process-wide holder that exposes a form only while a callback runs, so code called inside
 * runWithForm can read it through getCurrentForm.
 */
package app.form

import com.quanerex.android.addresses.core.framework.flox.bricks.data.FormData

object CurrentFormHolder {
    private var currentForm: FormData? = null

    fun getCurrentForm(): FormData? = currentForm

    // The form is only available while withCurrentForm runs.
    fun runWithForm(data: FormData?, withCurrentForm: () -> Unit) {
        // A null argument becomes an empty FormData, so the getter returns non-null inside the
        // block.
        currentForm = data ?: FormData()
        withCurrentForm()
        currentForm = null
    }
}
