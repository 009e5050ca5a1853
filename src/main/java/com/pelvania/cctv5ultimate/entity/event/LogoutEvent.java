package com.pelvania.cctv5ultimate.entity.event;

/**
 * 用户退出登录Event*
 */
public class LogoutEvent {
}
