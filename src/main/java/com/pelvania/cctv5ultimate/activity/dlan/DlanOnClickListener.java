/*
 * Callbacks that the casting dialogs fire after a device is tapped.
 */
package com.pelvania.cctv5ultimate.activity.dlan;

import com.selvezo.dlna.moudle.dmp.DeviceItem;

public interface DlanOnClickListener {

    void dlanCCTVOnClick(DeviceItem item);
    void dlaOnClick();
}
