package app.util;

import c.e.d.a_2;
import c.e.d.b_2;

public class AnnotationExclusionStrategy implements a_2 {

    /**
     * True for any field lacking the c.e.d.r.b_2 annotation. a(Class) is false for every class.
     */
    @Override
    public boolean b(b_2 f) {
        return f.a.getAnnotation(c.e.d.r.b_2.class) == null;
    }

    @Override
    public boolean a(Class<?> aClass) {
        return false;
    }
}
