/*
 * Singleton catalog query with a fixed TtlPolicy of flags true, false, true, false.
 */
package app.storage.catalog;

public final class DefaultScopeA extends CatalogQuery {
    public static final DefaultScopeA INSTANCE = new DefaultScopeA();

    private DefaultScopeA() {
        super(new TtlPolicy(true, false, true, false));
    }
}
