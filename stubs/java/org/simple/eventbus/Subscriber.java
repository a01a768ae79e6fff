/*
 * Stand-in for AndroidEventBus' Subscriber annotation (org.simple.eventbus): no registry serves it.
 * Marks a one-parameter method that receives the events posted with its tag.
 */
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Subscriber {
	String tag() default "";
}
