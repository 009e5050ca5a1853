/*
 * Generated holder of data-binding field ids; it declares only _all, fixed at 0.
 */
package com.pelvania.cctv5ultimate;

/**
 * generated
 */
public class BR {
  public static final int _all = 0;

}
