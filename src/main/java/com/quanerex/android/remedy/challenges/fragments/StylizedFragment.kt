/*
 * Chooses between two ways of presenting a ChallengeError that subclasses supply through
 * loadChallengeError. getLayoutResId loads the error and picks the layout. onViewCreated then
 * repeats the same style and isCongrats test: it either fills the fixed blocker views of
 * customLayoutRes, or builds an Andes feedback screen with a header, an optional card and a button
 * group and adds it to the feedback container. Every action click goes through onActionSelected,
 * which by default posts the action to an ActionViewModel scoped to the activity. The exit path
 * posts an AccessoryEvent instead.
 */
package com.quanerex.android.remedy.challenges.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import app.customtabs.AccessoryEvent
import app.remedy.resources.LayoutIds2
import app.remedy.resources.ResourceStyles
import app.remedy.resources.ResourceIds
import app.remedy.utils.ButtonHierarchyMapper
import app.remedy.utils.ImageLoaderUtils
import header.HeaderColor
import com.quanerex.android.andesui.button.AndesButton
import com.quanerex.android.andesui.buttongroup.AndesButtonGroup
import com.quanerex.android.andesui.buttongroup.distribution.AndesButtonGroupDistribution
import com.quanerex.android.andesui.card.AndesCard
import com.quanerex.android.andesui.card.bodyPadding.AndesCardBodyPadding
import com.quanerex.android.andesui.card.hierarchy.AndesCardHierarchy
import com.quanerex.android.andesui.card.padding.AndesCardPadding
import com.quanerex.android.andesui.card.style.AndesCardStyle
import com.quanerex.android.andesui.card.type.AndesCardType
import com.quanerex.android.andesui.feedback.screen.AndesFeedbackScreenView
import com.quanerex.android.andesui.feedback.screen.color.AndesFeedbackScreenColor
import com.quanerex.android.andesui.feedback.screen.header.FeedbackScreenHeader
import com.quanerex.android.andesui.feedback.screen.header.FeedbackScreenTitle
import com.quanerex.android.andesui.feedback.screen.header.FeedbackScreenDescription
import com.quanerex.android.remedy.dtos.Action
import com.quanerex.android.remedy.dtos.ChallengeError
import com.quanerex.android.remedy.dtos.types.BlockerStyleType
import com.quanerex.android.remedy.mvvm.viewmodels.ActionViewModel
import com.quanerex.android.remedy.widgets.LinkableLabel
import actions.ButtonGroupConfig

/**
 * Renders a ChallengeError either in customLayoutRes (DEFAULT style and isCongrats != true) or as
 * an Andes feedback screen.
 */
abstract class StylizedFragment : BaseFragment() {

    /**
     * Built by buildCardView. It stays null when render runs without a card, and is passed to the
     * feedback screen as it is.
     */
    private var cardView: View? = null
    /**
     * Scoped to the activity, so other fragments of the same activity get the same instance. It is
     * assigned in onActivityCreated, and every click handler relies on that having run.
     */
    protected lateinit var sharedViewModel: ActionViewModel
    /**
     * Assigned only in resolveLayoutRes, so getLayoutResId must run before onViewCreated or any
     * render step reads it.
     */
    lateinit var challengeError: ChallengeError
    private lateinit var feedbackHeader: FeedbackScreenHeader
    /**
     * Stays null when setupButtonGroup is not called.
     */
    private var buttonGroupConfig: ButtonGroupConfig? = null
    private lateinit var feedbackScreen: AndesFeedbackScreenView
    /**
     * Reused for each button group. It is cleared at the start of setupButtonGroup so a second
     * call does not duplicate buttons.
     */
    private var buttons: MutableList<AndesButton> = ArrayList()
    /**
     * Fetched in onCreateView before super is called, ahead of any announcement made from
     * onViewCreated.
     */
    private lateinit var accessibilityManager: AccessibilityManager

    @get:LayoutRes
    protected abstract val customLayoutRes: Int

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        sharedViewModel = ViewModelProvider(requireActivity()).get(ActionViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        accessibilityManager =
            requireActivity().getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    protected abstract fun loadChallengeError(): ChallengeError
    override fun getLayoutResId(): Int {
        return resolveLayoutRes()
    }

    /**
     * For example, style WARNING with any isCongrats gives the feedback screen layout, and style
     * DEFAULT with isCongrats null or false gives customLayoutRes.
     */
    private fun resolveLayoutRes(): Int {
        challengeError = loadChallengeError()
        // For DEFAULT, only an explicit true isCongrats selects the feedback screen.
        return if (BlockerStyleType.DEFAULT == challengeError.style && challengeError.isCongrats != true) {
            customLayoutRes
        } else LayoutIds2.fragment_feedback_screen
    }

    /**
     * Adds one button per non-null action in primary, secondary, tertiary order, so the group
     * holds one to three buttons. Three buttons use MIXED; one or two use VERTICAL.
     */
    private fun setupButtonGroup() {
        buttons.clear()
        addButton(challengeError.primaryButton)
        addButton(challengeError.secondaryButton)
        addButton(challengeError.tertiaryButton)

        val distribution = if (buttons.size > 2) {
            AndesButtonGroupDistribution.MIXED
        } else {
            AndesButtonGroupDistribution.VERTICAL
        }

        val buttonGroup = AndesButtonGroup(requireContext(), buttons, distribution = distribution)
        val closeButton = challengeError.closeButton
        // When closeButton is present, it is sent through onActionSelected. When closeButton is
        // absent and isCongrats is exactly false, the exit event is posted. When isCongrats is
        // null or true and there is no closeButton, the listener stays null.
        var onclickListener: View.OnClickListener? = null
        if (closeButton != null) {
            onclickListener = View.OnClickListener { this.onCloseButtonClicked(this, closeButton, it) }
        }
        if (challengeError.closeButton == null && challengeError.isCongrats == false) {
            onclickListener = View.OnClickListener { this.onExitClicked(this, it) }
        }

        buttonGroupConfig = ButtonGroupConfig(buttonGroup, onclickListener)
    }

    private fun onExitClicked(fragment: StylizedFragment, view: View) {
        // Exit goes through postState rather than postAction, so an override of onActionSelected
        // never sees it.
        val actionEvent = AccessoryEvent.Builder("exit", "")
        fragment.sharedViewModel.postState(actionEvent.build())
    }

    private fun onCloseButtonClicked(action: StylizedFragment, closeButton: Action, it: View?) {
        onActionSelected(closeButton)
    }

    /**
     * A null action adds nothing. The button's hierarchy comes from the action's viewType through
     * ButtonHierarchyMapper.
     */
    private fun addButton(action: Action?) {
        if (action != null) {
            val button = AndesButton(requireContext(), text = action.label)
            button.setOnClickListener { this.onButtonClicked(this, action, it) }
            button.setHierarchy(ButtonHierarchyMapper.toHierarchy(action.viewType))
            buttons.add(button)
        }
    }

    /**
     * Wraps the description in a LinkableLabel inside an elevated card with small body padding. It
     * is called only from render(true).
     */
    private fun buildCardView() {
        val cardView = AndesCard(
            requireContext(),
            CoordinatorLayout(requireContext()),
            AndesCardType.NONE,
            AndesCardPadding.NONE,
            null,
            AndesCardStyle.ELEVATED,
            AndesCardHierarchy.PRIMARY
        )
        val label = LinkableLabel(requireContext()).apply {
            setTextAppearance(ResourceStyles.card_description_text)
            textSize = 16f
            text = challengeError.description
        }
        cardView.setBodyPadding(AndesCardBodyPadding.SMALL)
        cardView.setCardView(label)

        this.cardView = cardView
    }

    /**
     * Non-DEFAULT styles get only a title. DEFAULT, which reaches render only when isCongrats is
     * true, also gets the description, with null shown as empty text.
     */
    private fun buildHeader() {
        val titleHeader: FeedbackScreenTitle
        if (challengeError.style !== BlockerStyleType.DEFAULT) {
            titleHeader = FeedbackScreenTitle(challengeError.title)
        } else {
            titleHeader = FeedbackScreenTitle(challengeError.title, FeedbackScreenDescription(challengeError.description ?: ""))
        }

        feedbackHeader = FeedbackScreenHeader(titleHeader, null)
    }

    /**
     * A null color selects HeaderColorKind; otherwise the color is wrapped in CustomColor. The
     * view captures feedbackHeader, cardView and buttonGroupConfig as they are at this moment.
     */
    private fun setupFeedbackScreen(context: Context, feedbackScreenColor: AndesFeedbackScreenColor?) {
        val headerColor = if (feedbackScreenColor != null) HeaderColor.CustomColor(feedbackScreenColor)
        else HeaderColor.HeaderColorKind
        feedbackScreen = AndesFeedbackScreenView(
            context,
            headerColor,
            feedbackHeader,
            cardView,
            buttonGroupConfig
        )
    }

    /**
     * Shared destination for every action button and the close button. It is open, so subclasses
     * can change what happens to the action.
     */
    protected open fun onActionSelected(action: Action) {
        sharedViewModel.postAction(action)
    }

    /**
     * The header, card and button group are built first, because setupFeedbackScreen reads them
     * when it creates the view.
     */
    private fun render(withCard: Boolean) {
        buildHeader()

        if (withCard) {
            buildCardView()
        }

        // Skipped when no action exists. buttonGroupConfig then stays null, and no close or exit
        // listener is installed even if closeButton is set.
        if (challengeError.primaryButton != null || challengeError.secondaryButton != null || challengeError.tertiaryButton != null) {
            setupButtonGroup()
        }

        // Congrats uses the default header color whatever the style. Otherwise SUCCESS, WARNING
        // and DANGER map to green, orange and red.
        val isCongrats = challengeError.isCongrats == true
        when {
            isCongrats -> {
                setupFeedbackScreen(requireContext(), null)
            }
            else -> {
                when (challengeError.style) {
                    BlockerStyleType.SUCCESS -> setupFeedbackScreen(
                        requireContext(),
                        AndesFeedbackScreenColor.GREEN
                    )
                    BlockerStyleType.WARNING -> setupFeedbackScreen(
                        requireContext(),
                        AndesFeedbackScreenColor.ORANGE
                    )
                    BlockerStyleType.DANGER -> setupFeedbackScreen(
                        requireContext(),
                        AndesFeedbackScreenColor.RED
                    )
                    else -> {}
                }
            }
        }

        // The image name is the icon with feedback_ in front, so an icon named error gives
        // feedback_error.
        ImageLoaderUtils.loadFeedbackImage(
            requireContext(),
            "feedback_${challengeError.icon}",
            feedbackScreen
        )

        // This container belongs to fragment_feedback_screen, which resolveLayoutRes picks in
        // every case that leads to render.
        val constraintLayout = requireView().findViewById<ConstraintLayout>(ResourceIds.feedback_screen_container)!!
        constraintLayout.addView(feedbackScreen)
    }

    /**
     * Used only for DEFAULT errors that are not congrats. Their custom layout must contain the
     * blocker icon, title and description views and the three button views.
     */
    private fun bindBlockerViews(view: View) {
        val blockerIcon = challengeError.icon
        view.findViewById<ImageView>(ResourceIds.blocker_icon)!!.apply {
            ImageLoaderUtils.loadImage(requireContext(), blockerIcon, this)
        }

        view.findViewById<TextView>(ResourceIds.blocker_title)!!.apply {
            text = challengeError.title
        }

        announceForAccessibility(challengeError.title)

        // The description view is made visible and announced only when a description exists.
        // Otherwise it keeps the visibility set in the layout.
        challengeError.description?.let {
            view.findViewById<LinkableLabel>(ResourceIds.blocker_description)!!.apply {
                visibility = View.VISIBLE
                text = it
            }
            announceForAccessibility(it)
        }

        bindButton(challengeError.primaryButton, ResourceIds.blocker_primary_button)
        bindButton(challengeError.secondaryButton, ResourceIds.blocker_secondary_button)
        bindButton(challengeError.tertiaryButton, ResourceIds.blocker_tertiary_button)
    }

    /**
     * Buttons for null actions are left untouched, so their visibility is whatever customLayoutRes
     * sets.
     */
    private fun bindButton(action: Action?, @IdRes buttonId: Int) {
        if (action != null) {
            requireView().findViewById<AndesButton>(buttonId)!!.apply {
                visibility = View.VISIBLE
                text = action.label

                setHierarchy(ButtonHierarchyMapper.toHierarchy(action.viewType))

                setOnClickListener { onSecondaryButtonClicked(this@StylizedFragment, action, it) }
            }
        }
    }

    private fun onSecondaryButtonClicked(fragment: StylizedFragment, action: Action, it: View?) {
        onActionSelected(action)
    }

    private fun onButtonClicked(fragment: StylizedFragment, action: Action, it: View?) {
        onActionSelected(action)
    }

    override fun shouldSkipContent(): Boolean {
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Mirrors resolveLayoutRes. For other styles the card is dropped only when isCongrats is
        // exactly false and there is no description. For example, WARNING with isCongrats null and
        // no description still gets a card.
        when (challengeError.style) {
            BlockerStyleType.DEFAULT -> if (challengeError.isCongrats == true) {
                render(false)
            } else {
                bindBlockerViews(view)
            }
            else -> if (challengeError.isCongrats == false && challengeError.description == null) {
                render(false)
            } else {
                render(true)
            }
        }
    }

    /**
     * Does nothing unless accessibility is enabled. When it is enabled, sends a TYPE_ANNOUNCEMENT
     * event that carries the given text.
     */
    private fun announceForAccessibility(accessibilityText: String?) {
        if (accessibilityManager.isEnabled) {
            val accessibilityEvent = AccessibilityEvent.obtain()
            accessibilityEvent.eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT
            accessibilityEvent.text.add(accessibilityText)
            accessibilityManager.sendAccessibilityEvent(accessibilityEvent)
        }
    }

    companion object
}
