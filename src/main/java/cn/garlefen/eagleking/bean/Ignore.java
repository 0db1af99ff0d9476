/*
 * Marks fields that IgnoreStrategy tells Gson to skip; runtime retention keeps it visible to
 * reflection.
 */
package cn.garlefen.eagleking.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Ignore {
}
