/*
 * Chooses the fragment for an onboarding challenge type by exact string match, and each call
 * returns a new fragment. Eleven types are handled, and any other type throws.
 */
package json;

import androidx.fragment.app.Fragment;

import com.quanerex.android.remedy.prinolin.challenges.addresses.OUAddressesFragment;
import com.quanerex.android.remedy.prinolin.challenges.dropdown.OUSearchableFragment;
import com.quanerex.android.remedy.prinolin.challenges.logo.OULogoFragment;
import com.quanerex.android.remedy.prinolin.challenges.multi_input.OUMultiInputFragment;
import com.quanerex.android.remedy.prinolin.challenges.options.OUOptionsFragment;
import com.quanerex.android.remedy.prinolin.challenges.review.OUReviewFragment;
import com.quanerex.android.remedy.prinolin.challenges.scheduler.OUSchedulerFragment;
import com.quanerex.android.remedy.prinolin.challenges.single_input.OUSingleInputFragment;
import com.quanerex.android.remedy.prinolin.challenges.store.OUStoreFragment;
import com.quanerex.android.remedy.prinolin.challenges.stores_selector.OUStoreSelectorFragment;
import com.quanerex.android.remedy.prinolin.challenges.user_identification.OUUserIdentificationFragment;

/**
 * Maps an onboarding ("ou_") challenge type to the screen that draws it.
 */
public final class OuFragmentFactory {

    /**
     * The private constructor leaves only the static method in use.
     */
    private OuFragmentFactory() {
    }

    public static Fragment createFragment(String challengeType) {
        // Switching on a String throws NullPointerException for a null type before any case is
        // tried, and matching is case-sensitive.
        switch (challengeType) {
            case "ou_addresses":
                return OUAddressesFragment.newInstance();
            case "ou_logo":
                return OULogoFragment.newInstance();
            case "ou_multi_input":
                return OUMultiInputFragment.newInstance();
            case "ou_options":
                return OUOptionsFragment.newInstance();
            // This type gets the store selector screen, not the options screen, so the two option
            // types are drawn differently.
            case "ou_options_list":
                return OUStoreSelectorFragment.newInstance();
            case "ou_review":
                return OUReviewFragment.newInstance();
            // Only this screen is built with its public constructor, and the others come from
            // newInstance.
            case "ou_business_schedule":
                return new OUSchedulerFragment();
            case "ou_single_dropdown":
                return OUSearchableFragment.newInstance();
            case "ou_single_input":
                return OUSingleInputFragment.newInstance();
            case "ou_store":
                return OUStoreFragment.newInstance();
            case "ou_user_identification":
                return OUUserIdentificationFragment.newInstance();
            default:
                // AssertionError is an Error, so a catch of Exception around the call does not
                // stop it.
                throw new AssertionError("The challenge type " + challengeType + " is not being handled");
        }
    }
}
