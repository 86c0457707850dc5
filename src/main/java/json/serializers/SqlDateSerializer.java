/*
 * Number-base serializer declared for java.sql.Date values.
 */
package json.serializers;

import json.serializers.std.NumberSerializerBase;

import app.annotations2.TypeMarker;

@TypeMarker
public final class SqlDateSerializer
    extends NumberSerializerBase<java.sql.Date>
{
    public SqlDateSerializer() {
        super(java.sql.Date.class);
    }
}
