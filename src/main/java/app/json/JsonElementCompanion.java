/*
 * Hands out JsonElementSerializers.INSTANCE as the serializer for JsonElement.
 */
package app.json;

public final class JsonElementCompanion {

    public final k8.b_2 serializer() {
        return JsonElementSerializers.INSTANCE;
    }
}
