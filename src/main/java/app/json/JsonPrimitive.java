/*
 * Abstract JSON primitive: subclasses give its text and whether it is quoted, and toString returns
 * that text with no quotes added.
 */
package app.json;

@k8.j_2(with = JsonPrimitiveSerializers.class)
public abstract class JsonPrimitive extends JsonElement {
    public static final JsonPrimitiveCompanion Companion = new JsonPrimitiveCompanion();

    public abstract String content();

    public abstract boolean isQuoted();

    @Override
    public String toString() {
        return content();
    }
}
