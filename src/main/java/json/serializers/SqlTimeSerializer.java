/*
 * Number-base serializer declared for java.sql.Time values.
 */
package json.serializers;

import json.serializers.std.NumberSerializerBase;

import app.annotations2.TypeMarker;

@TypeMarker
public final class SqlTimeSerializer
    extends NumberSerializerBase<java.sql.Time>
{
    public SqlTimeSerializer() {
        super(java.sql.Time.class);
    }
}
