/*
 * Singleton catalog query built with the same TtlPolicy flags as DefaultScopeB.
 */
package app.storage.catalog;

public final class DefaultScopeC extends CatalogQuery {
    public static final DefaultScopeC INSTANCE = new DefaultScopeC();

    private DefaultScopeC() {
        super(new TtlPolicy(false, true, false, false));
    }
}
