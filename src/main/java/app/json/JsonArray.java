/*
 * JSON array value built from a schema and a t8.e_2 reader, both passed to JsonCollection.
 */
package app.json;

public final class JsonArray extends JsonCollection {

    public JsonArray(JsonSchema unitAction, t8.e_2 read) {
        super(unitAction, read);
    }
}
