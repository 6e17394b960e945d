/*
 * Describes the shape of a serializable type: a serial name, a kind, type-level annotations, and
 * an indexed list of elements. Each element has a name, a descriptor, annotations and an optional
 * flag.
 */
package app.serialization.descriptors;

import java.lang.annotation.Annotation;
import java.util.List;

import collections.EmptyList;

public interface SerialDescriptor {

    String getSerialName();

    SerialKind getKind();

    List<Annotation> getAnnotations();

    int getElementsCount();

    String getElementName(int index);

    int getElementIndex(String name);

    boolean isNullable();

    boolean isInline();

    List<Annotation> getElementAnnotations(int index);

    SerialDescriptor getElementDescriptor(int index);

    boolean isElementOptional(int index);

    /**
     * Fallback answers for three of the queries: an empty annotation list, not nullable and not
     * inline. All three ignore the descriptor argument.
     */
    final class DefaultImpls {
        public static List<Annotation> getAnnotations(SerialDescriptor descriptor) {
            return EmptyList.INSTANCE;
        }

        public static boolean isNullable(SerialDescriptor descriptor) {
            return false;
        }

        public static boolean isInline(SerialDescriptor descriptor) {
            return false;
        }
    }
}
