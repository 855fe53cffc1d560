/*
 * TypeReference over a plain Class. getType returns that class itself as a java.lang.reflect.Type,
 * and getAnnotations returns e0.e whatever the class is.
 */
package app.reflect;

import app.util.e0;

import java.lang.reflect.Type;
import java.util.Collection;

import model.TypeReference;

public final class ClassTypeReference extends TypeBase implements TypeReference {
    public final Class rawClass;

    public ClassTypeReference(Class rawClass) {
        this.rawClass = rawClass;
    }

    @Override
    public final Type getType() {
        return this.rawClass;
    }

    @Override
    public final Collection getAnnotations() {
        return e0.e;
    }
}
