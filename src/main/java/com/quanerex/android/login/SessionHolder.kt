package com.quanerex.android.login

import session.SessionManager

class SessionHolder internal constructor() {

    fun getSessionManager(): SessionManager {
        val sessionManager = SessionManager.getInstance()
        return sessionManager
    }

    companion object {

        private var instance: SessionHolder? = null

        @JvmStatic
        fun getOrCreateInstance(): SessionHolder {
            if (instance == null) {
                instance = SessionHolder()
            }
            return instance!!
        }
    }
}
