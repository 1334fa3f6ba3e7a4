package app.util;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.annotations.SerializedName;

public class AnnotationExclusionStrategy implements ExclusionStrategy {

    /**
     * True for any field lacking the SerializedName annotation. shouldSkipClass is false for every class.
     */
    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        return f.getAnnotation(SerializedName.class) == null;
    }

    @Override
    public boolean shouldSkipClass(Class<?> aClass) {
        return false;
    }
}
