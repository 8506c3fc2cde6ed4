// Stand-in for ARouter's @Route: the served ARouter finds its route tables through dex files or a
// Gradle plugin, which the host lacks; this one is read at run time from the activity classes.
package com.alibaba.android.arouter.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks an activity declared in the manifest as the target of a route path. */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Route {
    /**
     * Kept at runtime for reflection; ARouter's own uses CLASS retention.
     */
    String path();
}
