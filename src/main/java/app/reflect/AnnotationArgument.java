/*
 * Abstract base for AnnotationArgumentValue kinds that stores the AnnotationSource each subclass
 * passes to its constructor.
 */
package app.reflect;

import model.AnnotationArgumentValue;

import source.AnnotationSource;

public abstract class AnnotationArgument implements AnnotationArgumentValue {
    public final AnnotationSource source;

    public AnnotationArgument(AnnotationSource source) {
        this.source = source;
    }
}
