/*
 * Number-base serializer for Float values, exposed through a package-visible singleton.
 */
package json.serializers;

import json.serializers.std.NumberSerializerBase;

import app.annotations2.TypeMarker;

@TypeMarker
public final class FloatSerializer
    extends NumberSerializerBase<Float>
{
    /**
     * Singleton
     */
    static final FloatSerializer INSTANCE = new FloatSerializer();
    
    public FloatSerializer() {
        super(Float.class);
    }

}
