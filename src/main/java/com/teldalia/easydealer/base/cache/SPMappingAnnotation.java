/*
 * Declares the two runtime-retained annotations that DataCache reads by reflection. Bean on a
 * class chooses the preferences file name and mode. Field on a field lists its keys and a
 * conversion type, where Void means the field's declared type.
 */
package com.teldalia.easydealer.base.cache;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class SPMappingAnnotation {

    public static final String DEFAULT_FIELD = "defaultField";

    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Bean {
        String name() default "";

        int mode() default 0;
    }

    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Field {
        String[] key() default DEFAULT_FIELD;

        Class<?> type() default Void.class;

    }

}
