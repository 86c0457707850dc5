/*
 * Singleton coroutine context element. plus, get, minusKey and fold all delegate to the standard
 * element defaults, which treat the element as a one-entry context.
 */
package kotlinx.coroutines;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

// A context element that serves as its own key.
final class t2_2 implements CoroutineContext.Element, CoroutineContext.Key<t2_2> {
    /**
     * Sole instance, since the constructor is private; lookups use this object as the key.
     */
    public static final t2_2 p = new t2_2();

    private t2_2() {
    }

    @Override
    public CoroutineContext plus(CoroutineContext coroutineContext) {
        return CoroutineContext.Element.DefaultImpls.plus(this, coroutineContext);
    }

    @Override
    public <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        // Returns this when key is this same instance, since getKey returns this, and null for any
        // other key.
        return CoroutineContext.Element.DefaultImpls.get(this, key);
    }

    @Override
    public CoroutineContext.Key<?> getKey() {
        return this;
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        // Gives an empty context when key is this instance; otherwise returns this element
        // unchanged.
        return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
    }

    @Override
    public <R> R fold(R r, Function2<? super R, ? super CoroutineContext.Element, ? extends R> function2) {
        return CoroutineContext.Element.DefaultImpls.fold(this, r, function2);
    }
}
