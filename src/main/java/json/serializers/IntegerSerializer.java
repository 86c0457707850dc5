/*
 * Scalar-base serializer for Integer values, with no singleton of its own.
 */
package json.serializers;

import json.serializers.std.ScalarSerializerBase;

import app.annotations2.TypeMarker;

@TypeMarker
public final class IntegerSerializer
    extends ScalarSerializerBase<Integer>
{
    public IntegerSerializer() {
        super(Integer.class);
    }

}
