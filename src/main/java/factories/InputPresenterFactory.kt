package factories

import android.content.Context
import com.quanerex.android.remedy.dtos.Input
import presenters.InputPresenter
import views.InputView

/**
 * Makes the presenter of a manual input step.
 */
object InputPresenterFactory {

    @JvmStatic
    fun create(input: Input, context: Context?, view: InputView, configurationToken: String?): InputPresenter =
        InputPresenter(input, view)
}
