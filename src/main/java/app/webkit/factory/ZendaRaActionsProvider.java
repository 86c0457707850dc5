package app.webkit.factory;

/**
 * Interface for ZendaRaActions provider
 */

public interface ZendaRaActionsProvider {
    /**
     * Gives the native actions available to the current page.
     */
    ZendaRaActions getZendaRaActions();
}
