/*
 * Annotation argument holding a Class value, next to the AnnotationSource stored by the base
 * class.
 */
package app.reflect;

import model.AnnotationArgumentValue;

import source.AnnotationSource;

public final class ClassValue extends AnnotationArgument implements AnnotationArgumentValue {
    public final Class type;

    public ClassValue(AnnotationSource source, Class type) {
        super(source);
        this.type = type;
    }
}
