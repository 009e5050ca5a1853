package com.pelvania.cctv5ultimate.entity.event;

/**
 * 抽奖Event*
 */
public class LotteryEvent {
}
