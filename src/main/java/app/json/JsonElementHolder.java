/*
 * Combines n8.c_2 and n8.a_2 with a method that returns a JsonElement.
 */
package app.json;

public interface JsonElementHolder extends n8.c_2, n8.a_2 {
    JsonElement element();
}
