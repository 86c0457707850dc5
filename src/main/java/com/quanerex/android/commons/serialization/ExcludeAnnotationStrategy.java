/*
 * Gson exclusion rule that drops every field carrying @Exclude from both serialization and
 * deserialization, and never skips a whole class.
 */
package com.quanerex.android.commons.serialization;

import annotations.Exclude;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

class ExcludeAnnotationStrategy implements ExclusionStrategy {
    @Override
    public boolean shouldSkipField(final FieldAttributes f) {
        return f.getAnnotation(Exclude.class) != null;
    }

    @Override
    public boolean shouldSkipClass(final Class<?> clazz) {
        return false;
    }
}
