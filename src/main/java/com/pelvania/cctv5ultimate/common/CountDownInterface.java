package com.pelvania.cctv5ultimate.common;

/**
 * 计时接口
 */

public interface CountDownInterface {
    /**
     *   获取计时器状态
     */
    void getTiemr(boolean isFinished);
}
