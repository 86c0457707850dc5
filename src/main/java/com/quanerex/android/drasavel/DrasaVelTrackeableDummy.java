/*
 * Implements SessionInfo with fixed data: every getter returns the same hard-coded literal on
 * every call, nothing is read or stored, so code that needs session details can run without a real
 * session.
 */
package com.quanerex.android.drasavel;

import app.tracking.experiments.SessionInfo;

public final class DrasaVelTrackeableDummy implements SessionInfo {

    @Override
    public String getSite() {
        return "site1";
    }

    @Override
    public String getVersion() {
        return "version1";
    }

    @Override
    public String getUserId() {
        return "user1";
    }

    @Override
    public String getUniqueId() {
        return "UID";
    }

    @Override
    public String getUserNickname() {
        return "userNick1";
    }

    /**
     * Autoboxed from the true literal, so this wrapper-typed getter never returns null here.
     */
    @Override
    public Boolean isOperatorSession() {
        return true;
    }

    @Override
    public String getFlowId() {
        return "flow_id";
    }

    @Override
    public String getAppId() {
        return "app1";
    }

    @Override
    public String getOperatorId() {
        return "operator_id";
    }

    @Override
    public String getBusiness() {
        return "acmemarket";
    }

    @Override
    public String getRootId() {
        return "root_id";
    }


    @Override
    public String getUserFingerprint() {
        return "fingerprint";
    }
}
