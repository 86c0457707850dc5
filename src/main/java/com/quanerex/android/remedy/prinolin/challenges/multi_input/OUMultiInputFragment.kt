/*
 * Shows one input widget per input of a multi-input step and wires each widget back to the view
 * model. bindComponents observes the view model's input list. Each emission adds widgets stacked
 * under the explanation widget, registers them, and then asks the view model to show step errors.
 * Widget events display their tracking error and trigger validation, and every resume revalidates
 * the whole step.
 */
package com.quanerex.android.remedy.prinolin.challenges.multi_input

import android.content.res.Resources
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.quanerex.android.remedy.dtos.responses.ChallengeResponse
import com.quanerex.android.remedy.prinolin.core.base.middle_base.OUMiddleBaseFragment
import com.quanerex.android.remedy.prinolin.widgets.ExplanationWidget
import com.quanerex.android.remedy.prinolin.widgets.UserInputWidget
import components.ChallengeComponent
import remedy.R
import app.tracking5.TrackingEvent

open class OUMultiInputFragment : OUMiddleBaseFragment<MultiInputViewModel>() {

     companion object {
        @JvmStatic
        fun newInstance(): OUMultiInputFragment = OUMultiInputFragment()
    }

    override fun getLayoutId(): Int = R.layout.ou_multi_input_fragment

    override fun createChallengeViewModel(response: ChallengeResponse): MultiInputViewModel {
        val factory = MultiInputViewModelFactory(response)
        // ViewModelProvider keeps the instance scoped to this fragment and calls the factory only
        // when none is stored yet, so a recreated view reuses the existing view model.
        return ViewModelProvider(this, factory).get(MultiInputViewModel::class.java)
    }

    override fun bindComponents() {
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, and
        // rendering goes through runIfAdded so a detached fragment skips it.
        viewModel.userInputsLiveData.observe(viewLifecycleOwner) { inputs ->
            runIfAdded {
                renderInputs(inputs)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.validateChallenge()
    }

    private fun renderInputs(inputs: List<ChallengeComponent>) {
        var firstView = true
        var previousViewId = (requireView().findViewById<ExplanationWidget>(R.id.explanation_widget)!!).id
        // Each widget's top hangs from the previous view's bottom, starting at the explanation
        // widget. For inputs A, B and C, A sits 32dp below the explanation widget, B sits 24dp
        // below A, and C sits 24dp below B, all inset 20dp from the container's start and end.
        inputs.forEach {
            val userInputWidget = createUserInputWidget(it)
            requireView().findViewById<ConstraintLayout>(R.id.inputs_container)!!
                .addView(userInputWidget, 0)

            val margin = if(firstView) 32 else 24
            firstView = false
            val constraintSet = ConstraintSet()
            // Cloned after the new widget is added, so the constraints already on the container
            // are kept and the new ones are added to them.
            constraintSet.clone(requireView().findViewById<ConstraintLayout>(R.id.inputs_container)!!)
            constraintSet.connect(
                userInputWidget.id,
                ConstraintSet.TOP,
                previousViewId,
                ConstraintSet.BOTTOM,
                margin.asPx()
            )
            constraintSet.connect(
                userInputWidget.id,
                ConstraintSet.START,
                requireView().findViewById<ConstraintLayout>(R.id.inputs_container)!!.id,
                ConstraintSet.START,
                20.asPx()
            )
            constraintSet.connect(
                userInputWidget.id,
                ConstraintSet.END,
                requireView().findViewById<ConstraintLayout>(R.id.inputs_container)!!.id,
                ConstraintSet.END,
                20.asPx()
            )
            constraintSet.applyTo(requireView().findViewById<ConstraintLayout>(R.id.inputs_container)!!)
            this.registerWidget(userInputWidget)
            previousViewId = userInputWidget.id
        }
        viewModel.showStepErrors()
    }

    private fun createUserInputWidget( model: ChallengeComponent) = UserInputWidget(context).apply {
        // A generated id lets ConstraintSet refer to the widget. The tag holds the model id, or an
        // empty string when the id is null.
        id = View.generateViewId()
        tag = model.id ?: ""
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
        )

        setData(model)

        setListener(object : UserInputWidget.InputListener {
            override fun onInputChanged(model: ChallengeComponent?, event: TrackingEvent?) {
                event?.run {
                    showError(event)
                }
                // Every change revalidates the whole step, while a settled input runs only its own
                // validations through onInputChanged.
                viewModel.validateChallenge()
            }

            override fun onInputSettled(model: ChallengeComponent?, event: TrackingEvent?) {
                event?.run {
                    showError(event)
                }
                model?.run {
                    viewModel.onInputChanged(this)
                }
            }

            override fun onInputFocused(model: ChallengeComponent?, event: TrackingEvent?) {
                event?.run {
                    showError(event)
                }
            }
        })
    }

    // Runs the action on the UI thread only while the fragment is attached.
    private fun Fragment?.runIfAdded(action: () -> Unit) {
        if (this == null) return
        if (!isAdded) return
        // If the fragment has no activity, the action is dropped.
        activity?.runOnUiThread { action() }
    }

    // Converts a dp value to pixels.
    private fun Int.asPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()
}
