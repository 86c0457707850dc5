/*
 * Property writer that carries an extra value given at construction; both resolving and writing go
 * through that value.
 */
package app.serialization;

import app.introspect.PropertyMember;
import app.types.ValueType;

import java.io.IOException;

public class ObjectPropertyWriter
        extends
            org.codehaus.jackson.map.c_2.a_2 {

    protected final Object value;

    public ObjectPropertyWriter(
            String name,
            ValueType type,
            org.codehaus.jackson.map.util.a_2 annotations,
            PropertyMember serializer,
            Object value) {
        super(
                name,
                type,
                annotations,
                serializer);
        this.value = value;
    }

    public Object resolveValue(
            org.codehaus.jackson.map.h_2 provider,
            Object bean) {
        // Passes the stored value, this writer and the bean to the provider, and returns whatever
        // it gives back.
        return provider.c(value, this, bean);
    }

    public void writeValue(
            org.codehaus.jackson.map.h_2 provider,
            Object bean)
            throws IOException {
        // Resolves first, then passes the bean and that result to c.k; overriding resolveValue
        // changes what gets written.
        c.k(bean, resolveValue(provider, bean));
    }
}
