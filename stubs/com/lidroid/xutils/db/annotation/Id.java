// Stand-in for xUtils 2 (served by no registry): marks a bean's key field and may name its column
// (without it the field named id or _id is the key). An int or long key left 0 is numbered by SQLite.
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
    String column() default "";
}
