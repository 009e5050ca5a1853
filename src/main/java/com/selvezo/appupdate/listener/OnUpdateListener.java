/*
 * Callback that receives Android update data and whether the update is forced.
 */
package com.selvezo.appupdate.listener;

import com.selvezo.appupdate.entity.AppUpdateEntity;

public interface OnUpdateListener {
    void onUpdate(boolean isForce, AppUpdateEntity.AndroidBean data);
}
