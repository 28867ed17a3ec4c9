package com.selriria.shopforce.hardware.pos;

/**
 * Gives the bundle key AbsParamGenerator uses in place of the field name.
 */
public @interface ParamKey {
	String paramKey();
}
