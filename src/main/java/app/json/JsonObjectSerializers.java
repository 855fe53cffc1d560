/*
 * Returns JsonLiteralSerializers.INSTANCE from serializer().
 */
package app.json;

public final class JsonObjectSerializers {

    public final k8.b_2 serializer() {
        return JsonLiteralSerializers.INSTANCE;
    }
}
