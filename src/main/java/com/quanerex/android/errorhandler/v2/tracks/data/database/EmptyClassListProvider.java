/*
 * Supplies a shared, immutable, empty list of classes through one static method, and holds no
 * state.
 */
package com.quanerex.android.errorhandler.v2.tracks.data.database;

import java.util.Collections;
import java.util.List;

public final class EmptyClassListProvider implements ClassListProvider {
  public static List<Class<?>> emptyClassList() {
    return Collections.emptyList();
  }
}
