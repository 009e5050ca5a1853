package com.pelvania.cctv5ultimate.entity.event;

/**
 * 直播答题点击复活卡Event
 */

public class AnswerUseReviveCardEvent {
}
