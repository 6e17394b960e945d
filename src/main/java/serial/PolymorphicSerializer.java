/*
 * Serializer for values whose concrete class is decided at run time beneath baseClass. Its
 * descriptor is built lazily: the first call to descriptor runs DescriptorFactory. That factory
 * builds an open-polymorphic descriptor whose elements come from TypeDescriptorBuilder, then wraps
 * it with baseClass as a ContextualDescriptor.
 */
package serial;

import checks.Assertions;
import collections.EmptyList;
import app.serialization.descriptors.ContextualDescriptor;
import app.serialization.descriptors.PolymorphicKind;
import app.serialization.descriptors.SerialDescriptor;
import app.serialization.descriptors.SerialDescriptors;
import functions.Function0;
import java.lang.annotation.Annotation;
import java.util.List;
import jvm.Lambda;
import kotlin.LazyThreadSafetyMode;
import kotlinext.Builders;
import lang.Lazy;
import reflect.TypeToken;
import serializers.AbstractPolymorphicSerializer;

public final class PolymorphicSerializer<T> extends AbstractPolymorphicSerializer<T> {
  public final TypeToken<T> baseClass;

  /**
   * Read only when the descriptor is first built, so annotations assigned after that are not
   * reflected in the descriptor.
   */
  public List<? extends Annotation> annotations;
  public final Lazy descriptor;

  @Override
  public String toString() {
    // Gives the serializer's qualified name followed by the base class token in parentheses.
    return androidx.activity.e_2.a("kotlinx.serialization.PolymorphicSerializer(baseClass: ").append(this.baseClass)
      .append(')').toString();
  }

  public PolymorphicSerializer(final TypeToken<T> baseClass) {
    this.baseClass = baseClass;
    this.annotations = EmptyList.INSTANCE;

    // Builds the descriptor on first access.
    final class DescriptorFactory extends Lambda implements Function0 {
      DescriptorFactory() {
        super(0);
      }

      @Override
      public final Object invoke() {
        final SerialDescriptor buildSerialDescriptor = SerialDescriptors.buildSerialDescriptor("kotlinx.serialization.Polymorphic", PolymorphicKind.OpenPolymorphic.INSTANCE, new SerialDescriptor[0], new TypeDescriptorBuilder((PolymorphicSerializer) PolymorphicSerializer.this));
        final TypeToken<T> context = PolymorphicSerializer.this.baseClass;
        Assertions.checkNotNullParameter(buildSerialDescriptor, "<this>");
        Assertions.checkNotNullParameter(context, "context");
        final ContextualDescriptor contextualDescriptor = new ContextualDescriptor(buildSerialDescriptor, context);
        return contextualDescriptor;
      }
    }
    // PUBLICATION lets several threads run the factory at once, but all of them get the first
    // value stored.
    this.descriptor = Builders.lazy(LazyThreadSafetyMode.PUBLICATION, new DescriptorFactory());
  }

  @Override
  public SerialDescriptor descriptor() {
    return (SerialDescriptor)this.descriptor.getValue();
  }

  @Override
  public TypeToken<T> baseClass() {
    return this.baseClass;
  }
}
