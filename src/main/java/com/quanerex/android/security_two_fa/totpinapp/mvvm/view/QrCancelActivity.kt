/*
 * Displays a cancellation screen for a conformity flow, with title, body and button labels
 * supplied by a ConformityFlowViewModel. The onCreate method reads the required extras, wires the
 * clicks, obtains the view model and observes its texts before asking it to load texts for the
 * flow and track the screen. The primary button tracks the action and opens the security deep
 * link. The second button tracks the action and goes home with CLEAR_TOP. Both buttons finish this
 * activity.
 */
package com.quanerex.android.security_two_fa.totpinapp.mvvm.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.quanerex.android.collaborators.behaviours.CollaboratorsShieldBehaviour
import com.quanerex.android.commons.core.AbstractActivity
import com.quanerex.android.security_two_fa.totpinapp.mvvm.viewmodel.ConformityFlowViewModel
import com.quanerex.android.security_two_fa.totpinapp.mvvm.viewmodel.FlowEnum
import com.quanerex.android.security_two_fa.totpinapp.mvvm.viewmodel.QrCancelViewModelFactory
import behaviours.BehaviourRegistry
import databinding.QrCancelBinding
import intents.SafeIntent
import totp.flow.FlowMessages

class QrCancelActivity : AbstractActivity() {

    private val binding by lazy { QrCancelBinding.inflate(layoutInflater) }
    private lateinit var viewModel: ConformityFlowViewModel
    /**
     * These defaults are replaced in readIntentExtras before any other use.
     */
    private var flow: FlowEnum = FlowEnum.FLOW_UNDEFINED
    private var challengeId: String = ""
    private var conformityType: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        readIntentExtras()
        setupClickListeners()

        // The factory result is cast, so any other type throws ClassCastException.
        viewModel = QrCancelViewModelFactory.creator(this) as ConformityFlowViewModel
        observeViewModel()

        // Observers are attached first, so the texts this loads reach the views.
        viewModel.loadFlowTexts(flow)
        viewModel.trackScreen(challengeId, conformityType)
    }

    private fun readIntentExtras() {
        // All three extras are mandatory, because a missing bundle or key throws
        // NullPointerException from !! during onCreate.
        flow = intent.extras!!.getParcelable("flow")!!
        challengeId = intent.extras!!.getString("challengeId")!!
        conformityType = intent.extras!!.getString("conformity_type")!!
    }

    private fun setupClickListeners() {
        // The method references need the public (View) signatures of primaryOnClick and
        // secondOnClick.
        binding.primaryButton.setOnClickListener(::primaryOnClick)
        binding.secondButton.setOnClickListener(::secondOnClick)
    }

    private fun observeViewModel() {
        viewModel.apply {
            titleText.observe(this@QrCancelActivity, setupTitle)
            contentText.observe(this@QrCancelActivity, setupContent)
            primaryButtonText.observe(
                this@QrCancelActivity,
                setupPrimaryButton
            )
            secondButtonText.observe(
                this@QrCancelActivity,
                setupSecondButton
            )
        }
    }

    fun goToHome() {
        SafeIntent(this, FlowMessages.getHomeDeepLink(this))
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).apply {
                startActivity(this)
            }
        finish()
    }

    fun goToNextScreen() {
        SafeIntent(this, FlowMessages.getSecurityDeepLink(this)).apply {
            startActivity(this)
        }
        finish()
    }

    /**
     * Tracking runs before navigation, using the challengeId and conformityType read from the
     * extras.
     */
    fun primaryOnClick(view: View) {
        viewModel.trackCheckSecurity(challengeId, conformityType)
        goToNextScreen()
    }

    fun secondOnClick(view: View) {
        viewModel.trackNotNow(challengeId, conformityType)
        goToHome()
    }

    /**
     * The title is non-null, while the other three texts accept null.
     */
    private val setupTitle: (String) -> Unit = { label: String ->
        binding.title.text = label
    }

    /**
     * A null text hides the view with GONE. A non-null text only sets the label and never restores
     * visibility.
     */
    private val setupContent: (String?) -> Unit = { content: String? ->
        content?.let { binding.content.text = it }
        content ?: run { binding.content.visibility = View.GONE }
    }

    /**
     * This follows the same null-hides rule as setupContent.
     */
    private val setupPrimaryButton: (String?) -> Unit = { primaryButton: String? ->
        primaryButton?.let { binding.primaryButton.text = primaryButton }
        primaryButton ?: run { binding.primaryButton.visibility = View.GONE }
    }

    private val setupSecondButton: (String?) -> Unit = { secondButton: String? ->
        secondButton?.let { binding.secondButton.text = it }
        secondButton ?: run { binding.secondButton.visibility = View.GONE }
    }

    override fun configureBehaviours(behaviourCollection: BehaviourRegistry) {
        super.configureBehaviours(behaviourCollection)
        // The shield is enabled only when the registry returns the behaviour, and a null result is
        // skipped.
        val shield = behaviourCollection.getBehaviour(CollaboratorsShieldBehaviour::class.java)
        shield?.setShieldEnabled(true)
    }
}
