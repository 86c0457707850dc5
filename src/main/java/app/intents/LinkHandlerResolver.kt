/*
 * Picks a handler by URL prefix, checking the whatsapp forms before tel:, with EmailLinkHandler
 * for everything else.
 */
package app.intents

class LinkHandlerResolver
{
    fun resolve(url: String): LinkHandler
    {
        return when
        {
            url.startsWith("whatsapp") || url.startsWith("https://api.whatsapp.com") -> WhatsAppLinkHandler()
            url.startsWith("tel:") -> PhoneLinkHandler()
            else -> EmailLinkHandler()
        }
    }
}
