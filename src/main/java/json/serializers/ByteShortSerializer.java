/*
 * Number-base serializer shared by byte, short and their wrappers through a package-visible
 * singleton.
 */
package json.serializers;

import json.serializers.std.NumberSerializerBase;

import app.annotations2.TypeMarker;

@TypeMarker
public final class ByteShortSerializer
    extends NumberSerializerBase<Number>
{
    /**
     * Singleton
     */
    static final ByteShortSerializer INSTANCE = new ByteShortSerializer();

    public ByteShortSerializer() {
        super(Number.class);
    }

}
