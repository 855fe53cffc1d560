/*
 * Annotation argument whose value is itself a java.lang.annotation.Annotation instance. It is kept
 * alongside the AnnotationSource held by the base class.
 */
package app.reflect;

import java.lang.annotation.Annotation;

import model.AnnotationArgumentValue;

import source.AnnotationSource;

public final class AnnotationValue extends AnnotationArgument implements AnnotationArgumentValue {
    public final Annotation annotation;

    public AnnotationValue(AnnotationSource source, Annotation annotation) {
        super(source);
        this.annotation = annotation;
    }
}
