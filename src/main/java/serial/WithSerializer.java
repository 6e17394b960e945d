/*
 * Runtime annotation for types whose with element names a Serializer class, defaulting to
 * Serializer itself.
 */
package serial;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface WithSerializer {
  Class<? extends Serializer> with() default Serializer.class;
}
