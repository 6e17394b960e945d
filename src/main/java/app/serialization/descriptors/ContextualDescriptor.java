/*
 * Wraps another SerialDescriptor and pairs it with a type token. Every structural query (kind,
 * element names, indices, descriptors, annotations, optional flags, nullability, inline) is
 * forwarded to the wrapped descriptor. Only the serial name, equality, hash code and string form
 * belong to this class.
 */
package app.serialization.descriptors;

import checks.Intrinsics;
import reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.util.List;

public final class ContextualDescriptor implements SerialDescriptor {

    public final SerialDescriptor original;

    public final TypeToken<?> kClass;

    public final String serialName;

    @Override
    public int hashCode() {
        // The hash is built from the token and the derived serialName rather than from the wrapped
        // descriptor itself: serialName's hash plus 31 times the token's hash.
        int kClassHash = kClass.hashCode() * 31;
        return serialName.hashCode() + kClassHash;
    }

    public ContextualDescriptor(SerialDescriptor original, TypeToken<?> kClass) {
        this.original = original;
        this.kClass = kClass;
        // The name is computed once, here, as the wrapped name followed by the token name in angle
        // brackets. For example, a wrapped name "Foo" and a token name "Bar" give "Foo<Bar>". A
        // later change to the wrapped descriptor's name is not reflected.
        this.serialName = original.getSerialName() + "<" + kClass.getName() + ">";
    }

    @Override
    public int getElementIndex(String name) {
        return original.getElementIndex(name);
    }

    @Override
    public String getSerialName() {
        return serialName;
    }

    @Override
    public SerialKind getKind() {
        return original.getKind();
    }

    @Override
    public List<Annotation> getAnnotations() {
        return original.getAnnotations();
    }

    @Override
    public int getElementsCount() {
        return original.getElementsCount();
    }

    @Override
    public boolean equals(Object o) {
        ContextualDescriptor other;
        // Null and any object of another class fail the instanceof test, so both reach the false
        // return below.
        if (o instanceof ContextualDescriptor) {
            other = (ContextualDescriptor) o;
        } else {
            other = null;
        }
        if (other == null) {
            return false;
        }
        // Equality compares the wrapped descriptor and the token, not serialName, so two instances
        // wrapping equal descriptors with equal tokens are equal.
        return Intrinsics.areEqual(original, other.original) && Intrinsics.areEqual(other.kClass, kClass);
    }

    @Override
    public String getElementName(int index) {
        return original.getElementName(index);
    }

    @Override
    public boolean isNullable() {
        return original.isNullable();
    }

    @Override
    public boolean isInline() {
        return original.isInline();
    }

    @Override
    public List<Annotation> getElementAnnotations(int index) {
        return original.getElementAnnotations(index);
    }

    @Override
    public SerialDescriptor getElementDescriptor(int index) {
        return original.getElementDescriptor(index);
    }

    @Override
    public boolean isElementOptional(int index) {
        return original.isElementOptional(index);
    }

    @Override
    public String toString() {
        return new StringBuilder("ContextDescriptor(kClass: ").append(kClass).append(", original: ").append(original)
                .append(')').toString();
    }

}
