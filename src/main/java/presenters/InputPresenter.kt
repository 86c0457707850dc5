package presenters

import app.validation3.ValidationFactory
import com.quanerex.android.remedy.dtos.Input
import views.InputView

/**
 * Checks the text of one manual input step against its validations and moves the step on: an
 * invalid value shows the error, a value that the server checks is sent for validation, any
 * other is kept and the step advances.
 */
class InputPresenter(private val input: Input, private val view: InputView) {

    private var type: String? = null

    fun setType(type: String?) {
        this.type = type
    }

    /** True when the text fails the step's validations; its callers then keep Next off. */
    fun validate(text: String, position: Int): Boolean =
        !ValidationFactory.validate(input.validations, text).errorMessage.isNullOrEmpty()

    fun submit(text: String) {
        val error = ValidationFactory.validate(input.validations, text).errorMessage
        when {
            !error.isNullOrEmpty() -> view.showError(error)
            "external".equals(input.validationType, ignoreCase = true) -> view.requestValidation(text, type, true)
            else -> {
                view.updateValue(text)
                view.advance()
            }
        }
    }

    /** The field's own delete handling is kept. */
    fun handleDelete(text: String, position: Int): Boolean = false

    fun getDefaultAccessory(): String = "none"

    fun getMaxCharacters(): Int = 0

    fun getInitialText(): CharSequence = input.value.orEmpty()
}
