/*
 * Tells Gson to skip any field annotated with Ignore while keeping every class. Which directions,
 * serialization or deserialization, it affects depends on how it is registered with the Gson
 * builder.
 */
package cn.garlefen.eagleking.bean;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import java.lang.annotation.Annotation;
import java.util.Collection;

public class IgnoreStrategy implements ExclusionStrategy{
    @Override
    public boolean shouldSkipField(FieldAttributes fieldAttributes) {
        Collection<Annotation> annotations = fieldAttributes.getAnnotations();
        for (Annotation annotation : annotations) {
            // Compares annotation types by class identity, so only this package's Ignore counts,
            // not another annotation with the same simple name.
            if(annotation.annotationType() == Ignore.class){
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean shouldSkipClass(Class<?> aClass) {
        // No class is ever excluded; only single fields are.
        return false;
    }
}
