package com.quanerex.android.devices_sdk.devices

import android.content.Context
import devices.androidid.AndroidIdStore

/**
 * The entry point to get the Android Id for the app. This id is synced between the apps that use this library.
 * It holds a local id, generated at random, and a stored id, kept in the repository.
 * Call the initialize method before use. To read the stored Android Id call the getStoredAndroidId method;
 * call the fetchAndroidId method to request a sync before reading it.
 *
 */
class AndroidIdProvider private constructor(){
    companion object {
        /**
         * Built on first use; the default lazy mode is synchronized, so concurrent first calls
         * share one instance.
         */
        @get:JvmName("instanceLazy")
        private val instance: AndroidIdProvider by lazy { AndroidIdProvider() }

        @JvmStatic
        fun getInstance(): AndroidIdProvider = instance
        val syncedAction: String = "com.quanerex.android.devices_sdk.devices.action.SYNCED_ACTION"
    }

    /**
     * Calling fetchAndroidId or getStoredAndroidId before initialize throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var applicationContext: Context
    private lateinit var androidIdRepository: AndroidIdStore
    private lateinit var remoteAndroidIdSync: RemoteAndroidIdSync

    /**
     * Made once per instance on first read and never written to the repository here, so each
     * process gets a new value.
     */
    @get:JvmName("localAndroidIdLazy")
    private val localAndroidId: String by lazy { generateRandomId() }

    /**
     * Requests a sync with the other applications, writing the current Android Id, and returns the stored Android Id.
     * To only read the stored one call the getStoredAndroidId method.
     *
     * @see getStoredAndroidId
     * @see getLocalAndroidId
     *
     */
    fun fetchAndroidId(): String {
        // Replies from other apps come back later by broadcast, so the returned id may not include
        // them yet.
        remoteAndroidIdSync.sync(applicationContext, write = true)

        return getStoredAndroidId()
    }

    /** Start the library addressing the providers and the applicationContext. To get the id call getStoredAndroidId. */
    fun initialize(context: Context, androidIdRepository: AndroidIdStore, remoteAndroidIdSync: RemoteAndroidIdSync) {
        this.androidIdRepository = androidIdRepository
        this.remoteAndroidIdSync = remoteAndroidIdSync
        // Keeps the application context so a passed Activity is not held.
        applicationContext = context.applicationContext
    }

    /** Return the local Android Id. */
    fun getLocalAndroidId() = localAndroidId

    /** Return the stored Android Id. */
    fun getStoredAndroidId() = androidIdRepository.getId()

    // 16 random letters and digits
    private fun generateRandomId() = buildString {
        // 62 symbols, so 16 picks give 62^16 possible ids.
        val allowedChars = ('A'..'Z') + ('a'..'z') + ('0'..'9')
        repeat(16) { append(allowedChars.random()) }
    }
}
