/*
 * Kept at runtime so AbsParamGenerator can read this key in place of the field name.
 */
package com.selriria.shopforce.hardware.pos;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ParamKey {
	String paramKey();
}
