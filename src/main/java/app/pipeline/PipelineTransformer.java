/*
 * Adds copyWith, which returns a PipelineTransformer built from the given arguments.
 */
package app.pipeline;

import java.util.ArrayList;

import v6.w;

import z3.j_2;

public interface PipelineTransformer extends f5.c_2 {
    PipelineTransformer copyWith(w kotlin, ArrayList arrayListOf, w kotlin2, j_2 searchCriteria);
}
