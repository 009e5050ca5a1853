/*
 * Contract for the team and lineup loaders that a presenter calls.
 */
package com.pelvania.cctv5ultimate.module.allplayer;

public interface IAllPlayerModule {
    void loadAllTeamData();

    void loadAllPlayerData(String teamId);
}
