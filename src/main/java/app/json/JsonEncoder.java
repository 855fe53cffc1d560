/*
 * Combines n8.d_2 and n8.b_2 with an emit method that takes a JsonPath.
 */
package app.json;

public interface JsonEncoder extends n8.d_2, n8.b_2 {
    void emit(JsonPath jsonNull);
}
