package intents

/**
 * An intent kept inside the app: the app's deep link intent under the name its callers give it.
 */
typealias SafeIntent = deeplink.DeepLinkIntent
