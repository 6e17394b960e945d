/*
 * Fills the element list of the polymorphic descriptor built by PolymorphicSerializer. It adds a
 * string element named type, then an element named value whose descriptor is a contextual one
 * named after the base class. Finally it copies the serializer's annotations onto the builder.
 */
package serial;

import checks.Assertions;
import app.serialization.descriptors.SerialDescriptor;
import app.serialization.descriptors.SerialDescriptorBuilder;
import app.serialization.descriptors.SerialDescriptors;
import app.serialization.descriptors.SerialKind;
import functions.Function1;
import java.lang.annotation.Annotation;
import java.util.List;
import jvm.Lambda;
import jvm.TypeHolder;
import lang.Unit;
import serializers.StringSerializer;
import util.SerializerExtensions;

public final class TypeDescriptorBuilder extends Lambda implements Function1 {

  public final PolymorphicSerializer<Object> serializer;

  public TypeDescriptorBuilder(PolymorphicSerializer<Object> serializer) {
    super(1);
    this.serializer = serializer;
  }

  @Override
  public Object invoke(Object o) {
    SerialDescriptorBuilder invoke = (SerialDescriptorBuilder) o;
    Assertions.checkNotNullParameter(invoke, "$this$buildSerialDescriptor");
    SerializerExtensions.serializer(TypeHolder.INSTANCE);
    StringSerializer stringSerializer = StringSerializer.INSTANCE;

    // The type element is added before value, so the class name is element 0 and the payload is
    // element 1.
    SerialDescriptorBuilder.addElement(invoke, "type", StringSerializer.DESCRIPTOR,
      null, false, 12);
    // For a base class whose simple name is Card, the value descriptor is named
    // kotlinx.serialization.Polymorphic<Card>.
    SerialDescriptor buildDescriptor = SerialDescriptors.buildDescriptor(
      androidx.activity.e_2.a("kotlinx.serialization.Polymorphic<").append((Object) serializer.baseClass.getSimpleName())
        .append('>').toString(),
      SerialKind.ContextualKind.INSTANCE, new SerialDescriptor[0], null, 8);
    SerialDescriptorBuilder.addElement(invoke, "value", buildDescriptor, null, false, 12);
    List<? extends Annotation> annotations = serializer.annotations;
    // Rejects a null annotation list before assigning it.
    Assertions.checkNotNullParameter(annotations, "<set-?>");
    invoke.annotations = annotations;
    return Unit.INSTANCE;
  }
}
