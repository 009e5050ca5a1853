package com.pelvania.cctv5ultimate.entity.event;

/**
 * 释放视频控件Event
 */

public class ReleaseVideoEvent {
}
