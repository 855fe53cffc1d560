/*
 * Singleton JSON null primitive whose content is the text null, reported as unquoted, and which is
 * serialized through JsonNullSerializers.
 */
package app.json;

@k8.j_2(with = JsonNullSerializers.class)
public final class JsonNull extends JsonPrimitive {
    public static final JsonNull INSTANCE = new JsonNull();

    @Override
    public final String content() {
        return "null";
    }

    @Override
    public final boolean isQuoted() {
        return false;
    }

    public final k8.b_2 serializer() {
        return JsonNullSerializers.INSTANCE;
    }
}
