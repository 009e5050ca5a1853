package com.pelvania.cctv5ultimate.activity.schedule.model;

/**
 * 赛程表右侧一行的数据
 */
public class RightModel {
}
