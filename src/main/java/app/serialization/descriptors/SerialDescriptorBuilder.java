/*
 * Gathers element data for a descriptor in five collections that addElement fills together. Each
 * successful call appends exactly one entry to each of the four lists, so index i refers to the
 * same element in all of them. elementNameSet records the names already seen so that duplicates
 * are rejected.
 */
package app.serialization.descriptors;

import checks.Intrinsics;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import collections.EmptyList;

public final class SerialDescriptorBuilder {
    /**
     * Type-level annotations start empty, and addElement never changes them.
     */
    public List<? extends Annotation> annotations = EmptyList.INSTANCE;

    public final List<String> elementNames = new ArrayList<>();

    public final Set<String> elementNameSet = new HashSet<>();

    public final List<SerialDescriptor> elementDescriptors = new ArrayList<>();

    public final List<List<Annotation>> elementAnnotations = new ArrayList<>();

    public final List<Boolean> elementOptional = new ArrayList<>();

    // defaults is a bit mask of omitted arguments: 4 selects the empty annotation list, 8 clears isOptional.
    public static void addElement(SerialDescriptorBuilder builder, String elementName, SerialDescriptor descriptor,
            List annotations, boolean isOptional, int defaults) {
        List elementAnnotationList;
        // Bit 4 discards the passed annotations. A defaults value of 12 sets both bits, giving an
        // empty annotation list and isOptional false whatever was passed.
        if ((defaults & 4) != 0) {
            elementAnnotationList = EmptyList.INSTANCE;
        } else {
            elementAnnotationList = annotations;
        }
        if ((defaults & 8) != 0) {
            isOptional = false;
        }
        // These null checks run after the defaults are applied, so a null annotations argument is
        // accepted when bit 4 is set.
        Intrinsics.checkNotNullParameter(elementName, "elementName");
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        Intrinsics.checkNotNullParameter(elementAnnotationList, "annotations");
        // The duplicate check happens before any list is appended to, so a rejected name leaves
        // all four lists unchanged.
        if (!builder.elementNameSet.add(elementName)) {
            String message = "Element with name '" + elementName + "' is already registered";
            throw new IllegalArgumentException(message.toString());
        }
        builder.elementNames.add(elementName);
        builder.elementDescriptors.add(descriptor);
        builder.elementAnnotations.add(elementAnnotationList);
        builder.elementOptional.add(isOptional);
    }

    /**
     * The serialName argument is not stored.
     */
    public SerialDescriptorBuilder(String serialName) {}
}
