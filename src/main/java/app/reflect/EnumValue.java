/*
 * Annotation argument holding a single enum constant, next to the AnnotationSource stored by the
 * base class.
 */
package app.reflect;

import model.AnnotationArgumentValue;

import source.AnnotationSource;

public final class EnumValue extends AnnotationArgument implements AnnotationArgumentValue {
    public final Enum enumConstant;

    public EnumValue(AnnotationSource source, Enum enumConstant) {
        super(source);
        this.enumConstant = enumConstant;
    }
}
