package com.pelvania.cctv5ultimate.activity.album;

import android.app.Activity;

/**
 * 图集评论页。评论列表的适配器只用它判断宿主，以选用整屏的"更多回复"窗口；
 * 本版本中没有页面打开它，也没有它的界面。
 */
public class AlbumRemarkActivity extends Activity {
}
