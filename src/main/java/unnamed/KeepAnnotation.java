package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a type whose name and members are to be kept as they are.
 */
@Documented @Retention(RetentionPolicy.CLASS) @Target({ElementType.TYPE})
public @interface KeepAnnotation {
}
