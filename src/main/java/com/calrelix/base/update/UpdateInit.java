/*
 * A type annotation kept at runtime; UpdateInitializer looks for it on the Application class.
 */
package com.calrelix.base.update;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
@Documented
public @interface UpdateInit{
}
