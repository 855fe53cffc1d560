/*
 * Abstract base for JSON values, serialized through JsonElementSerializers via its k8.j_2
 * annotation.
 */
package app.json;

@k8.j_2(with = JsonElementSerializers.class)
public abstract class JsonElement {
    public static final JsonElementCompanion Companion = new JsonElementCompanion();
}
