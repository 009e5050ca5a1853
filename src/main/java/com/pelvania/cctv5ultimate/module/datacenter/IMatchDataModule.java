/*
 * Contract for the single data-centre loader.
 */
package com.pelvania.cctv5ultimate.module.datacenter;

public interface IMatchDataModule {
    /**
     * 加载赛事数据
     */
    void loadMatchData();
}
