/*
 * Maps a challenge response to the Fragment that renders it, choosing by the challenge's type
 * string. Most types map to one fixed fragment. The option and list types also look at the
 * challenge's action to pick a KYC or a plain variant. A fixed group of ou_ types is handed to
 * OuFragmentFactory along with the type string. Any other type ends in an AssertionError, so each
 * new challenge type needs its own branch here.
 */
package app.challenge2

import androidx.fragment.app.Fragment
import com.quanerex.android.remedy.challenges.card_list.CardListChallengeFragment
import com.quanerex.android.remedy.challenges.empty.EmptyChallengeFragment
import com.quanerex.android.remedy.challenges.fragments.BlankModalFragment
import com.quanerex.android.remedy.challenges.fragments.BlockerFragment
import com.quanerex.android.remedy.challenges.fragments.GroupListFragment
import com.quanerex.android.remedy.challenges.fragments.InputFormFragment
import com.quanerex.android.remedy.challenges.fragments.InputListFormFragment
import com.quanerex.android.remedy.challenges.fragments.KycOptionsFragment
import com.quanerex.android.remedy.challenges.fragments.KycOptionsListFragment
import com.quanerex.android.remedy.challenges.fragments.ManualInputFragment
import com.quanerex.android.remedy.challenges.fragments.MultiListFragment
import com.quanerex.android.remedy.challenges.fragments.OptionRankedFragment
import com.quanerex.android.remedy.challenges.fragments.OptionsFragment
import com.quanerex.android.remedy.challenges.fragments.OptionsListFragment
import com.quanerex.android.remedy.challenges.fragments.ReviewAndConfirmFragment
import com.quanerex.android.remedy.challenges.fragments.ReviewDataFragment
import com.quanerex.android.remedy.challenges.fragments.ReviewInfoFragment
import com.quanerex.android.remedy.challenges.fragments.TycFragment
import com.quanerex.android.remedy.challenges.fragments.UploadFileFragment
import com.quanerex.android.remedy.challenges.multiple_options.MultipleOptionsFragment
import com.quanerex.android.remedy.dtos.responses.ChallengeResponse
import json.OuFragmentFactory

/**
 * Holds no state, so each result depends only on the response passed in.
 */
internal object ChallengeFragmentFactory
{
    fun createFragment(response: ChallengeResponse): Fragment
    {
        // Matching is exact and case-sensitive, because when compares strings with equals; for
        // example, "Option" falls through to else and throws.
        val challengeType = response.challenge.type
        // Note that "tyc" opens ReviewAndConfirmFragment, while "terms_and_conditions_v2" opens
        // TycFragment.
        return when (challengeType)
        {
            "manual_input_list" -> ManualInputFragment.newInstance()
            "multi_list" -> MultiListFragment.newInstance()
            "blank_modal" -> BlankModalFragment.newInstance()
            "blocker" -> BlockerFragment.create()
            "tyc" -> ReviewAndConfirmFragment.newInstance()
            "terms_and_conditions_v2" -> TycFragment.createFragment()
            "empty" -> EmptyChallengeFragment.create()
            "review_data" -> ReviewDataFragment.newInstance()
            "review_info" -> ReviewInfoFragment.newInstance()
            "multiple_options" -> MultipleOptionsFragment.createFragment()
            "input_list_form" -> InputListFormFragment.create()
            "option" ->
            {
                // For option, any non-null action picks the KYC variant, whatever its type; only a
                // null action gives OptionsFragment.
                if (response.challenge.action != null) KycOptionsFragment.create()
                else OptionsFragment.create()
            }
            "option_ranked" -> OptionRankedFragment.create()
            "list" ->
            {
                val action = response.challenge.action
                // For list, the KYC variant needs a non-null action whose type is not expandable,
                // compared ignoring case. So a null action, or an action typed "Expandable", gives
                // OptionsListFragment.
                if (action != null && !action.type.equals("expandable", true))
                    KycOptionsListFragment.create()
                else OptionsListFragment.create()
            }
            "input_form" -> InputFormFragment.newInstance()
            "card_list" -> CardListChallengeFragment.newInstance()
            "group_list" -> GroupListFragment.newInstance()
            "upload_file" -> UploadFileFragment.createFragment()
            "ou_multi_input",
            "ou_addresses",
            "ou_options",
            "ou_logo",
            "ou_business_schedule",
            "ou_store",
            "ou_review",
            "ou_options_list",
            "ou_user_identification",
            "ou_single_dropdown",
            "ou_single_input" -> OuFragmentFactory.createFragment(challengeType)
            else -> throw AssertionError("The challenge type $challengeType is not being handled")
        }
    }

}
