package remedy.challenge;

import com.quanerex.android.remedy.dtos.bodies.ChallengeBody;

/**
 * Provides a body to a given challenge.
 */
public interface ChallengeBodyProvider {

    /**
     * @return body to be sent with challenge request.
     */
    ChallengeBody getChallengeBody();

}
