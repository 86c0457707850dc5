package com.quanerex.android.inappupdates.core.domain.policy;

/**
 * Define la forma de updatear mediante un bumpeo
 */
public final class BumpUpdate extends UpdateType {
        public BumpUpdate(final boolean shouldForceUpdate) {
            super(shouldForceUpdate);
        }
    }
