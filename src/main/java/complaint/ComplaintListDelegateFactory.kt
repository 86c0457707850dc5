/*
 * Builds an AndesList delegate that shows one chevron row for each complaint deep link in a
 * challenge response and opens that link when its row is tapped. The links are first narrowed to
 * those whose code matches a known ComplaintCode. The item count, the row content and the click
 * handler all index into that same filtered list, which keeps each position aligned with its link.
 * Each row loads its icon on demand into the row's image view, and each click is tracked before
 * the activity is launched.
 */
package complaint

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.quanerex.android.andesui.list.AndesList
import com.quanerex.android.andesui.list.AndesListViewItemChevron
import com.quanerex.android.andesui.list.size.AndesListViewItemSize
import com.quanerex.android.andesui.list.utils.AndesListDelegate
import com.quanerex.android.commons.crashtracking.TrackableException
import com.quanerex.android.login.LoginDrawableIds
import com.quanerex.android.login.LoginViewIds
import com.quanerex.android.login.api.data.ChallengeResponseResource
import com.quanerex.android.login.api.data.DeepLinkResource
import com.quanerex.android.login.data.ComplaintCode
import com.quanerex.android.login.odr.OnDemandResourceLoader
import app.intent.PackageIntent
import loginutil.getSupportDeeplink
import login.tracking.ChallengeHelpTracker
import login.tracking.reportException

internal class ComplaintListDelegateFactory(
    private val context: Context,
    private val supportEventTracker: ChallengeHelpTracker
) {

    /**
     * A single loader is shared by every row of every delegate that this factory creates.
     */
    private val resourceLoader = OnDemandResourceLoader()

    private fun filterDeepLinks(deeplinkResources: List<DeepLinkResource>): List<DeepLinkResource> =
        deeplinkResources.filter { hasKnownComplaintCode(it) }

    /**
     * The position must be within the list, or the indexing throws. Any code other than DTO's code
     * maps to ATO.
     */
    private fun complaintCodeAt(
        deeplinkResources: List<DeepLinkResource>,
        position: Int
    ): ComplaintCode =
        if (deeplinkResources[position].code == ComplaintCode.DTO.code) {
            ComplaintCode.DTO
        } else {
            ComplaintCode.ATO
        }

    private fun hasKnownComplaintCode(deepLinkResource: DeepLinkResource): Boolean =
        ComplaintCode.values().any { it.code == deepLinkResource.code }

    fun createComplaintList(challengeResponseResource: ChallengeResponseResource): AndesListDelegate {
        // If the support deeplink or its complaint list is null, filteredLinks becomes empty, and
        // getItemCount then returns 0.
        val deeplinkResources = challengeResponseResource.getSupportDeeplink()?.complaint
        val filteredLinks = deeplinkResources?.let { filterDeepLinks(it) }.orEmpty()
        return object : AndesListDelegate {
            override fun getItem(
                andesList: AndesList,
                view: View,
                position: Int
            ): com.quanerex.android.andesui.list.AndesListViewItem? {
                val complaintCode = complaintCodeAt(filteredLinks, position)
                // The icon is loaded by resource name into the row's own image view, which
                // requireViewById expects to exist in that view.
                resourceLoader.load(
                    complaintCode.resourceNameIcon,
                    view.requireViewById<ImageView>(LoginViewIds.image_view_list_item_icon)
                )
                return AndesListViewItemChevron(
                    context,
                    text = context.getString(complaintCode.resourceText),
                    size = AndesListViewItemSize.MEDIUM,
                    arrow = ContextCompat.getDrawable(context, LoginDrawableIds.backIcon)
                )
            }

            override fun onItemClick(andesList: AndesList, position: Int) {
                // getOrNull turns an out-of-range position into null instead of throwing, and that
                // case falls through to the exception report below.
                val filteredLink = filteredLinks.getOrNull(position)
                val intent = filteredLink?.let {
                    supportEventTracker.trackComplaintExecute(
                        challengeResponseResource,
                        it.code
                    )
                    PackageIntent(context, Uri.parse(it.href)).apply {
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the context is
                        // not an Activity.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(this)
                    }
                }
                // intent is null only when no filtered link exists at this position, because the
                // apply block always returns the PackageIntent.
                if (intent == null) {
                    reportException(TrackableException("ComplaintListDelegateFactory: No redirection available for position $position"))
                }
            }

            override fun getItemCount(andesList: AndesList): Int = filteredLinks.size
        }
    }

    companion object
}
