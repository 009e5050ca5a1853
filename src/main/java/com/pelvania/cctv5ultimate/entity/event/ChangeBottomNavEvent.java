package com.pelvania.cctv5ultimate.entity.event;

/**
 * 改变底部导航
 */

public class ChangeBottomNavEvent {
}
