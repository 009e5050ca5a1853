/*
 * Tracks the answer-screen dialogs in one static list shared by every caller, so each method sees
 * the same state whichever screen calls it. Entry 0 of that list is treated as the current dialog.
 * The user answer dialog is recognised only by the tag string "UserAnswerDialogFragment".
 * showWithReplace leaves exactly one tracked dialog, while showWithCoexist appends; the close
 * methods dismiss entries, using the inform variant either by flag or, in closeAllDialogFragments,
 * for the user answer dialog. Tag lookups go either through this list or through the
 * FragmentManager.
 */
package com.pelvania.cctv5ultimate.activity.live.answer;

import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.pelvania.cctv5ultimate.base.BaseDialogFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * * 弹框管理： 1、弹框管理类初始化
 * * 2、通过该类控制界面的单例
 * * 3、控制用户作答界面的dismiss
 */
public final class AnswerDialogFragmentManager {
    /**
     * Insertion order matters: the first dialog added stays at index 0, and the current-dialog
     * methods act on it.
     */
    private static List<BaseDialogFragment> fragments = new ArrayList<>();
    private static Iterator<BaseDialogFragment> iter = fragments.iterator();

    private AnswerDialogFragmentManager() {
    }

    /**
     * 只可以显示一个Dialog,页面刷新替换
     */
    public static void showWithReplace(BaseDialogFragment iFragment, FragmentManager manager, boolean isInform) {
        // A null manager returns before anything is dismissed, so the old dialogs stay shown and
        // tracked.
        if (manager == null) return;
        //首先隐藏以前的Dialog
        if (!fragments.isEmpty()) {
            for (int i = 0; i < fragments.size(); i++) {
                BaseDialogFragment dialogFragment = fragments.get(i);
                if (isInform) {
                    dialogFragment.dismissDialogAndInform();
                } else {
                    dialogFragment.dismissDialog();
                }
            }
        }
        // The list is cleared after dismissing and before the new dialog is added, so afterwards
        // it holds only that dialog; for example, two tracked dialogs become one.
        fragments.clear();
        iFragment.showDialog(manager);
        fragments.add(iFragment);
    }

    /**
     * 可以同时存在同时显示多个fragment
     */
    public static void showWithCoexist(BaseDialogFragment iFragment, FragmentManager manager) {
        if (manager == null) return;
        // Appended, so index 0 and the current dialog stay the same unless the list was empty. A
        // tag already set on the fragment is reused for show(); otherwise the base class's
        // showDialog is used.
        fragments.add(iFragment);
        if (iFragment.getTag() == null) {
            iFragment.showDialog(manager);
        } else {
            iFragment.show(manager, iFragment.getTag());
        }

    }

    /**
     * tag获取当前展示的fragment
     */
    public static BaseDialogFragment findDialogFragmentByTag(FragmentManager manager, String tag) {
        if (TextUtils.isEmpty(tag) || manager == null) return null;
        // Reads from the FragmentManager, not the tracked list, so it also finds dialogs shown
        // without this class; a fragment with that tag that is not a BaseDialogFragment makes this
        // cast throw ClassCastException.
        return (BaseDialogFragment) manager.findFragmentByTag(tag);
    }

    /**
     * 关闭所有显示Dialog
     */
    public static void closeAllDialogFragments() {
        if (!fragments.isEmpty()) {
            for (BaseDialogFragment dialogFragment : fragments) {
                // Only the user answer dialog is dismissed with notification; every other tracked
                // dialog is dismissed silently.
                if ("UserAnswerDialogFragment".equals(dialogFragment.getTag())) {
                    dialogFragment.dismissDialogAndInform();
                } else {
                    dialogFragment.dismissDialog();
                }
            }
            fragments.clear();
        }
    }

    /**
     * 关闭当前显示Dialog
     */
    public static void closeCurrentFragment(boolean isInform) {
        if (!fragments.isEmpty()) {
            if (!isInform) {
                // Dismisses the first tracked dialog but leaves it in the list, so
                // getCurrentDialogFragment keeps returning it until the list is cleared or the
                // entry is removed by tag.
                fragments.get(0).dismissDialog();
            } else {
                fragments.get(0).dismissDialogAndInform();
            }
        }
    }

    /**
     * 获取当前Dialog
     */
    public static BaseDialogFragment getCurrentDialogFragment() {
        if (fragments.isEmpty()) {
            return null;
        } else {
            return fragments.get(0);
        }
    }

    /**
     * 获取用户作答Dialog
     */
    public static BaseDialogFragment getUserAnswerDialogFragment() {
        if (fragments.isEmpty()) {
            return null;
        } else {
            BaseDialogFragment baseDialogFragment = null;
            // Returns the first entry carrying the user answer tag, or null if none matches.
            for (int i = 0; i < fragments.size(); i++) {
                BaseDialogFragment dialogFragment = fragments.get(i);
                if ("UserAnswerDialogFragment".equals(dialogFragment.getTag())) {
                    baseDialogFragment = dialogFragment;
                    break;
                }
            }
            return baseDialogFragment;
        }
    }

    /**
     * 判断用户作答Dialog是否存在
     */
    public static boolean isUserAnswerDialogFragmentExist() {
        if (fragments.isEmpty()) {
            return false;
        } else {
            for (int i = 0; i < fragments.size(); i++) {
                BaseDialogFragment dialogFragment = fragments.get(i);
                if ("UserAnswerDialogFragment".equals(dialogFragment.getTag())) {
                    return true;
                }
            }
            return false;
        }
    }

    public static void clearFragments() {
        fragments.clear();
    }

    /**
     * 关闭指定fragment
     */
    public static void closeDialogFragments(String tag, boolean isInform) {
        if (!fragments.isEmpty()) {
            // The explicit iterator allows removing matches while looping; removing through the
            // list inside a for-each would throw ConcurrentModificationException. Every entry with
            // the tag is dismissed and removed, not just the first.
            for (Iterator<BaseDialogFragment> iterator = fragments.iterator(); iterator.hasNext(); ) {
                BaseDialogFragment dialogFragment = iterator.next();
                if (tag.equals(dialogFragment.getTag())) {
                    if (isInform) {
                        dialogFragment.dismissDialogAndInform();
                    } else {
                        dialogFragment.dismissDialog();
                    }
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 是否包含指定fragment
     */
    public static boolean containsTargetDialogFragment(String tag) {
        if (fragments.isEmpty()) {
            return false;
        } else {
            for (int i = 0; i < fragments.size(); i++) {
                BaseDialogFragment dialogFragment = fragments.get(i);
                if (tag.equals(dialogFragment.getTag())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only index 0 is refreshed; coexisting dialogs further down the list receive nothing.
     */
    public static void refreshCurrentDialogFragment(Object object) {
        if (!fragments.isEmpty()) {
            BaseDialogFragment dialogFragment = fragments.get(0);
            // Refresh happens only when the current dialog is attached; a detached one is left
            // unchanged.
            if (dialogFragment != null && !dialogFragment.isDetached()) {
                dialogFragment.refreshView(object);
            }

        }
    }
}
