// Stand-in for ARouter's @Interceptor: the served ARouter registers interceptors through generated
// tables the host lacks; this one is found at run time among the app's classes.
package com.alibaba.android.arouter.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks an IInterceptor; lower priorities run first. */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Interceptor {
    /**
     * Kept at runtime for reflection; ARouter's own uses CLASS retention.
     */
    int priority();
}
