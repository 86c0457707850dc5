/*
 * Builds the Intent for a challenge context, or fails with a LoginRequestException.
 */
package com.quanerex.android.login;

import android.content.Intent;

import com.quanerex.android.login.api.LoginRequestException;

public interface IntentFactory {
    Intent create(ChallengeContext context) throws LoginRequestException;
}
