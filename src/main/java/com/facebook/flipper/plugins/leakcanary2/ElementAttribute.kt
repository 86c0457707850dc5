/*
 * Wraps a name and value string pair as a Flipper value, which serializes to an object with keys
 * name and value.
 */
package com.facebook.flipper.plugins.leakcanary2

import com.facebook.flipper.core.FlipperObject
import com.facebook.flipper.core.FlipperValue

internal data class ElementAttribute(
  val name: String,
  val value: String
) : FlipperValue {

  override fun toFlipperObject(): FlipperObject {
    return FlipperObject.Builder()
        .put("name", name)
        .put("value", value)
        .build()
  }
}
