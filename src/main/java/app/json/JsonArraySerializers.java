/*
 * Returns JsonArrayCompanionSerializers.INSTANCE as the serializer for JSON arrays.
 */
package app.json;

public final class JsonArraySerializers {

    public final k8.b_2 serializer() {
        return JsonArrayCompanionSerializers.INSTANCE;
    }
}
