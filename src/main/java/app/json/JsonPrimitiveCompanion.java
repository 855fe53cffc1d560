/*
 * Returns JsonPrimitiveSerializers.INSTANCE as the serializer for JSON primitives.
 */
package app.json;

public final class JsonPrimitiveCompanion {

    public final k8.b_2 serializer() {
        return JsonPrimitiveSerializers.INSTANCE;
    }
}
