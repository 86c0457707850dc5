/*
 * Keeps one onboarding service for the whole process, built from the shared base setup alone. Only
 * the first init sets its context and base URL, because a non-null service skips the build and
 * nothing here resets it.
 */
package com.quanerex.android.remedy.core.networking

import android.content.Context
import app.singleton.RestClientFactory
import challenge.api.OnboardingChallengeService

class PlainApiClient private constructor() : BaseApiClient<OnboardingChallengeService>() {

    private var service: OnboardingChallengeService? = null

    companion object {
        @JvmStatic
        fun getInstance(): PlainApiClient = SingletonHolder.instance
    }

    fun init(context: Context, baseUrl: String) {
        if (service == null) {
            service = RestClientFactory.newBuilder(baseUrl)
                .configureBuilder(context)
                .create(OnboardingChallengeService::class.java)
        }
    }

    /**
     * Null until init has run.
     */
    override fun getService() = service

    private object SingletonHolder {
        val instance = PlainApiClient()
    }
}
