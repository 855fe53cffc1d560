/*
 * On invoke, returns r4.a_2.k0 applied to source.
 */
package app.drawing;

public final class ResultSupplier implements p4.a_2 {
    public final int kind;
    public final s2.k source;

    public ResultSupplier(s2.k source, int i) {
        this.kind = i;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        // Either branch of the switch makes the same call, so kind does not change the result.
        switch (this.kind) {
            case 0:
                return r4.a_2.k0(this.source);
            default:
                return r4.a_2.k0(this.source);
        }
    }
}
