/*
 * Callback that is invoked with an entry's Android update data.
 */
package com.selvezo.appupdate.listener;

import com.selvezo.appupdate.entity.AppUpdateEntity;

public interface OnNotFindListener {
    void onNotFind(AppUpdateEntity.AndroidBean data);
}
