/*
 * Stand-in for xUtils' click annotation (com.lidroid.xutils): no registry serves xUtils.
 * A method so marked becomes the click listener of each view whose id it names.
 */
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
	int[] value();
}
