/*
 * Resolves which id identifies a session's user.
 */
package com.quanerex.android.authentication.valmevex.domain.usecase;

import com.quanerex.android.authentication.Session;

public final class SessionUserIdResolver {

    public final String resolveUserId(Session session) {
        // A null session gives null; a non-operator session, or an operator whose operator id is
        // null, falls back to getUserId.
        String operatorId = session != null?(session.isOperator()?session:null) != null ?session.getOperatorId():null:null;
        return operatorId != null ? operatorId : (session != null ? session.getUserId() : null);
    }
}
