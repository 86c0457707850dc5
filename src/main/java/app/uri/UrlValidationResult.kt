package app.uri

/**
 * What checking a page's url gave: the valid url or the page error it raises.
 */
sealed interface UrlValidationResult
