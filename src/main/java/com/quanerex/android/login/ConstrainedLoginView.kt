/*
 * Drives a login screen's single text field, its three buttons, a container with a spinner, and
 * the activity's toolbar. Public methods set texts, errors, snackbars, enabled states and password
 * masking. attachListeners wires the two listeners the layout logic depends on. When the field
 * gains focus or the scroll view's bottom edge moves, updateLayout shifts the form upward,
 * recolours the toolbar and may block scroll touches. It shares the touchBlocked, isToolbarBranded
 * and layoutPasses flags with the touch listener and the branding methods.
 */
package com.quanerex.android.login

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.quanerex.android.andesui.textfield.content.AndesTextfieldRightContent
import com.quanerex.android.andesui.textfield.state.AndesTextfieldState
import com.quanerex.android.login.activities.AbstractLoginActivity
import com.quanerex.android.login.api.LoginRequestException
import app.net.LinkSpanFormatter
import app.intent.PackageIntent
import login.tracking.StandardLoginTracker
import views.ViewEnabler
import java.util.Locale

@SuppressLint("ClickableViewAccessibility")
class ConstrainedLoginView(private val components: LoginViewComponents,
                           private val activity: AbstractLoginActivity,
                           private val platform: Platform) {

    private val tracker = StandardLoginTracker()

    private var isToolbarBranded: Boolean = false
    /**
     * Returned by the scroll view's touch listener, so while true every touch on the scroll view
     * is consumed and the shifted form cannot be scrolled.
     */
    private var touchBlocked: Boolean = false
    /**
     * Counts updateLayout calls that did not end early. While it is zero, updateLayout only
     * increments it, so the first deferred pass never moves anything.
     */
    private var layoutPasses: Int = 0
    private val platformColor: Int
    private val defaultColor: Int = ContextCompat.getColor(activity.applicationContext, LoginColors.toolbarBackground)

    init {
        components.scrollView.isFocusableInTouchMode = true
        components.scrollView.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS

        components.scrollView.setOnTouchListener { _, _ -> touchBlocked }
        platformColor = ContextCompat.getColor(activity.applicationContext, PlatformResourceHelper.getTextStyle(platform))
    }

    /**
     * A null email passes "" as the title's format argument, and a non-null one passes ", " plus
     * the email, so the string gains a suffix only when an email is known.
     */
    fun setHelperText(emailText: String?){
        if (emailText == null){
            components.titleView.text = activity.getString(LoginStringIds.emailTitle, "")
        }else{
            components.titleView.text = activity.getString(LoginStringIds.emailTitle, ", $emailText")
        }
    }

    /**
     * Re-enables the primary and secondary buttons, shows the message as the field's error helper,
     * announces it for accessibility and hides the keyboard. Callers do not need to undo an
     * earlier disable.
     */
    fun setErrorMessage(errorMessage: String){
        enablePrimaryButton()
        enableSecondaryButton()
        components.textField.state = AndesTextfieldState.ERROR
        components.textField.helper = errorMessage
        components.container.announceForAccessibility(errorMessage)
        hideKeyboard()
    }

    fun setFieldErrorMessageWithLinkAndRequestFocus(errorMessage: String, redirectUri: String, challengeId: String, trackingId: String, userId: String){
        // The click action appends the user id to the redirect URI, sends the
        // incomplete-registration event and only then launches the resulting intent for a result.
        val andesHelperLink = LinkSpanFormatter(errorMessage) {
            val deeplinkUri = Uri.parse(redirectUri).buildUpon()
                .appendQueryParameter("user_id", userId)
                .build()
            val deeplinkIntent = PackageIntent(activity, deeplinkUri)
            sendTrackingEvent(challengeId, trackingId, userId)
            activity.startActivityForResult(deeplinkIntent, 1234)
        }

        // The link spans are set before setErrorMessage writes the formatted wording as the helper
        // text.
        components.textField.setHelperLinks(andesHelperLink.createTextSpanSpec())
        setErrorMessage(andesHelperLink.formattedWording)
    }

    private fun sendTrackingEvent(challengeId: String, trackingId: String, userId: String){
        tracker.trackIncompleteRegistration(challengeId, trackingId, userId)
    }

    fun setPrimaryClickListener(listener: View.OnClickListener){
        components.primaryButton?.setOnClickListener(listener)
    }

    /**
     * Showing installs a tap action labelled with the upper-cased "show" string that flips masking
     * on each tap. Hiding replaces the right-hand content with the indeterminate kind.
     */
    fun updatePasswordToggle(show: Boolean){
        if (show){
            val toggleText = activity.getString(LoginStringIds.passwordButtonShow).uppercase(Locale.getDefault())
            components.textField.setAction(toggleText, createPasswordToggleListener())
        }else{
            components.textField.rightContent = AndesTextfieldRightContent.INDETERMINATE
        }
    }

    fun setEmailText(text: String){
        components.tertiaryButton.text = text
        // The visible text keeps its case, while the accessibility description is lower-cased with
        // a fixed US locale.
        components.tertiaryButton.contentDescription = text.lowercase(Locale.US)
    }

    fun showRequestException(exception: LoginRequestException, buttonText: String, listener: View.OnClickListener){
        // Only the exact exception type "network" picks the network message; every other type,
        // including an unknown one, gets the server-error message.
        val errorMessage = if ("network" == exception.exceptionType)
            activity.getString(LoginStringIds.networkErrorTitle)
            else activity.getString(LoginStringIds.serverErrorSnackbar)
        showSnackbar(errorMessage, buttonText, listener)
    }

    @SuppressLint("Range")
    fun showSnackbar(description: String, buttonText: String, listener: View.OnClickListener){
        hideKeyboard()

        // The snackbar stays until its action is tapped or it is dismissed, and the keyboard is
        // hidden first.
        val snackbar = Snackbar.make(
            components.container,
            description,
            Snackbar.LENGTH_INDEFINITE)
        snackbar.setAction(buttonText, listener)
        snackbar.show()
    }

    fun showTertiaryView() {
        components.tertiaryButton.visibility = View.VISIBLE
    }

    fun hideTertiaryView() {
        components.tertiaryButton.visibility = View.GONE
    }

    fun hideSecondaryButton() {
        components.secondaryButton.visibility = View.INVISIBLE
    }

    /**
     * Only TextView children take the new importance; other toolbar children, such as image
     * buttons, are left as they were.
     */
    private fun setImportance(view: View, importance: Int){
        if (view is TextView) {
            view.importantForAccessibility = importance
        }
    }

    fun hideKeyboard(){
        // A null service is tolerated, and the keyboard is dismissed using the text field's window
        // token.
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        inputMethodManager?.hideSoftInputFromWindow(components.textField.windowToken, 0)
    }

    fun setChildrenImportance(importance: Int){
        val toolbar = activity.toolbar
        val childCount = toolbar.childCount

        if (childCount > 0) {
            for (i in 0 until childCount) {
                val view = toolbar.getChildAt(i)
                setImportance(view, importance)
            }
        }
    }

    /**
     * Guarded by isToolbarBranded, so repeated calls during layout passes animate and swap the
     * icon only once. Branding also makes the toolbar's text children accessible and shows the
     * activity's loading view.
     */
    private fun enableToolbarBranding(){
        val backgroundStartColor = defaultColor
        val backgroundEndColor = platformColor

        if (!isToolbarBranded) {
            animateBackgroundColor(backgroundStartColor, backgroundEndColor)

            val titleColor = ContextCompat.getColor(activity.applicationContext, PlatformResourceHelper.getButtonStyle(platform))
            activity.toolbar.setTitleTextColor(titleColor)

            setChildrenImportance(View.IMPORTANT_FOR_ACCESSIBILITY_YES)

            // Override default navigation icon.
            activity.toolbar.setNavigationIcon(PlatformResourceHelper.getLayoutStyle(platform))

            isToolbarBranded = true
            activity.showLoadingView()
        }
    }

    /**
     * Mirror of enableToolbarBranding: it acts only while branded, animates back to the default
     * colour, restores the icon and title colour, hides toolbar text from accessibility and hides
     * the loading view.
     */
    private fun disableToolbarBranding(){
        val backgroundStartColor = platformColor
        val backgroundEndColor = defaultColor

        if (isToolbarBranded) {
            animateBackgroundColor(backgroundStartColor, backgroundEndColor)
            activity.toolbar.setNavigationIcon(PlatformResourceHelper.getDefaultLayoutStyle())
            setChildrenImportance(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
            activity.toolbar.setTitleTextColor(activity.resources.getColor(LoginColors.toolbarTitle))
            isToolbarBranded = false
            activity.hideLoadingView()
        }
    }
    /**
     * The fade runs over 500 ms and fillAfter keeps the end alpha once the animation finishes.
     */
    private fun fadeInView() {
        val animation = AlphaAnimation(0.0f, 1.0f)
        animation.duration = 500
        animation.fillAfter = true

        if (components.tertiaryButton != null) {
            showTertiaryView()
            components.tertiaryButton.startAnimation(animation)
        }
    }

    /**
     * The fade starts and the button is set to GONE in the same call, with the default animation
     * duration.
     */
    private fun fadeOutView() {
        val animation = AlphaAnimation(1.0f, 0.0f)
        animation.fillAfter = true

        components.tertiaryButton?.let {
            it.startAnimation(animation)
            hideTertiaryView()
        }
    }

    /**
     * Interpolates between the two ARGB colours over 250 ms and paints each step onto the toolbar.
     */
    private fun animateBackgroundColor(startColor: Int, endColor: Int){
        val anim = ValueAnimator.ofObject(ArgbEvaluator(), startColor, endColor)
        anim.duration = 250
        anim.addUpdateListener { animation ->
            val toolbar = activity.toolbar
            toolbar.setBackgroundColor(animation.animatedValue as Int)
        }
        anim.start()
    }

    fun clearEmailFocus(){
        components.textField.clearFocus()
    }

    /**
     * Puts the field back to IDLE with an empty helper, clearing whatever setErrorMessage showed.
     */
    fun resetFieldState() {
        components.textField.state = AndesTextfieldState.IDLE
        components.textField.helper = ""
    }

    fun setTertiaryClickListener(listener: View.OnClickListener){
        components.tertiaryButton.setOnClickListener(listener)
    }

    fun setSecondaryClickListener(listener: View.OnClickListener){
        components.secondaryButton.setOnClickListener(listener)
    }

    fun enableButtons() {
        enablePrimaryButton()
        enableSecondaryButton()
        enableTertiaryButton()
    }

    fun enablePrimaryButton(){
        components.primaryButton?.isEnabled = true
    }

    fun enableTertiaryButton(){
        components.tertiaryButton?.isEnabled = true
    }

    fun enableSecondaryButton(){
        components.secondaryButton?.isEnabled = true
    }

    fun disableButtons(){
        disablePrimaryButton()
        disableSecondaryButton()
        disableTertiaryButton()
    }

    fun disablePrimaryButton(){
        components.primaryButton?.isEnabled = false
    }

    fun disableTertiaryButton(){
        components.tertiaryButton?.isEnabled = false
    }

    fun disableSecondaryButton(){
        components.secondaryButton?.isEnabled = false
    }

    /**
     * Disables the container's views before fading it to 30% opacity and showing the spinner. With
     * animated false, the animator's default duration applies instead of 500 ms.
     */
    fun dimContainer(animated: Boolean){
        ViewEnabler.setEnabled(components.container, false)
        val transition = components.container.animate()
            .alpha(0.3f)
        if (animated) {
            transition.duration = 500
        }
        transition.start()
        components.spinner.visibility = View.VISIBLE
    }

    /**
     * The container is re-enabled before its fade back to full opacity starts, so it takes input
     * during the fade.
     */
    fun revealContainer(){
        components.spinner.visibility = View.GONE

        val transition = components.container.animate()
            .alpha(1.0f)
            .setDuration(500)
        ViewEnabler.setEnabled(components.container, true)
        transition.start()
    }

    /**
     * With an email, the field takes email-address input. Without one, it takes masked password
     * input, which createPasswordToggleListener later flips.
     */
    fun setPasswordMode(animated: Boolean, hasEmail: Boolean) {
        if (hasEmail) {
            components.textField.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        }else{
            components.textField.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        attachListeners(animated)
    }

    /**
     * Each call registers a further layout-change listener and focus listener on the same views.
     */
    fun attachListeners(animated: Boolean){
        components.container.visibility = View.VISIBLE
        components.textField.isEnabled = true

        if (animated) {
            // Passes false, so this dimming uses the animator's default duration rather than 500
            // ms.
            dimContainer(false)
        }

        components.scrollView.addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
            // Re-run the layout update shortly after the bottom edge moves.
            if (bottom != oldBottom) {
                // The update is deferred 50 ms and reads focus at run time, so the position
                // follows the focus state at the time of the pass.
                components.textField.postDelayed({
                    updateLayout(components.textField.hasFocus()) }, 50)
            }
        }

        components.textField.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // Gaining focus clears any error and fades the tertiary button out. Losing focus
                // fades it back in.
                resetFieldState()
                fadeOutView()
            }else{
                fadeInView()
            }
            components.scrollView.isFocusableInTouchMode = true
            components.scrollView.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
        }
    }

    fun getEmailText(): String{
        return components.textField.text
    }

    /**
     * In portrait with focus, it centres the left-to-right block in the space below the toolbar.
     * For example, with scroll height 600 and toolbar height 100, the remaining height is 500.
     * With leftView.top 400 and rightView.bottom 700, the block is 300, so targetPosY = -(400 -
     * (500 - 300) / 2) = -300. With titleView at 80..120, 300 is not below 120, and 700 - 80 = 620
     * > 500, so the form moves up 300, the toolbar is branded and touches are blocked.
     */
    private fun updateLayout(inputHasFocus: Boolean){
        if (layoutPasses > 0) {
            val orientation = activity.resources.configuration.orientation
            if (inputHasFocus && orientation == Configuration.ORIENTATION_PORTRAIT) {
                val contentHeight = components.scrollView.height
                val contentCenter = (contentHeight - activity.toolbar.height)
                val containerHeight = (components.rightView.bottom - components.leftView.top).toFloat()
                var targetPosY = -(components.leftView.top - (contentCenter - containerHeight) / 2)
                val contentToCenter = components.rightView.bottom - components.titleView.top

                // The shift is at least the title's bottom, so the title is always pushed fully
                // out of view.
                if (-targetPosY < components.titleView.bottom) {
                    targetPosY = -components.titleView.bottom.toFloat()
                }

                if (targetPosY <= 0 && contentCenter > containerHeight && contentToCenter > contentCenter) {
                    components.animateTranslation(targetPosY.toInt())
                    enableToolbarBranding()
                    touchBlocked = true
                    return
                }
                else if (contentCenter < containerHeight)
                {
                    components.animateTranslation(-components.titleView.bottom)
                    enableToolbarBranding()
                    touchBlocked = false
                    return
                }
            } else {
                // Losing focus or landscape undoes everything: no translation, default toolbar,
                // touches allowed, keyboard hidden.
                components.animateTranslation(0)
                disableToolbarBranding()
                touchBlocked = false
                hideKeyboard()
            }
        }
        // Reached on the first pass, on the reset branch, and when neither portrait condition
        // holds; the two early returns skip it.
        layoutPasses += 1
    }

    private fun createPasswordToggleListener(): View.OnClickListener{
        return View.OnClickListener {
            val inputType : Int
            val rightContentToggleText : String

            // Visibility is judged by an exact match on the visible-password input type, so any
            // other type, including email, counts as hidden and a tap turns it into visible
            // password.
            if (isPasswordVisible()) {
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                rightContentToggleText = activity.getString(LoginStringIds.passwordButtonShow).uppercase(Locale.getDefault())
            } else {
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                rightContentToggleText = activity.getString(LoginStringIds.passwordButtonHide).uppercase(Locale.getDefault())
            }
            configurePasswordField(inputType, rightContentToggleText)
        }
    }

    private fun isPasswordVisible(): Boolean {
        return components.textField.inputType == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
    }

    private fun configurePasswordField(inputType: Int, toggleText: String) {
        components.textField.inputType = inputType
        components.textField.setTextAction(toggleText)
    }

    companion object
}
