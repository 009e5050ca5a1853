package com.pelvania.cctv5ultimate.entity.event;

/**
 * 直播答题倒计时Event
 */

public class AnswerCountDownEvent {
}
