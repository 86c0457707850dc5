/*
 * Static factories that pair each repository type with a remote data source and an API client
 * singleton, then hand that pair to the repository's Companion getOrCreate. Each call builds a new
 * data source, and whether a repeated call returns an existing repository is decided inside
 * getOrCreate, not here. Four client singletons are in use: ConnectivityApiClient backs the
 * identity source, ContextApiClient the Kyc sources, PlainApiClient the Ou source and UrlApiClient
 * the Remedy source.
 */
package app.result2;

import com.quanerex.android.remedy.core.networking.ConnectivityApiClient;
import com.quanerex.android.remedy.core.networking.ContextApiClient;
import com.quanerex.android.remedy.core.networking.PlainApiClient;
import com.quanerex.android.remedy.core.networking.UrlApiClient;
import com.quanerex.android.remedy.data.source.remote.IVRemoteDataSource;
import com.quanerex.android.remedy.data.source.remote.KycChallengeRemoteDataSource;
import com.quanerex.android.remedy.data.source.remote.KycCongratsRemoteDataSource;
import com.quanerex.android.remedy.data.source.remote.KycLandingRemoteDataSource;
import com.quanerex.android.remedy.data.source.remote.OuChallengeRemoteDataSource;
import com.quanerex.android.remedy.data.source.remote.RemedyChallengeRemoteDataSource;
import remedy.repository.ChallengeRepository;
import remedy.repository.CongratsRepository;
import remedy.repository.IdentityRepository;
import remedy.repository.LandingRepository;
import remedy.repository.ValidatorRepository;

/**
 * Creates the repositories used by each flow.
 */
public final class RepositoryProvider {
    
    /**
     * Builds an IVRemoteDataSource on ConnectivityApiClient, the only factory here that uses that
     * client.
     */
    public static IdentityRepository identityRepository() {
        return IdentityRepository.Companion.getOrCreate(
                new IVRemoteDataSource(ConnectivityApiClient.getInstance())
        );
    }

    public static CongratsRepository congratsRepository() {
        return CongratsRepository.Companion.getOrCreate(
                new KycCongratsRemoteDataSource(ContextApiClient.getInstance())
        );
    }

    public static ChallengeRepository challengeRepository() {
        return ChallengeRepository.Companion.getOrCreate(
                new KycChallengeRemoteDataSource(ContextApiClient.getInstance())
        );
    }

    public static LandingRepository landingRepository() {
        return LandingRepository.Companion.getOrCreate(
                new KycLandingRemoteDataSource(ContextApiClient.getInstance())
        );
    }

    /**
     * Uses the same KycChallengeRemoteDataSource type as challengeRepository, so the validator and
     * the Kyc challenge flow reach the backend through one kind of source.
     */
    public static ValidatorRepository validatorRepository() {
        return ValidatorRepository.Companion.getOrCreate(
                new KycChallengeRemoteDataSource(ContextApiClient.getInstance())
        );
    }

    /**
     * Shares its return type and getOrCreate entry point with challengeRepository and
     * remedyChallengeRepository; the three differ only in the data source and client passed in.
     */
    public static ChallengeRepository ouChallengeRepository() {
        return ChallengeRepository.Companion.getOrCreate(
                new OuChallengeRemoteDataSource(PlainApiClient.getInstance())
        );
    }

    public static ChallengeRepository remedyChallengeRepository() {
        return ChallengeRepository.Companion.getOrCreate(
                new RemedyChallengeRemoteDataSource(UrlApiClient.getInstance())
        );
    }

    /**
     * Pairs with remedyChallengeRepository: both wrap RemedyChallengeRemoteDataSource on
     * UrlApiClient, one as a ValidatorRepository and one as a ChallengeRepository.
     */
    public static ValidatorRepository remedyValidatorRepository() {
        return ValidatorRepository.Companion.getOrCreate(
                new RemedyChallengeRemoteDataSource(UrlApiClient.getInstance())
        );
    }
}
