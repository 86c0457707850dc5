package com.quanerex.android.commons.core.behaviour.login;

import java.io.Serializable;

/**
 * `SessionLessComponent` is a component which does not depend on logged user information.
 * It must be able to clear all user session references.
 */
public interface SessionLessComponent extends Serializable {

    /**
     * Implementations must drop every reference they hold to logged user data.
     */
    void clearSession();
}
