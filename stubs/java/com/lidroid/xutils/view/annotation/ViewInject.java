/*
 * Stand-in for xUtils' view injection annotation (com.lidroid.xutils): no registry serves xUtils.
 * A field so marked gets the view of the given id when ViewUtils.inject runs.
 */
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
	int value();
}
