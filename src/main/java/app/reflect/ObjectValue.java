/*
 * Annotation argument holding an untyped Object value, alongside the AnnotationSource stored by
 * the base class.
 */
package app.reflect;

import model.AnnotationArgumentValue;

import source.AnnotationSource;

public final class ObjectValue extends AnnotationArgument implements AnnotationArgumentValue {
    public final Object value;

    public ObjectValue(AnnotationSource source, Object value) {
        super(source);
        this.value = value;
    }
}
