package com.selriria.shopforce.customView.slm;

/**
 * Section layout whose rows stack one below the other.
 */
public class LinearSLM {

    public static final int ID = 1;
}
