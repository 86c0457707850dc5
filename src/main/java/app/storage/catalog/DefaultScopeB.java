/*
 * Singleton catalog query whose TtlPolicy sets only the second of four flags.
 */
package app.storage.catalog;

public final class DefaultScopeB extends CatalogQuery {
    public static final DefaultScopeB INSTANCE = new DefaultScopeB();

    private DefaultScopeB() {
        super(new TtlPolicy(false, true, false, false));
    }
}
