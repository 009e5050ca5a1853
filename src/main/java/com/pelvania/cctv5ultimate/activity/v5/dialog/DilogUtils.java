/*
 * Declares an empty class with no fields or methods, so it adds no behavior.
 */
package com.pelvania.cctv5ultimate.activity.v5.dialog;

public class DilogUtils {
}
