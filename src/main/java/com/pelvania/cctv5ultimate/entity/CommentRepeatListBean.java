/*
 * An empty class with no fields or methods, so its instances carry no data.
 */
package com.pelvania.cctv5ultimate.entity;

public class CommentRepeatListBean {
}
