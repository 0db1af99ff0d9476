/* Stand-in for ActiveAndroid (not on Maven Central): marks a field stored in the model's table. */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    /**
     * Only name is kept here, while ActiveAndroid's Column also carries options such as length,
     * notNull and unique.
     */
    String name() default "";
}
