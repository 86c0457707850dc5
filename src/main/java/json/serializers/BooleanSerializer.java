/*
 * Scalar serializer for Boolean values; value records whether the instance was made for the
 * primitive boolean type.
 */
package json.serializers;

import json.serializers.std.ScalarSerializerBase;

import app.annotations2.TypeMarker;

@TypeMarker
public final class BooleanSerializer
    extends ScalarSerializerBase<Boolean>
{
    final boolean value;
    
    public BooleanSerializer(boolean forPrimitive) {
        super(Boolean.class);
        value = forPrimitive;
    }

}
