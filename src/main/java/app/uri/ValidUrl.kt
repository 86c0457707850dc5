/*
 * Successful outcome of URL validation, holding the URL string that passed every check.
 */
package app.uri

class ValidUrl(val url: String) :
    UrlValidationResult
