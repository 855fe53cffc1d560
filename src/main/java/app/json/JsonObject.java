/*
 * JSON object value built from a schema and a t8.e_2 reader, both passed to JsonCollection.
 */
package app.json;

public final class JsonObject extends JsonCollection {

    public JsonObject(JsonSchema unitAction, t8.e_2 read) {
        super(unitAction, read);
    }
}
