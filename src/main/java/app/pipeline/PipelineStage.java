/*
 * Passes all eleven constructor arguments unchanged to PipelineBase, adding no state or behavior
 * of its own.
 */
package app.pipeline;

import f5.k;
import f5.m0_2;
import f5.o0;
import f5.o_2;
import f5.z;

import g5.i_2;

import z3.j_2;

public final class PipelineStage extends PipelineBase {

    public PipelineStage(k original, i_2 index, z declaration, o_2 updateWithInit, boolean firstFlag, e6.e_2 tree, o0 newDeadline, m0_2 outputs, int i, boolean secondFlag, j_2 extra) {
        super(original, index, declaration, updateWithInit, firstFlag, tree, newDeadline, outputs, i, secondFlag, extra);
    }
}
