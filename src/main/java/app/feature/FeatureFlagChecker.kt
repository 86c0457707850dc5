package app.feature

import android.content.Context

/**
 * Contract to check if some feature is enabled or not.
 * */
public interface FeatureFlagChecker {
    /**
     * Checks whether the given flag is enabled; enabled by default.
     * */
    public fun isEnabled(context: Context, flag: String): Boolean = true
}
