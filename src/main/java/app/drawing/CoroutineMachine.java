/*
 * Resumes a suspended render call: invokeSuspend records the result, flags label, and calls
 * owner.render again with this object, whose public fields carry state between calls.
 */
package app.drawing;

public final class CoroutineMachine extends f4.c_2 {
    public PaintOwner spilledOwner;
    public d3.o_2 spilledState;
    public d3.g_2 spilledTarget;
    public Paintable spilledImage;
    public PaintContext spilledContext;
    public Object result;
    public final PaintOwner owner;
    public int label;

    public CoroutineMachine(PaintOwner regionDrawer, f4.c_2 completion) {
        super(completion);
        this.owner = regionDrawer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR with Integer.MIN_VALUE sets only the sign bit; the lower bits of label stay as they
        // were.
        this.label |= Integer.MIN_VALUE;
        return this.owner.render(null, 0, this);
    }
}
