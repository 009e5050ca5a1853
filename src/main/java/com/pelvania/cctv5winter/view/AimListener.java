package com.pelvania.cctv5winter.view;

/**
 * Circleview 的转盘停在目标格时回调
 */
public interface AimListener {

	void onTargetReached(int targetIndex);
}
