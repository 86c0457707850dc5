/*
 * Scalar-base serializer for Double values, kept as one package-visible singleton that the basic
 * factory uses for both the double and Double keys.
 */
package json.serializers;

import json.serializers.std.ScalarSerializerBase;

import app.annotations2.TypeMarker;

@TypeMarker
public final class DoubleSerializer extends ScalarSerializerBase<Double> {
                                                        
    /**
     * Singleton
     */
    static final DoubleSerializer INSTANCE = new DoubleSerializer();
    
    public DoubleSerializer() {
        super(Double.class);
    }

}
