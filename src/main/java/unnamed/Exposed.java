package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a type and the fields of it that are filled from outside the class (native parcel or
 * layer XML).
 */
@Documented @Retention(RetentionPolicy.CLASS) @Target({ElementType.TYPE, ElementType.FIELD})
public @interface Exposed {
}
