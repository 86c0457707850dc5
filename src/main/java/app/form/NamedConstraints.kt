/*
 * Contract for anything that pairs an optional name with optional constraint data.
 */
package app.form

import com.quanerex.android.addresses.core.framework.flox.bricks.data.constraints.api.ConstraintsDTO

interface NamedConstraints {
    val name: String?
    val constraints: ConstraintsDTO?
}
