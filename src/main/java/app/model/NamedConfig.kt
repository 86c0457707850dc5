/*
 * Pairs a nullable name, exposed through Named, with a nullable config, and both start as null.
 */
package app.model

import app.config.Config
import app.naming.Named

class NamedConfig : Named {
	private var name: String? = null
	private var config: Config? = null

	fun getConfig(): Config? = config

	override fun getName(): String? = name
}
