/*
 * A single callback that receives an int visibility value for a top view.
 */
package com.pelvania.cctv5ultimate.activity.dlan;

public interface DlnaTopViewListener {
    void dlnaTopView(int visiable);
}
