/*
 * Turns text into accessibility data: link actions keyed by up to eight fixed action ids, and a
 * copy of spanned text in which each money amount span is replaced by a spoken description of that
 * amount. buildAccessibilityActions labels each link through getAvailableLinkText and wraps the
 * label with createAccessibilityAction. It then pairs that action with the link's handler.
 * isAnimationDisabled reads the global animation settings on its own.
 */
package app.accessibility

import android.content.Context
import android.content.res.Resources
import android.provider.Settings
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import andes.country.CountryConfigFactory
import andes.moneyamount.accessibility.MoneyAmountAccessibilityDelegate
import app.resources5.Id
import app.resources5.StringIds
import com.quanerex.android.andesui.moneyamount.AndesMoneyAmount
import com.quanerex.android.andesui.textview.accessibility.AmountReplacement
import com.quanerex.android.andesui.utils.MoneyAmountSpan
import com.quanerex.android.andesui.utils.extractLinks
import com.quanerex.android.andesui.utils.sanitizeAmount

private val firstActionId = Id.accessibility_action_1
private val secondActionId = Id.accessibility_action_2
private val thirdActionId = Id.accessibility_action_3
private val fourthActionId = Id.accessibility_action_4
private val fifthActionId = Id.accessibility_action_5
private val sixthActionId = Id.accessibility_action_6
private val seventhActionId = Id.accessibility_action_7
private val eighthActionId = Id.accessibility_action_8
/**
 * A fixed pool of ids indexed by link position, so at most eight links can get an action.
 */
private val actionIds =
    listOf(
        firstActionId,
        secondActionId,
        thirdActionId,
        fourthActionId,
        fifthActionId,
        sixthActionId,
        seventhActionId,
        eighthActionId,
    )

internal fun buildAccessibilityActions(
    resources: Resources,
    text: CharSequence?,
): Map<Int, Pair<AccessibilityNodeInfo.AccessibilityAction, (View) -> Unit>> {
    val accessibilityActions =
        mutableMapOf<Int, Pair<AccessibilityNodeInfo.AccessibilityAction, (View) -> Unit>>()

    // The index counts every link, including those skipped for empty text, so the ids can have
    // gaps: if the second of three links has empty text, the map holds only the first and third
    // ids.
    text.extractLinks().forEachIndexed { index, accessibilityLink ->
        if (accessibilityLink.first.isNotEmpty()) {
            val actionId =
                actionIds.getOrNull(index) ?: run {
                    // A link position past the eighth is dropped, even if earlier links were
                    // skipped for empty text.
                    return@forEachIndexed
                }
            val availableLinkAction =
                createAccessibilityAction(
                    actionId,
                    getAvailableLinkText(resources, accessibilityLink.first),
                )

            // The map key repeats the action's own id and points to the link's (View) -> Unit
            // handler from extractLinks.
            accessibilityActions[actionId] = Pair(availableLinkAction, accessibilityLink.second)
        }
    }

    return accessibilityActions
}

@Suppress("DEPRECATION")
internal fun Context.isAnimationDisabled(): Boolean {
    return try {
        // A missing setting reads as the default 1f, so animations count as disabled only when
        // both scales are set to exactly 0.
        val animationScale =
            Settings.Global.getFloat(contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f)
        val transitionScale =
            Settings.Global.getFloat(
                contentResolver,
                Settings.Global.TRANSITION_ANIMATION_SCALE,
                1f,
            )
        animationScale == 0f && transitionScale == 0f
    } catch (e: Settings.SettingNotFoundException) {

        false
    }
}

fun CharSequence?.withSpokenAmounts(
    context: Context,
): CharSequence? {
    val text = this
    // Null or plain text has no spans to rewrite and is returned as given.
    val spanned = text as? Spanned ?: return text
    val builder = SpannableStringBuilder(spanned)
    val replacements = mutableListOf<AmountReplacement>()
    // Positions come from the original spanned text, and each amount is read from the builder
    // before any replacement, so both still refer to the untouched text.
    spanned.getSpans(0, spanned.length, MoneyAmountSpan::class.java).forEach { accessibilitySpan ->
        val mapper = CountryConfigFactory.forCountry(accessibilitySpan.country).decimalSeparator
        val start = spanned.getSpanStart(accessibilitySpan)
        val end = spanned.getSpanEnd(accessibilitySpan)
        val rawAmount = builder.subSequence(start, end)
        // The span text is cleaned with the decimal separator of the span's own country before it
        // is parsed to a Double.
        val parsed = sanitizeAmount(rawAmount, mapper).toDouble()
        val description =
            MoneyAmountAccessibilityDelegate
                .formatter
                .describeAmount(
                    AndesMoneyAmount(
                        context,
                        parsed,
                        accessibilitySpan.currency,
                        country = accessibilitySpan.country,
                    ),
                )
        replacements += AmountReplacement(description, start, end)
    }

    // Replace from the end so earlier span positions stay valid
    replacements
        .asReversed()
        .forEach { replacement ->
            builder.replace(replacement.start, replacement.end, replacement.text)
        }
    // The result is a new builder copied from the receiver, which stays unchanged.
    return builder
}

/**
 * Formats the link text into the accessible-link string resource, and that string becomes the
 * action's label.
 */
private fun getAvailableLinkText(
    resources: Resources,
    linkText: String,
): String =
    resources.getString(
        StringIds.accessibility_accessible_link,
        linkText,
    )

internal fun createAccessibilityAction(
    actionId: Int,
    actionText: String,
) = AccessibilityNodeInfo.AccessibilityAction(actionId, actionText)
