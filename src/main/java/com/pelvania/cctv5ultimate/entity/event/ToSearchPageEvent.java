/*
 * Has no fields, so an instance conveys meaning only by its type.
 */
package com.pelvania.cctv5ultimate.entity.event;

public class ToSearchPageEvent {
}
