/*
 * Shows a modal as a carousel of pages built from BlankModal data, with up to two action buttons,
 * an optional close icon and optional footer text. onCreateView collects the data, either from
 * fragment arguments or, when none were passed, from the activity's MainViewModel. onViewCreated
 * then wires the close button, carousel, page indicator, buttons and footer, and the carousel
 * calls back through the delegate methods to fill each page. On a single-page modal, footer
 * checkboxes gate the buttons through checkboxMap, isButtonEnabled and onTargetChecked. Button
 * taps reach handleAction, which either posts to the view model or forwards an event to the link
 * listener.
 */
package com.quanerex.android.remedy.challenges.fragments

import app.remedy.adapters.BulletListAdapter
import app.remedy.adapters.FooterAdapter
import app.remedy.adapters.IconListAdapter
import app.remedy.adapters.LinksAdapter
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quanerex.android.andesui.button.AndesButton
import com.quanerex.android.andesui.carousel.margin.AndesCarouselMargin
import com.quanerex.android.andesui.carousel.utils.AndesCarouselDelegate
import com.quanerex.android.andesui.carousel.AndesCarousel
import com.quanerex.android.remedy.dtos.Action
import com.quanerex.android.remedy.dtos.BlankModal
import com.quanerex.android.remedy.dtos.CheckboxMap
import com.quanerex.android.remedy.dtos.FooterItem
import com.quanerex.android.remedy.dtos.FooterText
import com.quanerex.android.remedy.dtos.TextArrayAlign
import com.quanerex.android.remedy.dtos.bodies.ChallengeBody
import com.quanerex.android.remedy.dtos.types.AlignType
import com.quanerex.android.remedy.dtos.types.FooterType
import com.quanerex.android.remedy.mvvm.viewmodels.ActionViewModel
import com.quanerex.android.remedy.mvvm.viewmodels.MainViewModel
import com.quanerex.android.remedy.widgets.LinkableLabel
import com.quanerex.android.remedy.widgets.PageIndicator
import com.quanerex.android.uicomponents.shimmer.ShimmerFrameLayout
import app.customtabs.AccessoryEvent
import app.extensions.setTextArray
import app.extensions.setTextSizeFromToken
import images.ListenerConfig
import remedy.challenge.LinkHandler
import okio.Source
import app.remedy.resources.ColorIds
import app.remedy.resources.LayoutIds2
import app.remedy.resources.ResourceIds
import app.remedy.utils.ButtonHierarchyMapper
import app.remedy.utils.DensityUtils
import app.remedy.utils.ImageLoaderUtils

/**
 * Acts as the footer adapters' checkbox listener, as the image loader's callback target through
 * ListenerConfig, and as the carousel's delegate that supplies its pages.
 */
class BlankModalFragment :
    BaseFragment(),
    FooterAdapter.FooterListener,
    ListenerConfig,
    AndesCarouselDelegate {

    /**
     * Taken from the host context when it implements LinkHandler; otherwise onViewCreated takes it
     * from ActionViewModel, which the assignment requires to be a LinkHandler.
     */
    private var listener: LinkHandler? = null
    /**
     * When set, it is also appended to modals, and its buttons replace actions.
     */
    private var modal: BlankModal? = null
    /**
     * Pages shown in the carousel. After onCreateView it is never null, and its size decides the
     * page indicator and whether checkboxes gate buttons.
     */
    private var modals: ArrayList<BlankModal>? = null
    /**
     * Only the first two entries become buttons: index 0 is the primary button and index 1 the
     * secondary.
     */
    private var actions: ArrayList<Action>? = null
    private var footerText: FooterText? = null
    /**
     * Set only when the arguments held no modal data. A null here means footerText,
     * shouldSkipContent and both post actions do nothing.
     */
    private var viewModel: MainViewModel? = null
    /**
     * Bundle.getBoolean returns false for a missing key, so the view model fallback is used only
     * when the arguments bundle itself is null.
     */
    private var hideCloseAction: Boolean? = null
    private var hasInitialData: Boolean = false
    /**
     * Records which buttons need checked checkboxes. setupFooter fills it and onTargetChecked
     * queries it.
     */
    private val checkboxMap = CheckboxMap()

    companion object Factory {
        @JvmStatic
        fun newInstance() = BlankModalFragment()
    }

    override fun getLayoutResId(): Int = LayoutIds2.remedy_fragment_blank_modal

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A safe cast, so a host that is not a LinkHandler leaves this null until onViewCreated.
        listener = context as? LinkHandler
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val modalData: BlankModal? = arguments?.getParcelable("BlankModalKey")
        val modalsFromPage = arguments?.getParcelableArrayList<BlankModal>("BlankModalCarouselKey")
        actions = arguments?.getParcelableArrayList("BlankModalActionsKey")

        // Only the modal or the carousel list counts as initial data; actions passed alone still
        // lead to a view model lookup.
        hasInitialData = modalData != null || modalsFromPage != null
        var modalFromViewModel: BlankModal? = null
        var modalsFromViewModel: ArrayList<BlankModal>? = null

        if (!hasInitialData) {
            // Scoped to the activity, so it reads the challenge response the activity already
            // holds.
            val model = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
            modalFromViewModel = model.challengeResponse?.value?.challenge?.blankModal
            modalsFromViewModel = model.challengeResponse?.value?.challenge?.blankModalCarousel
            val actionsFromViewModel = model.challengeResponse?.value?.challenge?.actions
            // Gives a fresh list, which is empty when the challenge has no actions.
            actions = copyActions(actionsFromViewModel)
            viewModel = model
        }

        hideCloseAction = arguments?.getBoolean("BlankModalHideCloseActionKey")
            ?: viewModel?.challengeResponse?.value?.challenge?.hideCloseAction

        // Only one of these can be non-null, because the view model is read only when the
        // arguments carried no modal data.
        modal = modalFromViewModel ?: modalData
        // Falls back to an empty list, so later code can add to it.
        modals = modalsFromViewModel ?: modalsFromPage ?: arrayListOf()

        // A single modal becomes the last page. For example, a carousel list of two pages plus a
        // modal gives three pages, and its buttons (empty if null) replace the actions read above.
        modal?.apply {
            modals?.add(this)
            actions = copyActions(buttons)
        }
        // Footer text exists only on the view model path.
        footerText = viewModel?.challengeResponse?.value?.challenge?.footerText

        // Called last so that every field is ready before the base class builds the view.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * True only when the view model's challenge has a navbar, so the arguments path always returns
     * false.
     */
    override fun shouldSkipContent(): Boolean = viewModel
        ?.challengeResponse
        ?.value
        ?.challenge
        ?.navbar != null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (listener == null) listener = ViewModelProvider(requireActivity()).get(ActionViewModel::class.java)

        // The carousel is configured before the indicator, which attaches a scroll listener to it.
        // One page gets no indicator.
        setupCloseButton()
        setupCarousel()
        if (modals != null && modals!!.size > 1) {
            initPageIndicator()
        }

        actions?.let { setupActionButtons(it) }
        footerText?.let { footer ->
            val footerTextView = requireView().findViewById<TextView>(ResourceIds.remedy_fragment_blankmodal_footer_text)!!
            footerTextView.visibility = View.VISIBLE
            footerTextView.text = footer.label
            // Inside run the unqualified gravity resolves to the alignment value, not the text
            // view's own property.
            footer.align?.run {
                footerTextView.gravity = gravity
            }
            // The color string must be in a form Color.parseColor accepts. A missing color falls
            // back to the default footer color resource.
            footer.color?.let { color ->
                footerTextView.setTextColor(Color.parseColor(color))
            } ?: run {
                footerTextView.setTextColor(
                    ContextCompat.getColor(
                        footerTextView.context,
                        ColorIds.remedy_footer_text_default,
                    ),
                )
            }
            footerTextView.setTextSizeFromToken(footer.size)
        }
    }

    private fun setupCarousel() {
        val carousel = requireView().findViewById<AndesCarousel>(ResourceIds.remedy_fragment_blankmodal_carousel)!!
        // The fragment supplies the item count, item layout and binding through its delegate
        // overrides.
        carousel.delegate = this
        carousel.center = true
        carousel.margin = AndesCarouselMargin.NONE
    }

    /**
     * Fills one carousel page from modals[position]. A page without an icon hides its shimmer so
     * no placeholder space remains.
     */
    fun bindCarouselItem(position: Int, carouselItemView: View) {
        val icon = modals?.get(position)?.icon
        if (icon != null) {
            setupIcon(position, carouselItemView)
        } else {
            val shimmer = carouselItemView.findViewById<ShimmerFrameLayout>(ResourceIds.remedy_fragment_blankmodal_icon_shimmer)!!
            shimmer.visibility = View.GONE
        }
        carouselItemView.findViewById<TextView>(ResourceIds.remedy_fragment_blankmodal_title)!!.text = modals?.get(position)?.title
        // The title's gravity changes only when titleProperties is present.
        modals?.get(position)?.titleProperties?.run {
            carouselItemView.findViewById<TextView>(ResourceIds.remedy_fragment_blankmodal_title)!!.gravity = align.gravity
        }
        // A missing description is replaced by a centered single empty line, so the label always
        // receives a text array.
        carouselItemView.findViewById<LinkableLabel>(ResourceIds.remedy_fragment_blankmodal_description)!!.setTextArray(
            modals?.get(
                position,
            )?.description ?: TextArrayAlign(
                AlignType.CENTER,
                mutableListOf(""),
            ),
        )
        // Each helper below shows its section only when the page has data for it.
        setupStyledItems(position, carouselItemView)
        setupBulletList(position, carouselItemView)
        setupLinks(position, carouselItemView)
        setupFooter(position, carouselItemView)
    }

    /**
     * Called only for two or more pages. It sizes the indicator to the page count and keeps it in
     * sync while scrolling.
     */
    private fun initPageIndicator() {
        with(requireView()) {
            findViewById<PageIndicator>(ResourceIds.remedy_fragment_blankmodal_page_indicator)!!.visibility = View.VISIBLE
            findViewById<PageIndicator>(ResourceIds.remedy_fragment_blankmodal_page_indicator)!!.setPageCount(modals!!.size)
            val carousel = findViewById<AndesCarousel>(ResourceIds.remedy_fragment_blankmodal_carousel)!!
            val scrollListener = object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val layoutSlider = recyclerView.layoutManager
                    // Returns -1 mid-swipe when no page is fully visible. That case is skipped, so
                    // the indicator keeps the last page until one settles.
                    val position = (layoutSlider as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                    if (position != -1) {
                        requireView().findViewById<PageIndicator>(ResourceIds.remedy_fragment_blankmodal_page_indicator)!!.setSelected(position)
                    }
                }
            }
            carousel.addScrollListener(scrollListener)
        }
    }
    /**
     * Nested scrolling is disabled so the list scrolls with the page instead of inside it.
     */
    private fun setupStyledItems(position: Int, carouselItemView: View) {
        modals?.get(position)?.styledItems?.let { styledItems ->
            with(carouselItemView.findViewById<RecyclerView>(ResourceIds.remedy_fragment_blankmodal_styled_items)!!) {
                overScrollMode = RecyclerView.OVER_SCROLL_NEVER
                isNestedScrollingEnabled = false
                visibility = View.VISIBLE
                layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
                adapter = IconListAdapter(styledItems)
            }
        }
    }

    private fun setupActionButtons(actions: ArrayList<Action>) {
        // The container appears only for a non-empty list; an empty list leaves every button
        // hidden.
        if (actions.isNotEmpty()) {
            with(requireView().findViewById<ConstraintLayout>(ResourceIds.remedy_fragment_blankmodal_buttons_container)!!) {
                visibility = View.VISIBLE
            }
        }
        for ((index, action) in actions.withIndex()) {
            when (index) {
                0 -> with(requireView().findViewById<AndesButton>(ResourceIds.remedy_fragment_blankmodal_primary_button)!!) {
                    text = action.label
                    visibility = View.VISIBLE
                    hierarchy = ButtonHierarchyMapper.toHierarchy(action.viewType)
                    // On a single-page modal this starts disabled while a checkbox that targets
                    // this action's id is unchecked.
                    isEnabled = isButtonEnabled(action.id)
                    setOnClickListener { onPrimaryButtonClick(action, it) }
                }
                1 -> with(requireView().findViewById<AndesButton>(ResourceIds.remedy_fragment_blankmodal_secondary_button)!!) {
                    text = action.label
                    visibility = View.VISIBLE
                    hierarchy = ButtonHierarchyMapper.toHierarchy(action.viewType)
                    isEnabled = isButtonEnabled(action.id)
                    setOnClickListener { onSecondaryButtonClick(action, it) }
                }
            }
        }
    }

    private fun setupBulletList(position: Int, carouselItemView: View) {
        modals?.get(position)?.bulletList?.let { bulletList ->
            with(carouselItemView.findViewById<RecyclerView>(ResourceIds.remedy_fragment_blankmodal_bullet_list)!!) {
                overScrollMode = RecyclerView.OVER_SCROLL_NEVER
                isNestedScrollingEnabled = false
                visibility = View.VISIBLE
                layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
                adapter = BulletListAdapter(bulletList.labels, bulletList.symbol)
            }
        }
    }

    /**
     * Shown unless hideCloseAction is true; a null value counts as showing it.
     */
    private fun setupCloseButton() {
        if (hideCloseAction == null || hideCloseAction == false) {
            requireView().findViewById<ImageView>(ResourceIds.remedy_fragment_blankmodal_close)!!.run {
                visibility = View.VISIBLE
                setOnClickListener { onCloseClick(it) }
            }
        }
    }
    private fun setupLinks(position: Int, carouselItemView: View) {
        modals?.get(position)?.links?.let { links ->
            with(carouselItemView.findViewById<RecyclerView>(ResourceIds.remedy_fragment_blankmodal_links)!!) {
                overScrollMode = RecyclerView.OVER_SCROLL_NEVER
                visibility = View.VISIBLE
                isNestedScrollingEnabled = false
                // A page view can be bound more than once, so the divider is added only on the
                // first bind to avoid stacking dividers.
                if (itemDecorationCount == 0) {
                    addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
                }
                layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
                // Link taps go to the listener, which may still be null if onViewCreated found
                // none.
                adapter = LinksAdapter(links, listener)
            }
        }
    }

    private fun setupFooter(position: Int, carouselItemView: View) {
        modals?.get(position)?.footer?.let { footer ->
            with(carouselItemView.findViewById<RecyclerView>(ResourceIds.remedy_fragment_blankmodal_footer)!!) {
                overScrollMode = RecyclerView.OVER_SCROLL_NEVER
                visibility = View.VISIBLE
                isNestedScrollingEnabled = false
                layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
                // Passes the fragment as FooterListener, so checkbox toggles arrive in
                // onTargetChecked.
                adapter = FooterAdapter(footer, this@BlankModalFragment, listener)
                for (item in footer) {
                    // Checkboxes gate buttons only on a single-page modal, matching the checks in
                    // onTargetChecked and isButtonEnabled. item.target names the action id and
                    // isCheckedValue its starting state.
                    if (null != modals && modals?.size == 1 && FooterType.CHECKBOX == item.type) {
                        checkboxMap.addRequiredButton(item.target, item.isCheckedValue)
                    }
                }
            }
        }
    }

    private fun setupIcon(position: Int, carouselItemView: View) {
        modals?.get(position)?.icon?.let { image ->
            val scaledImageSize = DensityUtils.dpToPx(requireContext().resources.displayMetrics!!, image.imageSize.imageSize)
            carouselItemView.findViewById<ShimmerFrameLayout>(ResourceIds.remedy_fragment_blankmodal_icon_shimmer)!!.run {
                layoutParams.height = scaledImageSize
                visibility = View.VISIBLE
                requestLayout()
            }
            carouselItemView.findViewById<ImageView>(ResourceIds.remedy_fragment_blankmodal_icon)!!.run {
                layoutParams.height = scaledImageSize
                requestLayout()
            }
            // Passes the fragment as the callback, so onResourceLoaded hides the shimmer once the
            // image arrives.
            ImageLoaderUtils.loadImage(
                requireContext(),
                image.src,
                carouselItemView.findViewById<ImageView>(ResourceIds.remedy_fragment_blankmodal_icon)!!,
                this@BlankModalFragment,
                carouselItemView.findViewById<ShimmerFrameLayout>(ResourceIds.remedy_fragment_blankmodal_icon_shimmer)!!,
            )
        }
    }

    /**
     * Ignored for multi-page modals or an empty targetId. checkboxMap then decides the enabled
     * state, which is applied to whichever of the first two actions has an id equal to targetId.
     */
    override fun onTargetChecked(targetId: String?, checked: Boolean) {
        if (modals != null && (targetId.isNullOrEmpty() || modals!!.size > 1)) {
            return
        }
        val shouldEnableButton: Boolean = checkboxMap.shouldEnableButton(targetId, checked)

        actions?.run {
            for ((index, action) in this.withIndex()) {
                if (targetId == action.id) {
                    when (index) {
                        0 -> requireView().findViewById<AndesButton>(ResourceIds.remedy_fragment_blankmodal_primary_button)!!.run {
                            isEnabled = shouldEnableButton
                        }
                        1 -> requireView().findViewById<AndesButton>(ResourceIds.remedy_fragment_blankmodal_secondary_button)!!.run {
                            isEnabled = shouldEnableButton
                        }
                    }
                }
            }
        }
    }

    private fun onCloseClick(view: View) {
        listener?.run {
            // Sends an "exit" event with an empty link.
            this.onLinkable(AccessoryEvent.Builder("exit", "").build())
        }
    }

    private fun onPrimaryButtonClick(action: Action, view: View) {
        handleAction(action)
    }

    private fun onSecondaryButtonClick(action: Action, view: View) {
        handleAction(action)
    }

    /**
     * Dispatches on action.type, ignoring case. "post-value" needs a non-null value.
     * "post-challenge" sends one body per checkbox in the single modal's footer, carrying the id
     * and "true" or "false", for example ("terms", "true", ""). Any other type is forwarded with
     * its type and link, each empty when null.
     */
    fun handleAction(action: Action) {
        if ("post-value".equals(action.type, ignoreCase = true)) {
            viewModel?.run {
                this.setStatusText(action.value!!)
            }
        } else if ("post-challenge".equals(action.type, ignoreCase = true)) {
            val bodies: ArrayList<ChallengeBody> = ArrayList()
            // Only the single modal's footer is read, so checkboxes on pages that came from a
            // carousel list are not sent.
            modal?.footer?.run {
                for (item in this) {
                    if (item.type == FooterType.CHECKBOX) {
                        bodies.add(ChallengeBody(item.id, item.isCheckedValue.toString(), ""))
                    }
                }
            }
            viewModel?.run {
                this.setChallengeBodies(bodies)
            }
        } else {
            listener?.run {
                this.selectLinkable(AccessoryEvent.Builder(action.type.orEmpty(), action.link.orEmpty()).build())
            }
        }
    }

    /**
     * Every page uses the same item layout.
     */
    override fun getItemLayout(andesCarouselView: AndesCarousel) = LayoutIds2.remedy_blank_modal_carousel_item

    override fun onItemClick(andesCarouselView: AndesCarousel, position: Int) {}

    /**
     * The null branch yields one page, but after onCreateView modals is non-null, so an empty list
     * gives zero pages.
     */
    override fun getItemCount(andesCarouselView: AndesCarousel) = if (this.modals == null) 1 else this.modals!!.size

    override fun bindItem(andesCarouselView: AndesCarousel, view: View, position: Int) {
        bindCarouselItem(position, view)
    }

    /**
     * Hides the shimmer and stops it restarting once an image has loaded.
     */
    override fun onResourceLoaded(resourceName: String, view: View, source: Source) {
        // The shimmer is looked up from the item view that loaded the image.
        val shimmer = findShimmerNear(view)
        shimmer?.run {
            this.visibility = View.GONE
            this.setAutoStart(false)
        }
    }

    /**
     * Walks up the ancestors, searching each one's subtree. The first ancestor that contains a
     * shimmer is usually the page root, so that page's own shimmer is returned. Returns null when
     * no ancestor has one.
     */
    private fun findShimmerNear(view: View): ShimmerFrameLayout? {
        var parent = view.parent
        while (parent is View) {
            val shimmer = parent.findViewById<ShimmerFrameLayout>(ResourceIds.remedy_fragment_blankmodal_icon_shimmer)
            if (shimmer != null) return shimmer
            parent = parent.parent
        }
        return null
    }

    /**
     * On a failed load the shimmer is left in whatever state it was in.
     */
    override fun onResourceError(resourceName: String, view: View, cause: Throwable) {
        // DO NOTHING
    }

    /**
     * The check runs only when modals is null, or when the id is non-null and there is at most one
     * page. It then reads just the first page's footer, and in every other case the button is
     * enabled. For example, with one page whose footer holds an unchecked checkbox targeting
     * "accept", isButtonEnabled("accept") is false.
     */
    fun isButtonEnabled(id: String?): Boolean {
        if (this.modals == null || id != null && this.modals!!.size <= 1) {
            val footer = this.modals?.getOrNull(0)?.footer
            if (footer != null) {
                return areCheckboxesChecked(footer, id)
            }
            return true
        }
        return true
    }

    /**
     * A null or empty id always passes. Otherwise any unchecked checkbox whose target equals the
     * id makes the result false.
     */
    private fun areCheckboxesChecked(footer: List<FooterItem>, id: String?): Boolean {
        for (footerItem in footer) {
            if (!id.isNullOrEmpty() && FooterType.CHECKBOX == footerItem.type && id == footerItem.target && !footerItem.isCheckedValue) {
                return false
            }
        }
        return true
    }

    /**
     * Builds a new mutable list holding the same Action objects, so later edits to actions leave
     * the source list untouched. A null input gives an empty list.
     */
    private fun copyActions(actions: List<Action>?): ArrayList<Action> {
        val actionsCopy = arrayListOf<Action>()
        actions?.let {
            for (action in actions) {
                actionsCopy.add(action)
            }
        }
        return actionsCopy
    }

    /**
     * Returns the live list itself, not a copy.
     */
    fun getModals(): ArrayList<BlankModal>? {
        return modals
    }
}
