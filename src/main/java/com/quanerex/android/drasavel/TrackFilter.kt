/*
 * Keeps one shared list of blocked track paths and answers whether a path may be tracked.
 * initialize must run before updateConfiguration, because the update reads the session info and
 * context stored there; initialize also loads the saved list. updateConfiguration reads the
 * "blocklistV2" entries and keeps those whose business equals the session's and whose version
 * range covers the session version. It deletes stored tracks for newly blocked paths and saves the
 * result. isAllowed only checks the in-memory list.
 */
package com.quanerex.android.drasavel

import android.content.Context
import android.text.TextUtils
import com.quanerex.android.drasavel.storage.DrasavelStorageManager
import com.quanerex.android.drasavel.utils.JsonUtils
import app.tracking.experiments.SessionInfo

class TrackFilter {

    private lateinit var mTrackeable: SessionInfo
    private var blocklist: MutableList<String> = mutableListOf()
    private lateinit var mApplicationContext: Context

    private fun updateBlocklist(blocklist: List<Map<String, String>>) {
        val newBlocklist = mutableListOf<String>()
        blocklist.forEach {
            if (matchesTrackeable(it)) {
                newBlocklist.add(it.get("path")!!)
                // Stored tracks are deleted only for paths missing from the previous list, so each
                // newly blocked path is purged once.
                if (!this.blocklist.contains(it.get("path"))) {
                    TrackDatabase.getInstance().deleteTracksByPath(it.get("path"))
                }
            }
        }
        // The old list is replaced, not merged, so entries that stop matching become allowed
        // again.
        this.blocklist.clear()
        this.blocklist.addAll(newBlocklist)
        DrasavelStorageManager.saveBlocklist(mApplicationContext, this.blocklist)
    }

    private fun matchesTrackeable(blocklist: Map<String, String>): Boolean {
        return isSameBusiness(blocklist.get("business"), mTrackeable.business)
            && isVersionInRange(mTrackeable.version, blocklist.get("versionFrom"), blocklist.get("versionTo"))
    }

    private fun parseVersion(version: String?): MutableList<Int> {
        val versions = mutableListOf<Int>()
        try {
            val splitVersion: Array<String> = version!!.split("\\.".toRegex())
                .dropLastWhile { it.isEmpty() }.toTypedArray()
            versions.add(Integer.valueOf(splitVersion[0]))
            versions.add(Integer.valueOf(splitVersion[1]))
            versions.add(Integer.valueOf(splitVersion[2]))
        } catch (e: Exception) {
            versions.clear()
            versions.addAll(mutableListOf(100, 100, 100))
        }
        return versions
    }

    private fun isVersionInRange(version: String, versionFrom: String?, versionTo: String?): Boolean {
        val parsedVersion: List<Int> = parseVersion(version)
        val parsedVersionFrom: List<Int> = parseVersion(versionFrom)
        val parsedVersionTo: List<Int> = parseVersion(versionTo)
        return isVersionAtLeast(parsedVersion, parsedVersionFrom) && isVersionAtMost(parsedVersion, parsedVersionTo)
    }

    private fun isSameBusiness(businessBlocklist: String?, businessTrack: String): Boolean {
        // A missing or empty business on either side never matches.
        if (!TextUtils.isEmpty(businessBlocklist) && !TextUtils.isEmpty(businessTrack)) {
            return businessBlocklist == businessTrack
        }
        return false
    }

    private fun isVersionAtLeast(parsedVersion: List<Int>, parsedVersionFrom: List<Int>): Boolean {
        // Compares the parts in order and includes equality: 5.2.0 against a lower bound of 5.1.9
        // has equal majors, then 2 > 1, so it returns true.
        return parsedVersion[0] >= parsedVersionFrom[0] &&
            (parsedVersion[0] > parsedVersionFrom[0] ||
                parsedVersion[1] >= parsedVersionFrom[1] &&
                (parsedVersion[1] > parsedVersionFrom[1] ||
                    parsedVersion[2] >= parsedVersionFrom[2]))
    }

    /**
     * Mirror of isVersionAtLeast with an inclusive upper bound.
     */
    private fun isVersionAtMost(parsedVersion: List<Int>, parsedVersionTo: List<Int>): Boolean {
        return parsedVersion[0] <= parsedVersionTo[0] &&
            (parsedVersion[0] < parsedVersionTo[0] ||
                parsedVersion[1] <= parsedVersionTo[1] &&
                (parsedVersion[1] < parsedVersionTo[1] ||
                    parsedVersion[2] <= parsedVersionTo[2]))
    }

    companion object {
        @Volatile
        private var instance: TrackFilter? = null

        /**
         *
         * @return the singleton instance
         */
        @JvmStatic
        fun getInstance(): TrackFilter = instance ?: synchronized(this) {
            // The second null check inside the lock stops two threads from each creating an
            // instance.
            instance ?: TrackFilter().also {
                instance = it
            }
        }
    }

    fun updateConfiguration(configuration: Map<String, String>) {
        val blocklist = JsonUtils.getBlocklist(configuration, "blocklistV2")
        updateBlocklist(blocklist)
    }

    fun initialize(applicationContext: Context, drasaVelTrackeable: SessionInfo) {
        mApplicationContext = applicationContext
        mTrackeable = drasaVelTrackeable
        blocklist = DrasavelStorageManager.getBlocklist(applicationContext).toMutableList()
    }

    /**
     * Paths must match exactly, and a null path is allowed because the list holds only strings.
     */
    fun isAllowed(path: String?): Boolean = !blocklist.contains(path)
}
