/*
 * Shared ViewModelProvider.Factory that builds the remedy and KYC view models from one KycData,
 * choosing repositories from RepositoryProvider. For some classes the choice also depends on the
 * data's flow type. setKycData must run before create: with null data, the MainViewModel and
 * ValidationViewModel branches throw NullPointerException when they read the flow type.
 */
package app.remedy.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.quanerex.android.remedy.models.KycData;
import com.quanerex.android.remedy.mvvm.viewmodels.IVViewModel;
import com.quanerex.android.remedy.mvvm.viewmodels.KycCongratsViewModel;
import com.quanerex.android.remedy.mvvm.viewmodels.KycLandingViewModel;
import com.quanerex.android.remedy.mvvm.viewmodels.MainViewModel;
import com.quanerex.android.remedy.mvvm.viewmodels.ValidationViewModel;

import app.result2.RepositoryProvider;

public final class ViewModelFactory implements ViewModelProvider.Factory {

    /**
     * Held by the single shared instance, so each setKycData call replaces the data for every
     * later create call.
     */
    private KycData kycData;

    /**
     * Holder idiom: INSTANCE is built when the holder class is first touched, and class
     * initialization guarantees it is built only once.
     */
    private static class SingletonHolder {
        private static final ViewModelFactory INSTANCE = new ViewModelFactory();
    }

    @Override
    public <T extends ViewModel> T create(final Class<T> modelClass) {
        // isAssignableFrom is true for MainViewModel itself or any supertype of it. For example,
        // passing ViewModel.class matches this first branch, so the order of the branches matters.
        if (modelClass.isAssignableFrom(MainViewModel.class)) {
            // Flow types are compared ignoring case, so "KYC" selects the challenge repository. A
            // null or unlisted flow type matches none of the three and falls through to the
            // exception at the end.
            if ("kyc".equalsIgnoreCase(kycData.getFlowType())) {
                return (T) new MainViewModel(RepositoryProvider.challengeRepository(), kycData);
            } else if ("remedy".equalsIgnoreCase(kycData.getFlowType())) {
                    return (T) new MainViewModel(RepositoryProvider.remedyChallengeRepository(), kycData);
            } else if ("uo".equalsIgnoreCase(kycData.getFlowType())) {
                    return (T) new MainViewModel(RepositoryProvider.ouChallengeRepository(), kycData);
            }
        } else if (modelClass.isAssignableFrom(ValidationViewModel.class)) {
            // Every flow type other than "kyc", including null, "remedy" and "uo", uses the remedy
            // validator repository.
            if ("kyc".equalsIgnoreCase(kycData.getFlowType())) {
                return (T) new ValidationViewModel(kycData.getInitiative(), RepositoryProvider.validatorRepository());
            } else {
                return (T) new ValidationViewModel(kycData.getInitiative(), RepositoryProvider.remedyValidatorRepository());
            }
        } else if (modelClass.isAssignableFrom(KycLandingViewModel.class)) {
            return (T) new KycLandingViewModel(RepositoryProvider.landingRepository(), kycData);
        } else if (modelClass.isAssignableFrom(KycCongratsViewModel.class)) {
            return (T) new KycCongratsViewModel(RepositoryProvider.congratsRepository(), kycData);
        } else if (modelClass.isAssignableFrom(IVViewModel.class)) {
            return (T) new IVViewModel(RepositoryProvider.identityRepository(), kycData);
        }

        // Reached for an unmatched class, or for MainViewModel with an unrecognized flow type.
        throw new IllegalArgumentException("Unknown ViewModel class");
    }

    /**
     * Stores the data on this object but returns the shared instance; the two are the same object
     * when called on getInstance().
     */
    public ViewModelFactory setKycData(KycData kycData) {
        this.kycData = kycData;
        return SingletonHolder.INSTANCE;
    }

    public static ViewModelFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

}
