/*
 * Builds and shows the comment popups: input bars for posting a comment or a reply, a chooser
 * between reply and report, a report form, and sheets that fetch and list every reply under one
 * comment. Each show method inflates a layout, wraps it with one of the two init helpers (an
 * EasyPopup with a 0.2 dim, or a plain PopupWindow whose dismissal sets the host window alpha back
 * to 1f), wires click listeners and shows it against parentView. The send paths check the stored
 * login uid and non-empty text, dismiss the bar, then call CommentUtils; its callbacks show toasts
 * and push the new item into the caller's list view or adapter. The reply sheets make one request
 * for page 1 with up to 100 replies and copy the response into the entity's reply type before
 * building a one-item adapter. The static mUeUtils is shared state set only by the EasyPopup init,
 * so the analytics calls in click handlers depend on an EasyPopup having been built first.
 */
package com.pelvania.cctv5ultimate.comment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.adapter.comment.CommentListAdapter;
import com.pelvania.cctv5ultimate.adapter.comment.VerticalVodCommentListAdapter;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.entity.CommentListEntity;
import com.pelvania.cctv5ultimate.entity.ReplyListEntity;
import com.pelvania.cctv5ultimate.entity.event.VerticalCommentEvent;
import com.pelvania.cctv5ultimate.statistics.UmengEventUtils;
import com.pelvania.cctv5ultimate.utils.CommentUtils;
import com.pelvania.cctv5ultimate.utils.DensityUtils;
import com.pelvania.cctv5ultimate.utils.DeviceUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.KeyBoardUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.ScreenUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.ToastUtil;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.model.HttpParams;
import com.zyyoona7.lib.EasyPopup;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds no per-window state: every member is static, and each show call builds its own views,
 * popup and listeners, so two calls never share a window. The one shared value is the analytics
 * helper below.
 */
public class CommentPopupWindowBuilder {
    /**
     * Analytics helper that the send, reply and chooser click handlers read when the click
     * happens, not when the window opens. Each EasyPopup init replaces it with one built on that
     * call's context, so a handler reports through whichever context most recently opened an
     * EasyPopup-based window.
     */
    private static UmengEventUtils mUeUtils;

    /**
     * Wraps view in an EasyPopup as wide as the screen, using index 0 of DeviceUtils.getScreenWH
     * as the width, with the area behind it dimmed to 0.2 and focus and outside touch enabled by
     * one setting. createPopup runs after the width is set, so the inner PopupWindow exists before
     * callers fetch it with getPopupWindow or show the popup.
     */
    private static EasyPopup init(Context context,View view){
        int width = DeviceUtils.getScreenWH(context)[0];
        EasyPopup easyPopup = new EasyPopup(context)
                .setContentView(view)
                .setBackgroundDimEnable(true)
                .setDimValue(0.2f)
                .setFocusAndOutsideEnable(true);
        easyPopup.setWidth(width);
        easyPopup.createPopup();
        // Each EasyPopup build replaces the shared helper with one tied to this context; see the
        // field for what that means for handlers.
        mUeUtils = new UmengEventUtils(context);
        return easyPopup;
    }

    /**
     * Sets the host window's alpha in the range 0.0 to 1.0: 0.2 fades the whole activity behind a
     * plain popup, and 1f restores it. The cast requires context to be an Activity; any other
     * Context throws ClassCastException at this line.
     */
    private static void setWindowBackgroundAlpha(float alpha,Context context){
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = alpha; //0.0-1.0
        window.setAttributes(layoutParams);
    }

    /**
     * Builds a plain PopupWindow, full width and heigth pixels tall (or MATCH_PARENT), for sheets
     * that do not use EasyPopup's dim. Its dismiss listener writes alpha 1f back to the host
     * window, undoing a setWindowBackgroundAlpha(0.2f) made after showing; a caller that installs
     * its own dismiss listener replaces this one, and with it that restore.
     */
    private static PopupWindow init(Context context, View view, int heigth){
        PopupWindow popup = new PopupWindow(context);
        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setHeight(heigth);
        popup.setContentView(view);
        // A transparent background keeps the inflated layout as the only visible surface.
        // PopupWindow also needs a background drawable set to handle the back key and outside
        // touches on older platform versions.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(false);
        // Focusable so the popup receives key events, which the back key needs to close it.
        popup.setFocusable(true);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowBackgroundAlpha(1f,context);
            }
        });
        return popup;
    }

    /**
     * 点击后出现的评论输入框
     */
    public static void showCommentWindow(final Context context, final View parentView, final CommentListView commentListView, final String vid, final String typeid, final String title, final String thumb, final String link, final String subtitle, final String ateam, final String bteam,String style) {
        // Top-level comment bar with no comment-count receiver. On a successful send it either
        // adds the new comment through commentListView's adapter or, when the view has no adapter
        // yet, calls setData so the view builds its list. This overload passes null as preTotal to
        // sendComment, unlike the one that also takes commInterface.
        View view = inflateView(context, R.layout.dialog_reply);
        final EasyPopup easyPopup = init(context,view);
        // The inner PopupWindow is used directly for the soft-input mode and for showing; the dim
        // and focus settings from init stay in place.
        PopupWindow popupWindow = easyPopup.getPopupWindow();
        // ADJUST_RESIZE makes the popup shrink when the keyboard opens, so the input bar stays
        // above the keyboard instead of under it.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ImageView imgCancelReply = (ImageView) view.findViewById(R.id.imgCancelReply);
        ImageView imgSend = (ImageView) view.findViewById(R.id.imgSend);
        final EditText etContent = (EditText) view.findViewById(R.id.etContent);
        // Focus is requested before showing, so the field already holds focus when the keyboard
        // toggle posted at the end of this method runs.
        etContent.requestFocus();
        etContent.setFocusable(true);
        // One listener serves both buttons and tells them apart by view id; any other id falls
        // through the switch and does nothing.
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.imgCancelReply:
                        easyPopup.dismiss();
                        break;

                    case R.id.imgSend:
                        // Login gate: a missing or empty stored uid opens the login screen and
                        // returns before dismiss, so the bar stays open with the typed text
                        // intact.
                        String uid = SharedPreferences.getInstance().getStringWithoutDefault(context, "LOGIN_UID");
                        if (TextUtils.isEmpty(uid)) {
                            Forward.goLogin(context);
                            return;
                        }
                        final String content = etContent.getText().toString();
                        // Empty text only shows a toast and keeps the bar open. TextUtils.isEmpty
                        // checks length alone, so text made only of spaces is not empty and is
                        // sent.
                        if (TextUtils.isEmpty(content)) {
                            ToastUtil.showToast("评论内容不能为空");
                            return;
                        }
                        // The publish tap is recorded before the request starts, so the event
                        // counts every attempt that passed the checks, whether or not the send
                        // later succeeds.
                        mUeUtils.onUMPageBtnEvent("发布评论", mUeUtils.getPageType(typeid), title, vid);
                        // The bar closes before the request, so the outcome reaches the user only
                        // through the toasts and list update in the callbacks below.
                        easyPopup.dismiss();
                        String nickName = SharedPreferences.getInstance().getStringWithoutDefault(context, "USER_NICKNAME");
                        String logo = SharedPreferences.getInstance().getStringWithoutDefault(context, "USER_LOGO");
                        // The literal "2" and the user's stored nickname and logo go out with the
                        // comment; the trailing null fills preTotal, and style is passed through
                        // unchanged.
                        CommentUtils.sendComment(context, vid, typeid, "2", nickName, logo, title, content, thumb, link, subtitle, ateam, bteam, new CommentUtils.OnSendCommentListener() {
                            @Override
                            public void onSucceed(CommentListEntity.ListBean listBean, String message,String state_flag) {
                                ToastUtil.showToast(message);
                                // With an adapter present, hideSofa runs and the returned ListBean
                                // is added with its state_flag. Without one, setData is called
                                // with the same vid, typeid, link and title so the view builds its
                                // list from scratch.
                                if (commentListView.getAdapter() != null) {
                                    commentListView.hideSofa();
                                    commentListView.getAdapter().addNormalComment(listBean,state_flag);
                                } else {
                                    commentListView.setData(vid, parentView, typeid, link, title);
                                }
                            }

                            @Override
                            public void onFail(String code) {
                                // A null or empty failure code falls back to the generic failure
                                // text; any other code is shown as the toast text verbatim.
                                String content = TextUtils.isEmpty(code) ? "评论失败" : code;
                                ToastUtil.showToast(content);
                            }
                        },null,style);
                        break;
                }
            }
        };
        imgCancelReply.setOnClickListener(listener);
        imgSend.setOnClickListener(listener);
        // Shown at the bottom of parentView's window with zero offsets; the keyboard toggle is
        // posted after this, so it runs once the bar is on screen.
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        popupInputMethodWindow(context);
    }

    /**
     * 点击后出现的评论输入框
     */
    public static void showCommentWindow(final Context context, final View parentView, final CommentListView commentListView, final String vid, final String typeid, final String title, final String thumb, final String link, final String subtitle, final String ateam, final String bteam, final CommentListView.CommInterface commInterface,final String preTotal,String style) {
        // Same bar as the overload above, plus comment-count handling: on success commInterface
        // receives the server's total, the list view updates its own total, and preTotal is
        // forwarded to sendComment.
        View view = inflateView(context, R.layout.dialog_reply);
        final EasyPopup easyPopup = init(context,view);
        PopupWindow popupWindow = easyPopup.getPopupWindow();
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ImageView imgCancelReply = (ImageView) view.findViewById(R.id.imgCancelReply);
        ImageView imgSend = (ImageView) view.findViewById(R.id.imgSend);
        final EditText etContent = (EditText) view.findViewById(R.id.etContent);
        etContent.requestFocus();
        etContent.setFocusable(true);
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.imgCancelReply:
                        easyPopup.dismiss();
                        break;

                    case R.id.imgSend:
                        String uid = SharedPreferences.getInstance().getStringWithoutDefault(context, "LOGIN_UID");
                        if (TextUtils.isEmpty(uid)) {
                            Forward.goLogin(context);
                            return;
                        }
                        final String content = etContent.getText().toString();
                        if (TextUtils.isEmpty(content)) {
                            ToastUtil.showToast("评论内容不能为空");
                            return;
                        }
                        // Analytics key: the publish label, the page type that mUeUtils derives
                        // from typeid, the title and the vid.
                        mUeUtils.onUMPageBtnEvent("发布评论", mUeUtils.getPageType(typeid), title, vid);
                        easyPopup.dismiss();
                        String nickName = SharedPreferences.getInstance().getStringWithoutDefault(context, "USER_NICKNAME");
                        String logo = SharedPreferences.getInstance().getStringWithoutDefault(context, "USER_LOGO");
                        CommentUtils.sendComment(context, vid, typeid, "2", nickName, logo, title, content, thumb, link, subtitle, ateam, bteam, new CommentUtils.OnSendCommentListener() {
                            @Override
                            public void onSucceed(CommentListEntity.ListBean listBean, String message, String state_flag) {
                                ToastUtil.showToast(message);
                                if (commentListView.getAdapter() != null) {
                                    commentListView.hideSofa();
                                    commentListView.getAdapter().addNormalComment(listBean, state_flag);
                                    // The total goes to commInterface only when state_flag is not
                                    // "1"; a null flag also takes this branch, since the literal
                                    // is the receiver of equals. updateTotalNumber then runs for
                                    // every flag, "1" included.
                                    if(!"1".equals(state_flag)){
                                        commInterface.setCommCount(listBean.getTotal());
                                    }
                                    commentListView.updateTotalNumber(state_flag);
                                } else {
                                    // Passing commInterface lets the list built from scratch
                                    // report counts to the same receiver as the adapter path.
                                    commentListView.setData(vid, parentView, typeid, link, title,commInterface);
                                }
                            }

                            @Override
                            public void onFail(String code) {
                                String content = TextUtils.isEmpty(code) ? "评论失败" : code;
                                ToastUtil.showToast(content);
                            }
                        }, preTotal,style);
                        break;
                }
            }
        };
        imgCancelReply.setOnClickListener(listener);
        imgSend.setOnClickListener(listener);
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        popupInputMethodWindow(context);
    }

    /**
     * 点击后出现的评论输入框
     */
    public static void showVerticalVodCommentWindow(final Context context, final View parentView, final VerticalVodCommentListView commentListView, final String vid, final String typeid, final String title, final String thumb, final String link, final String subtitle, final String ateam, final String bteam, final VerticalVodCommentListView.CommInterface commInterface, final String preTotal) {
        // Comment bar for the vertical VOD list. The flow matches the commInterface overload of
        // showCommentWindow, but it works with the vertical list view and its adapter, and style
        // is always passed as null.
        View view = inflateView(context, R.layout.dialog_reply);
        final EasyPopup easyPopup = init(context,view);
        PopupWindow popupWindow = easyPopup.getPopupWindow();
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ImageView imgCancelReply = (ImageView) view.findViewById(R.id.imgCancelReply);
        ImageView imgSend = (ImageView) view.findViewById(R.id.imgSend);
        final EditText etContent = (EditText) view.findViewById(R.id.etContent);
        etContent.requestFocus();
        etContent.setFocusable(true);
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.imgCancelReply:
                        easyPopup.dismiss();
                        break;

                    case R.id.imgSend:
                        String uid = SharedPreferences.getInstance().getStringWithoutDefault(context, "LOGIN_UID");
                        if (TextUtils.isEmpty(uid)) {
                            Forward.goLogin(context);
                            return;
                        }
                        final String content = etContent.getText().toString();
                        if (TextUtils.isEmpty(content)) {
                            ToastUtil.showToast("评论内容不能为空");
                            return;
                        }
                        mUeUtils.onUMPageBtnEvent("发布评论", mUeUtils.getPageType(typeid), title, vid);
                        easyPopup.dismiss();
                        String nickName = SharedPreferences.getInstance().getStringWithoutDefault(context, "USER_NICKNAME");
                        String logo = SharedPreferences.getInstance().getStringWithoutDefault(context, "USER_LOGO");
                        CommentUtils.sendComment(context, vid, typeid, "2", nickName, logo, title, content, thumb, link, subtitle, ateam, bteam, new CommentUtils.OnSendCommentListener() {
                            @Override
                            public void onSucceed(CommentListEntity.ListBean listBean, String message, String state_flag) {
                                ToastUtil.showToast(message);
                                if (commentListView.getAdapter() != null) {
                                    commentListView.hideSofa();
                                    commentListView.getAdapter().addNormalComment(listBean, state_flag);
                                    // Same state_flag rule as the landscape bar: "1" skips
                                    // setCommCount, and updateTotalNumber still runs.
                                    if(!"1".equals(state_flag)){
                                        commInterface.setCommCount(listBean.getTotal());
                                    }
                                    commentListView.updateTotalNumber(state_flag);
                                } else {
                                    commentListView.setData(vid, parentView, typeid, link, title,commInterface);
                                }
                            }

                            @Override
                            public void onFail(String code) {
                                String content = TextUtils.isEmpty(code) ? "评论失败" : code;
                                ToastUtil.showToast(content);
                            }
                        }, preTotal,null);
                        break;
                }
            }
        };
        imgCancelReply.setOnClickListener(listener);
        imgSend.setOnClickListener(listener);
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        popupInputMethodWindow(context);
    }

    /**
     * 点击后出现的评论输入框
     */
    public static void showVerticalLiveCommentWindow(final Context context, final View parentView, final String vid, final String typeid, final String title, final String thumb, final String link, final String subtitle, final String ateam, final String bteam, final String preTotal) {
        // Comment bar for the vertical live screen. No list view or count receiver is passed in,
        // so success only shows the server's message; nothing in this method updates a list.
        View view = inflateView(context, R.layout.dialog_reply);
        final EasyPopup easyPopup = init(context,view);
        PopupWindow popupWindow = easyPopup.getPopupWindow();
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ImageView imgCancelReply = (ImageView) view.findViewById(R.id.imgCancelReply);
        ImageView imgSend = (ImageView) view.findViewById(R.id.imgSend);
        final EditText etContent = (EditText) view.findViewById(R.id.etContent);
        etContent.requestFocus();
        etContent.setFocusable(true);
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.imgCancelReply:
                        easyPopup.dismiss();
                        break;

                    case R.id.imgSend:
                        String uid = SharedPreferences.getInstance().getStringWithoutDefault(context, "LOGIN_UID");
                        if (TextUtils.isEmpty(uid)) {
                            Forward.goLogin(context);
                            return;
                        }
                        final String content = etContent.getText().toString();
                        if (TextUtils.isEmpty(content)) {
                            ToastUtil.showToast("评论内容不能为空");
                            return;
                        }
                        mUeUtils.onUMPageBtnEvent("发布评论", mUeUtils.getPageType(typeid), title, vid);
                        easyPopup.dismiss();
                        String nickName = SharedPreferences.getInstance().getStringWithoutDefault(context, "USER_NICKNAME");
                        String logo = SharedPreferences.getInstance().getStringWithoutDefault(context, "USER_LOGO");
                        CommentUtils.sendComment(context, vid, typeid, "2", nickName, logo, title, content, thumb, link, subtitle, ateam, bteam, new CommentUtils.OnSendCommentListener() {
                            @Override
                            public void onSucceed(CommentListEntity.ListBean listBean, String message, String state_flag) {
                                ToastUtil.showToast(message);
                            }

                            @Override
                            public void onFail(String code) {
                                String content = TextUtils.isEmpty(code) ? "评论失败" : code;
                                ToastUtil.showToast(content);
                            }
                        }, preTotal, null);
                        break;
                }
            }
        };
        imgCancelReply.setOnClickListener(listener);
        imgSend.setOnClickListener(listener);
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        popupInputMethodWindow(context);
    }


    /**
     * 弹出评论回复的输入框
     * @param isReplyTopComment：是否为回复精彩评论
     * @param position：回复的评论位置
     */
    private static void showReplyWindow(final Context context, final View parentView, final CommentListAdapter adapter, final boolean isReplyTopComment, final int position, final String currentVid, final String currentTypeid, final String currentCommentId, final String currentTitle, final String re_uid, final String re_nickname, final String re_usertype, final String comment_type, final String score, final String replyto_comment_id, final String currentSubtitle, final String currentLink, final String currentThumb, final String currentAteam, final String currentBteam,final CommentListAdapter.CommentListViewHolder holder,final String main_comment_id,final boolean isClickNickName) {
        // Reply bar for one comment in the landscape list, called only from
        // showReplyOrJubaoWindow. It differs from the comment bars in three ways: the keyboard is
        // closed through the field before dismissing, the send listener has one success overload
        // per reply type, and a dismiss listener may toggle the keyboard again.
        View view = inflateView(context, R.layout.dialog_reply);
        final EasyPopup easyPopup = init(context, view);
        PopupWindow popupWindow = easyPopup.getPopupWindow();
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ImageView imgCancelReply = (ImageView) view.findViewById(R.id.imgCancelReply);
        ImageView imgSend = (ImageView) view.findViewById(R.id.imgSend);
        final EditText etContent = (EditText) view.findViewById(R.id.etContent);
        etContent.requestFocus();
        etContent.setFocusable(true);
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.imgCancelReply:
                        easyPopup.dismiss();
                        break;

                    case R.id.imgSend:
                        String uid = SharedPreferences.getInstance().getStringWithoutDefault(context, "LOGIN_UID");
                        if (TextUtils.isEmpty(uid)) {
                            Forward.goLogin(context);
                            return;
                        }
                        final String content = etContent.getText().toString();
                        if (TextUtils.isEmpty(content)) {
                            // Replies have their own empty-text toast; as with comments, the bar
                            // stays open and nothing is sent.
                            ToastUtil.showToast("回复内容不能为空");
                            return;
                        }
                        // The keyboard is closed through etContent while the bar's window still
                        // exists, before dismiss removes it.
                        KeyBoardUtils.closeKeybord(etContent);
                        easyPopup.dismiss();
                        String nickName = SharedPreferences.getInstance().getStringWithoutDefault(context, "USER_NICKNAME");
                        String logo = SharedPreferences.getInstance().getStringWithoutDefault(context, "USER_LOGO");
                        // isReplyTopComment, the comment ids and the replied-to user's fields go
                        // to sendReply with the typed content; isClickNickName is passed on last.
                        CommentUtils.sendReply(isReplyTopComment,context, currentVid, currentTypeid, currentCommentId, nickName, logo, currentTitle, content, re_uid, re_nickname, re_usertype, comment_type, score, replyto_comment_id, currentSubtitle, currentLink, currentThumb, currentAteam, currentBteam, main_comment_id, new CommentUtils.OnSendReplyCommentListener() {
                            @Override
                            public void onSucceed(CommentListEntity.ListBean.ReplyBeanX replyBeanX, String message, String state_flag) {
                                // The listener has one success overload per reply type. Each
                                // checks isReplyTopComment, so only the one that matches the list
                                // the reply came from adds to the adapter at position and shows
                                // the toast.
                                if(!isReplyTopComment){
                                    ToastUtil.showToast(message);
                                    adapter.addNormalReply(replyBeanX, position, state_flag);
                                    if(!"1".equals(state_flag)){
                                        // Unless state_flag is "1", the row's reply icon in holder
                                        // switches to the pinglunhong2x image.
                                        holder.reply_icon.setImageResource(R.mipmap.pinglunhong2x);
                                    }
                                }
                            }

                            @Override
                            public void onSucceed(CommentListEntity.TopBean.ReplyBean replyBean, String message, String state_flag) {
                                // In the top-comment branch the icon changes before addTopReply,
                                // the reverse of the normal branch; both show the toast first.
                                if(isReplyTopComment){
                                    ToastUtil.showToast(message);
                                    if(!"1".equals(state_flag)){
                                        holder.reply_icon.setImageResource(R.mipmap.pinglunhong2x);
                                    }
                                    adapter.addTopReply(replyBean,position,state_flag);
                                }
                            }

                            @Override
                            public void onFail(String code) {
                                // A null or empty code falls back to the generic reply-failure
                                // text.
                                String content = TextUtils.isEmpty(code) ? "回复失败" : code;
                                ToastUtil.showToast(content);
                            }
                        },isClickNickName);
                        break;
                }
            }
        };
        // When the reply came from tapping a nickname, dismissing calls popupInputMethodWindow
        // again. That call toggles rather than shows, so it flips whatever keyboard state is left
        // after the dismiss.
        easyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(isClickNickName){
                    popupInputMethodWindow(context);
                }
            }
        });
        imgCancelReply.setOnClickListener(listener);
        imgSend.setOnClickListener(listener);
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        // This toggle opens the keyboard for the new field; with isClickNickName, the dismiss
        // listener toggles it once more when the bar closes.
        popupInputMethodWindow(context);
    }

    /**
     * 弹出评论回复的输入框
     */
    private static void showVerticalVodReplyWindow(final Context context, final View parentView, final VerticalVodCommentListAdapter adapter, final boolean isReplyTopComment, final int position, final String currentVid, final String currentTypeid, final String currentCommentId, final String currentTitle, final String re_uid, final String re_nickname, final String re_usertype, final String comment_type, final String score, final String replyto_comment_id, final String currentSubtitle, final String currentLink, final String currentThumb, final String currentAteam, final String currentBteam, final VerticalVodCommentListAdapter.CommentListViewHolder holder, final String main_comment_id, final boolean isClickNickName) {
        // Vertical VOD version of showReplyWindow, called only from
        // showVerticalVodReplyOrJubaoWindow, with the vertical adapter and holder types. It sets
        // no dismiss listener, so isClickNickName only reaches sendReply here.
        View view = inflateView(context, R.layout.dialog_reply);
        final EasyPopup easyPopup = init(context, view);
        PopupWindow popupWindow = easyPopup.getPopupWindow();
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ImageView imgCancelReply = (ImageView) view.findViewById(R.id.imgCancelReply);
        ImageView imgSend = (ImageView) view.findViewById(R.id.imgSend);
        final EditText etContent = (EditText) view.findViewById(R.id.etContent);
        etContent.requestFocus();
        etContent.setFocusable(true);
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.imgCancelReply:
                        easyPopup.dismiss();
                        break;

                    case R.id.imgSend:
                        String uid = SharedPreferences.getInstance().getStringWithoutDefault(context, "LOGIN_UID");
                        if (TextUtils.isEmpty(uid)) {
                            Forward.goLogin(context);
                            return;
                        }
                        final String content = etContent.getText().toString();
                        if (TextUtils.isEmpty(content)) {
                            ToastUtil.showToast("回复内容不能为空");
                            return;
                        }
                        KeyBoardUtils.closeKeybord(etContent);
                        easyPopup.dismiss();
                        String nickName = SharedPreferences.getInstance().getStringWithoutDefault(context, "USER_NICKNAME");
                        String logo = SharedPreferences.getInstance().getStringWithoutDefault(context, "USER_LOGO");
                        CommentUtils.sendReply(isReplyTopComment,context, currentVid, currentTypeid, currentCommentId, nickName, logo, currentTitle, content, re_uid, re_nickname, re_usertype, comment_type, score, replyto_comment_id, currentSubtitle, currentLink, currentThumb, currentAteam, currentBteam, main_comment_id, new CommentUtils.OnSendReplyCommentListener() {
                            @Override
                            public void onSucceed(CommentListEntity.ListBean.ReplyBeanX replyBeanX, String message, String state_flag) {
                                // Same per-type guard as the landscape bar: only the success
                                // overload that matches isReplyTopComment touches the adapter and
                                // holder.
                                if(!isReplyTopComment){
                                    ToastUtil.showToast(message);
                                    adapter.addNormalReply(replyBeanX, position, state_flag);
                                    if(!"1".equals(state_flag)){
                                        holder.reply_icon.setImageResource(R.mipmap.pinglunhong2x);
                                    }
                                }
                            }

                            @Override
                            public void onSucceed(CommentListEntity.TopBean.ReplyBean replyBean, String message, String state_flag) {
                                if(isReplyTopComment){
                                    ToastUtil.showToast(message);
                                    if(!"1".equals(state_flag)){
                                        holder.reply_icon.setImageResource(R.mipmap.pinglunhong2x);
                                    }
                                    adapter.addTopReply(replyBean,position,state_flag);
                                }
                            }

                            @Override
                            public void onFail(String code) {
                                String content = TextUtils.isEmpty(code) ? "回复失败" : code;
                                ToastUtil.showToast(content);
                            }
                        },isClickNickName);
                        break;
                }
            }
        };
        // Cancel and send share the one listener; no dismiss listener is set here.
        imgCancelReply.setOnClickListener(listener);
        imgSend.setOnClickListener(listener);
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        popupInputMethodWindow(context);
    }

    /**
     * Chooser shown for a tapped comment in the landscape list, offering reply, report or cancel.
     * It only relays its arguments: reply passes everything except currentContent to
     * showReplyWindow, and report passes the comment id, content and title to showJubaoWindow.
     */
    public static void showReplyOrJubaoWindow(final Context context, final View parentView, final CommentListAdapter adapter, final boolean isReplyTopComment, final int position, final String currentVid, final String currentTypeid, final String currentCommentId, final String currentTitle, final String re_uid, final String re_nickname, final String re_usertype, final String comment_type, final String score, final String replyto_comment_id, final String currentSubtitle, final String currentLink, final String currentThumb, final String currentAteam, final String currentBteam, final String currentContent,final CommentListAdapter.CommentListViewHolder holder,final String main_comment_id,final boolean isClickNickName) {
        View view = inflateView(context,R.layout.dialog_reply_jubao);
        final EasyPopup easyPopup = init(context,view);
        TextView txtHuiFu = (TextView) view.findViewById(R.id.txtHuiFu);
        TextView txtJuBao = (TextView) view.findViewById(R.id.txtJuBao);
        ImageView imgCancel = (ImageView) view.findViewById(R.id.imgCancel);
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.imgCancel:
                        easyPopup.dismiss();
                        break;

                    case R.id.txtHuiFu:
                        mUeUtils.onUMPageBtnEvent("回复", mUeUtils.getPageType(currentTypeid), currentTitle, currentVid);
                        // The chooser is dismissed before the reply bar opens, so only one
                        // EasyPopup is on screen; the reply bar's own init then replaces mUeUtils
                        // once more.
                        easyPopup.dismiss();
                        showReplyWindow(context, parentView,adapter,isReplyTopComment, position, currentVid, currentTypeid, currentCommentId, currentTitle, re_uid, re_nickname, re_usertype, comment_type, score, replyto_comment_id, currentSubtitle, currentLink, currentThumb, currentAteam, currentBteam,holder,main_comment_id,isClickNickName);
                        break;

                    case R.id.txtJuBao:
                        // The report form is built and shown before the chooser is dismissed, the
                        // reverse of the reply order above.
                        showJubaoWindow(context, parentView, currentCommentId, currentContent, currentTitle);
                        easyPopup.dismiss();
                        break;
                }
            }
        };
        imgCancel.setOnClickListener(listener);
        txtJuBao.setOnClickListener(listener);
        txtHuiFu.setOnClickListener(listener);
        // Shown at the bottom with a y offset of DensityUtils.dpToPx(context, 50), which raises it
        // off the bottom edge of parentView's window instead of sitting flush with it.
        easyPopup.showAtLocation(parentView, Gravity.BOTTOM, 0, DensityUtils.dpToPx(context, 50));
    }




    /**
     * Vertical VOD version of the chooser; it differs only in opening showVerticalVodReplyWindow
     * with the vertical adapter and holder.
     */
    public static void showVerticalVodReplyOrJubaoWindow(final Context context, final View parentView, final VerticalVodCommentListAdapter adapter, final boolean isReplyTopComment, final int position, final String currentVid, final String currentTypeid, final String currentCommentId, final String currentTitle, final String re_uid, final String re_nickname, final String re_usertype, final String comment_type, final String score, final String replyto_comment_id, final String currentSubtitle, final String currentLink, final String currentThumb, final String currentAteam, final String currentBteam, final String currentContent, final VerticalVodCommentListAdapter.CommentListViewHolder holder, final String main_comment_id, final boolean isClickNickName) {
        View view = inflateView(context,R.layout.dialog_reply_jubao);
        final EasyPopup easyPopup = init(context,view);
        TextView txtHuiFu = (TextView) view.findViewById(R.id.txtHuiFu);
        TextView txtJuBao = (TextView) view.findViewById(R.id.txtJuBao);
        ImageView imgCancel = (ImageView) view.findViewById(R.id.imgCancel);
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.imgCancel:
                        easyPopup.dismiss();
                        break;

                    case R.id.txtHuiFu:
                        mUeUtils.onUMPageBtnEvent("回复", mUeUtils.getPageType(currentTypeid), currentTitle, currentVid);
                        easyPopup.dismiss();
                        showVerticalVodReplyWindow(context, parentView,adapter,isReplyTopComment, position, currentVid, currentTypeid, currentCommentId, currentTitle, re_uid, re_nickname, re_usertype, comment_type, score, replyto_comment_id, currentSubtitle, currentLink, currentThumb, currentAteam, currentBteam,holder,main_comment_id,isClickNickName);
                        break;

                    case R.id.txtJuBao:
                        showJubaoWindow(context, parentView, currentCommentId, currentContent, currentTitle);
                        easyPopup.dismiss();
                        break;
                }
            }
        };
        imgCancel.setOnClickListener(listener);
        txtJuBao.setOnClickListener(listener);
        txtHuiFu.setOnClickListener(listener);
        // Same bottom placement and 50 dp offset as the landscape chooser.
        easyPopup.showAtLocation(parentView, Gravity.BOTTOM, 0, DensityUtils.dpToPx(context, 50));
    }

    /**
     * Copies each reply from the reply-list response into the normal comment's reply type, field
     * by field and in list order, so the result has the same size and order as
     * replyListEntity.getList(). An empty list gives an empty result; a null entity or list
     * throws, and every caller catches and logs that.
     */
    private static List<CommentListEntity.ListBean.ReplyBeanX> toNormalReplyList(ReplyListEntity replyListEntity){
        List<CommentListEntity.ListBean.ReplyBeanX> list = new ArrayList<>();
        List<ReplyListEntity.ListBean> allReplyList = replyListEntity.getList();
        for(int i = 0; i < allReplyList.size(); i++){
            CommentListEntity.ListBean.ReplyBeanX replyBeanX = new CommentListEntity.ListBean.ReplyBeanX();
            ReplyListEntity.ListBean listBean = allReplyList.get(i);
            replyBeanX.setAppsource(listBean.getAppsource());
            replyBeanX.setAteam(listBean.getAteam());
            replyBeanX.setBteam(listBean.getBteam());
            replyBeanX.setComment_content(listBean.getComment_content());
            replyBeanX.setComment_id(listBean.getComment_id());
            replyBeanX.setComment_type(listBean.getComment_type());
            replyBeanX.setCommenttime(listBean.getCommenttime());
            replyBeanX.setLink(listBean.getLink());
            replyBeanX.setRe_uid(listBean.getRe_uid());
            replyBeanX.setRe_user_name(listBean.getRe_user_name());
            replyBeanX.setRe_usertype(listBean.getRe_usertype());
            replyBeanX.setReplyto_comment_id(listBean.getReplyto_comment_id());
            replyBeanX.setScore(listBean.getScore());
            replyBeanX.setStatus(listBean.getStatus());
            replyBeanX.setSubtitle(listBean.getSubtitle());
            replyBeanX.setThumb(listBean.getThumb());
            replyBeanX.setTitle(listBean.getTitle());
            replyBeanX.setTop(listBean.getTop());
            replyBeanX.setToreply_id(listBean.getToreply_id());
            replyBeanX.setTypeid(listBean.getTypeid());
            replyBeanX.setUid(listBean.getUid());
            replyBeanX.setUser_head(listBean.getUser_head());
            replyBeanX.setUser_name(listBean.getUser_name());
            replyBeanX.setUsertype(listBean.getUsertype());
            replyBeanX.setVid(listBean.getVid());
            // The two state flags are copied only in this conversion; toTopReplyList leaves them
            // unset on its ReplyBean.
            replyBeanX.setState_flag(listBean.getState_flag());
            replyBeanX.setRe_state_flag(listBean.getRe_state_flag());
            list.add(replyBeanX);
        }
        return list;
    }

    /**
     * Same field-by-field copy into the top comment's reply type, used by the top-comment sheets:
     * the fields of toNormalReplyList minus state_flag and re_state_flag, with order and size
     * kept.
     */
    private static List<CommentListEntity.TopBean.ReplyBean> toTopReplyList(ReplyListEntity replyListEntity){
        List<CommentListEntity.TopBean.ReplyBean> list = new ArrayList<>();
        List<ReplyListEntity.ListBean> allReplyList = replyListEntity.getList();
        for(int i = 0; i < allReplyList.size(); i++){
            CommentListEntity.TopBean.ReplyBean replyBean = new CommentListEntity.TopBean.ReplyBean();
            ReplyListEntity.ListBean listBean = allReplyList.get(i);
            replyBean.setAppsource(listBean.getAppsource());
            replyBean.setAteam(listBean.getAteam());
            replyBean.setBteam(listBean.getBteam());
            replyBean.setComment_content(listBean.getComment_content());
            replyBean.setComment_id(listBean.getComment_id());
            replyBean.setComment_type(listBean.getComment_type());
            replyBean.setCommenttime(listBean.getCommenttime());
            replyBean.setLink(listBean.getLink());
            replyBean.setRe_uid(listBean.getRe_uid());
            replyBean.setRe_user_name(listBean.getRe_user_name());
            replyBean.setRe_usertype(listBean.getRe_usertype());
            replyBean.setReplyto_comment_id(listBean.getReplyto_comment_id());
            replyBean.setScore(listBean.getScore());
            replyBean.setStatus(listBean.getStatus());
            replyBean.setSubtitle(listBean.getSubtitle());
            replyBean.setThumb(listBean.getThumb());
            replyBean.setTitle(listBean.getTitle());
            replyBean.setTop(listBean.getTop());
            replyBean.setToreply_id(listBean.getToreply_id());
            replyBean.setTypeid(listBean.getTypeid());
            replyBean.setUid(listBean.getUid());
            replyBean.setUser_head(listBean.getUser_head());
            replyBean.setUser_name(listBean.getUser_name());
            replyBean.setUsertype(listBean.getUsertype());
            replyBean.setVid(listBean.getVid());
            list.add(replyBean);
        }
        return list;
    }

    /**
     * Drop-down sheet that lists every reply under a normal comment. The popup is shown below
     * parentView first, then one request fetches the replies. Only a successful parse sets an
     * adapter on the list, so while the request runs the sheet shows an empty RecyclerView.
     */
    public static void showMoreListWindowForNormal(final Context context, final View parentView, final CommentListEntity.ListBean listBean, final String link, final String title, String score){
        View view = inflateView(context,R.layout.dialog_recycler_more_reply);

        final EasyPopup easyPopup = init(context,view);
        // Anchored under parentView with zero offsets, before the request goes out, so the sheet
        // is visible while the replies load.
        easyPopup.showAsDropDown(parentView,0,0,Gravity.BOTTOM);
        final RecyclerView rv = view.findViewById(R.id.live_listview);
        RelativeLayout img_Dismiss = view.findViewById(R.id.img_Dismiss);
        img_Dismiss.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                easyPopup.dismiss();
            }
        });
        rv.setLayoutManager(new LinearLayoutManager(context));
        // Request fields: listBean's comment id and vid, the caller's score string, and fixed
        // paging of page 1 with 100 per page, so replies past the hundredth are not requested.
        HttpParams params = new HttpParams();
        params.put("comment_id", listBean.getComment_id());
        params.put("vid", listBean.getVid());
        params.put("score", score);
        params.put("page", "1");
        params.put("page_size", "100");
        // The body is parsed as ReplyListEntity; only onSuccess is overridden in the callback.
        new HttpUtils(context).post("https://comment.example/hudong/commentApi.php/Comment/getReplyCommentList", params, new SimpleCallBack<ReplyListEntity>() {
            @Override
            public void onSuccess(ReplyListEntity replyListEntity) {
                try {
                    List<CommentListEntity.ListBean.ReplyBeanX> allReplyList = toNormalReplyList(replyListEntity);
                    // setReply replaces the reply list on the listBean the caller passed in, so
                    // that object still carries the fetched replies after the sheet closes.
                    listBean.setReply(allReplyList);
                    List<CommentListEntity.ListBean> allList = new ArrayList<>();
                    allList.add(listBean);
                    // The adapter gets a null top list, a one-item normal list and position -1,
                    // with window mode on, so the sheet's list holds only this comment with the
                    // fetched replies attached.
                    CommentListAdapter liveCommentAdapter = new CommentListAdapter(context, null, allList, parentView,-1, link, title);
                    liveCommentAdapter.isWindowMode(true);
                    rv.setAdapter(liveCommentAdapter);
                } catch (Exception e) {
                    LogUtils.e(e.toString());
                }
            }
        });
    }

    /**
     * Full-height version built on the plain PopupWindow. Instead of EasyPopup's dim, it fades the
     * whole host window to 0.2 right after showing, and init's dismiss listener sets it back to
     * 1f. The request, paging and adapter setup match showMoreListWindowForNormal.
     */
    public static void showMoreListWindowForNormalAlbum(final Context context, final View parentView, final CommentListEntity.ListBean listBean, final String link, final String title, String score){
        View view = inflateView(context,R.layout.dialog_recycler_more_reply);
        final PopupWindow easyPopup = init(context,view, ViewGroup.LayoutParams.MATCH_PARENT);
        easyPopup.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        // Needs context to be an Activity, since setWindowBackgroundAlpha casts it.
        setWindowBackgroundAlpha(0.2f,context);
        final RecyclerView rv = view.findViewById(R.id.live_listview);
        RelativeLayout img_Dismiss = view.findViewById(R.id.img_Dismiss);
        img_Dismiss.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                easyPopup.dismiss();
            }
        });
        rv.setLayoutManager(new LinearLayoutManager(context));
        HttpParams params = new HttpParams();
        params.put("comment_id", listBean.getComment_id());
        params.put("vid", listBean.getVid());
        params.put("score", score);
        params.put("page", "1");
        params.put("page_size", "100");
        new HttpUtils(context).post("https://comment.example/hudong/commentApi.php/Comment/getReplyCommentList", params, new SimpleCallBack<ReplyListEntity>() {
            @Override
            public void onSuccess(ReplyListEntity replyListEntity) {
                try {
                    List<CommentListEntity.ListBean.ReplyBeanX> allReplyList = toNormalReplyList(replyListEntity);
                    listBean.setReply(allReplyList);
                    List<CommentListEntity.ListBean> allList = new ArrayList<>();
                    allList.add(listBean);
                    CommentListAdapter liveCommentAdapter = new CommentListAdapter(context, null, allList, parentView,-1, link, title);
                    liveCommentAdapter.isWindowMode(true);
                    rv.setAdapter(liveCommentAdapter);
                } catch (Exception e) {
                    LogUtils.e(e.toString());
                }
            }
        });
    }




    /**
     * A sheet 81% of the screen high for the vertical VOD player. For example, on a 2000 px screen
     * the height is (int)(0.81 * 2000) = 1620 px. The dismiss listener is replaced because this
     * sheet never dims the host window; it posts the close event instead.
     */
    public static void showVerticalMoreListWindowForNormal(final Context context, final View parentView, final CommentListEntity.ListBean listBean, final String link, final String title, String score){
        // Uses the vertical VOD layout. The sheet is shown and the open event posted before the
        // reply request, so subscribers hear of it at once rather than after loading.
        View view = inflateView(context,R.layout.dialog_recycler_more_reply_vertical_vod);
        final PopupWindow easyPopup = init(context,view,(int)(0.81f*ScreenUtils.getHeight(context)));
        easyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                VerticalCommentEvent event = new VerticalCommentEvent();
                event.setType(1);
                EventBus.getDefault().post(event);
            }
        });
        easyPopup.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);

        final RecyclerView rv = view.findViewById(R.id.live_listview);
        VerticalCommentEvent event = new VerticalCommentEvent();
        // An event of type 2 announces that the sheet has opened, and type 1 that it has closed,
        // so subscribers can adjust the player. Any dismiss, including by the back key, posts the
        // type 1 event through the dismiss listener.
        event.setType(2);
        EventBus.getDefault().post(event);

        RelativeLayout img_Dismiss = view.findViewById(R.id.img_Dismiss);
        img_Dismiss.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                easyPopup.dismiss();
            }
        });
        rv.setLayoutManager(new LinearLayoutManager(context));

        String requestUrl = "https://comment.example/hudong/commentApi.php/Comment/getReplyCommentList";
        String paramsStr = "comment_id=" + listBean.getComment_id() + "&vid=" + listBean.getVid() + "&score=" + score + "&page=1&page_size=100";

        HttpParams params = new HttpParams();
        params.put("comment_id",listBean.getComment_id());
        params.put("vid",listBean.getVid());
        params.put("score",score);
        params.put("page","1");
        params.put("page_size","100");

        // Same fetch, conversion and one-item list as the landscape sheet, but the adapter is the
        // vertical VodCommentListAdapter type.
        new HttpUtils(context).post(requestUrl, params, new SimpleCallBack<ReplyListEntity>() {
            @Override
            public void onSuccess(ReplyListEntity replyListEntity) {
                try {
                    List<CommentListEntity.ListBean.ReplyBeanX> allReplyList = toNormalReplyList(replyListEntity);
                    listBean.setReply(allReplyList);
                    List<CommentListEntity.ListBean> allList = new ArrayList<>();
                    allList.add(listBean);
                    VerticalVodCommentListAdapter liveCommentAdapter = new VerticalVodCommentListAdapter(context, null, allList, parentView, -1, link, title);
                    liveCommentAdapter.isWindowMode(true);
                    rv.setAdapter(liveCommentAdapter);
                } catch (Exception e) {
                    LogUtils.e(e.toString());
                }
            }
        });
    }

    /**
     * Drop-down sheet for the replies under a top comment. Only the view is inflated now; building
     * and showing the popup is posted to parentView, so this method returns before the sheet
     * exists and all later steps run inside the runnable.
     */
    public static void showMoreListWindowForTop(final Context context, final View parentView, final CommentListEntity.TopBean topBean, final String link, final String title, String score){
        final View view = inflateView(context,R.layout.dialog_recycler_more_reply);

        // Posting through parentView defers showAsDropDown until the UI thread takes the queued
        // runnable, after any work already queued on it, such as a pending layout of the anchor.
        parentView.post(new Runnable() {
            @Override
            public void run() {
                final EasyPopup easyPopup = init(context,view);
                // Gravity.BOTTOM with zero offsets hangs the sheet directly under parentView, as
                // in the normal-comment sheet.
                easyPopup.showAsDropDown(parentView,0,0,Gravity.BOTTOM);
                final RecyclerView rv = view.findViewById(R.id.live_listview);
                RelativeLayout img_Dismiss = view.findViewById(R.id.img_Dismiss);
                img_Dismiss.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        easyPopup.dismiss();
                    }
                });
                rv.setLayoutManager(new LinearLayoutManager(context));

                String requestUrl = "https://comment.example/hudong/commentApi.php/Comment/getReplyCommentList";

                HttpParams params = new HttpParams();
                params.put("comment_id",topBean.getComment_id());
                params.put("vid",topBean.getVid());
                params.put("score",score);
                params.put("page","1");
                params.put("page_size","100");

                new HttpUtils(context).post(requestUrl, params, new SimpleCallBack<ReplyListEntity>() {
                    @Override
                    public void onSuccess(ReplyListEntity replyListEntity) {
                        try {
                            // Top comments go through toTopReplyList and sit in the adapter's
                            // first list with the normal list null, the mirror of the
                            // normal-comment sheets.
                            List<CommentListEntity.TopBean.ReplyBean> allReplyList = toTopReplyList(replyListEntity);
                            topBean.setReply(allReplyList);
                            List<CommentListEntity.TopBean> allList = new ArrayList<>();
                            allList.add(topBean);
                            CommentListAdapter liveCommentAdapter = new CommentListAdapter(context, allList, null, parentView, -1, link, title);
                            liveCommentAdapter.isWindowMode(true);
                            rv.setAdapter(liveCommentAdapter);
                        } catch (Exception e) {
                            LogUtils.e(e.toString());
                        }
                    }
                });
            }
        });


    }

    /**
     * News-page version: a full-height plain PopupWindow shown at Gravity.TOP from the posted
     * runnable. It never lowers the host window alpha, so init's dismiss listener only writes 1f
     * over a value that was not changed.
     */
    public static void showMoreListWindowForTopNews(final Context context, final View parentView, final CommentListEntity.TopBean topBean, final String link, final String title, String score){
        final View view = inflateView(context,R.layout.dialog_recycler_more_reply);
        parentView.post(new Runnable() {
            @Override
            public void run() {
                final PopupWindow easyPopup = init(context,view,ViewGroup.LayoutParams.MATCH_PARENT);
                easyPopup.showAtLocation(parentView, Gravity.TOP, 0, 0);
                final RecyclerView rv = view.findViewById(R.id.live_listview);
                RelativeLayout img_Dismiss = view.findViewById(R.id.img_Dismiss);
                img_Dismiss.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        easyPopup.dismiss();
                    }
                });
                rv.setLayoutManager(new LinearLayoutManager(context));

                String requestUrl = "https://comment.example/hudong/commentApi.php/Comment/getReplyCommentList";

                HttpParams params = new HttpParams();
                params.put("comment_id",topBean.getComment_id());
                params.put("vid",topBean.getVid());
                params.put("score",score);
                params.put("page","1");
                params.put("page_size","100");

                new HttpUtils(context).post(requestUrl, params, new SimpleCallBack<ReplyListEntity>() {
                    @Override
                    public void onSuccess(ReplyListEntity replyListEntity) {
                        try {
                            List<CommentListEntity.TopBean.ReplyBean> allReplyList = toTopReplyList(replyListEntity);
                            topBean.setReply(allReplyList);
                            List<CommentListEntity.TopBean> allList = new ArrayList<>();
                            allList.add(topBean);
                            // Same one-item top list, position -1 and window mode as
                            // showMoreListWindowForTop.
                            CommentListAdapter liveCommentAdapter = new CommentListAdapter(context, allList, null, parentView, -1, link, title);
                            liveCommentAdapter.isWindowMode(true);
                            rv.setAdapter(liveCommentAdapter);
                        } catch (Exception e) {
                            LogUtils.e(e.toString());
                        }
                    }
                });
            }
        });
    }


    /**
     * Vertical VOD sheet for a top comment. It combines the posted construction of
     * showMoreListWindowForTop with the 81% height, close-event dismiss listener and open event of
     * showVerticalMoreListWindowForNormal.
     */
    public static void showVerticalMoreListWindowForTop(final Context context, final View parentView, final CommentListEntity.TopBean topBean, final String link, final String title, String score){
        final View view = inflateView(context,R.layout.dialog_recycler_more_reply_vertical_vod);
        parentView.post(new Runnable() {
            @Override
            public void run() {
                // The height is computed inside the runnable: on a 1920 px tall screen,
                // (int)(0.81f * 1920) truncates 1555.2 to 1555 px.
                final PopupWindow easyPopup = init(context,view,(int)(0.81f*ScreenUtils.getHeight(context)));
                easyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        VerticalCommentEvent event = new VerticalCommentEvent();
                        event.setType(1);
                        EventBus.getDefault().post(event);
                    }
                });
                easyPopup.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                final RecyclerView rv = view.findViewById(R.id.live_listview);

                // The open event (type 2) is posted after showing; the close event (type 1) comes
                // from the dismiss listener set above.
                VerticalCommentEvent event = new VerticalCommentEvent();
                event.setType(2);
                EventBus.getDefault().post(event);

                RelativeLayout img_Dismiss = view.findViewById(R.id.img_Dismiss);
                img_Dismiss.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        easyPopup.dismiss();
                    }
                });
                rv.setLayoutManager(new LinearLayoutManager(context));

                String requestUrl = "https://comment.example/hudong/commentApi.php/Comment/getReplyCommentList";
                HttpParams params = new HttpParams();
                params.put("comment_id",topBean.getComment_id());
                params.put("vid",topBean.getVid());
                params.put("score",score);
                params.put("page","1");
                params.put("page_size","100");

                new HttpUtils(context).post(requestUrl, params, new SimpleCallBack<ReplyListEntity>() {
                    @Override
                    public void onSuccess(ReplyListEntity replyListEntity) {
                        try {
                            List<CommentListEntity.TopBean.ReplyBean> allReplyList = toTopReplyList(replyListEntity);
                            topBean.setReply(allReplyList);
                            List<CommentListEntity.TopBean> allList = new ArrayList<>();
                            allList.add(topBean);
                            // The top list is filled and the normal list is null, for the vertical
                            // adapter.
                            VerticalVodCommentListAdapter liveCommentAdapter = new VerticalVodCommentListAdapter(context, allList, null, parentView, -1, link, title);
                            liveCommentAdapter.isWindowMode(true);
                            rv.setAdapter(liveCommentAdapter);
                        } catch (Exception e) {
                            LogUtils.e(e.toString());
                        }
                    }
                });
            }
        });
    }

    /**
     * 举报评论
     */
    public static void showJubaoWindow(Context context, View parentView, String currentCommentId, String currentContent, String currentTitle) {
        // A one-element array lets the anonymous radio listener store the chosen reason where the
        // commit handler can read it; it stays null until a radio button is checked.
        final String[] type = new String[1];
        View view = inflateView(context,R.layout.dialog_jubao);
        final EasyPopup easyPopup = init(context,view);
        // Shown before its listeners are attached; both listeners are set in the same call on the
        // UI thread, before any tap can be handled.
        easyPopup.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        RadioGroup rgParent = (RadioGroup) view.findViewById(R.id.rgParent);
        rgParent.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // rb1 to rb4 map to the strings "1" to "4"; any other checked id leaves the
                // previous value in place.
                switch (checkedId) {
                    case R.id.rb1:
                        type[0] = "1";
                        break;

                    case R.id.rb2:
                        type[0] = "2";
                        break;

                    case R.id.rb3:
                        type[0] = "3";
                        break;

                    case R.id.rb4:
                        type[0] = "4";
                        break;
                }
            }
        });
        ImageView imgCancelJuBao = (ImageView) view.findViewById(R.id.imgCancelJuBao);
        ImageView imgCommit = (ImageView) view.findViewById(R.id.imgCommit);
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.imgCancelJuBao:
                        easyPopup.dismiss();
                        break;

                    case R.id.imgCommit:
                        // Commit with no reason chosen returns quietly, with no toast, and the
                        // form stays open.
                        if (TextUtils.isEmpty(type[0])) {
                            return;
                        }
                        easyPopup.dismiss();
                        // By this point type[0] is a non-empty string, so concatenating it with ""
                        // yields the same value.
                        CommentUtils.jubaoComment(context, currentCommentId, currentContent, currentTitle, "" + type[0]);
                        break;
                }
            }
        };
        // Cancel and commit share one listener and are told apart by view id.
        imgCancelJuBao.setOnClickListener(listener);
        imgCommit.setOnClickListener(listener);
    }

    /**
     * Inflates with no parent, so the layout_ attributes on the layout's root are not applied; the
     * popup's own width and height settings decide its size.
     */
    private static View inflateView(Context context, int layoutId){
        return LayoutInflater.from(context).inflate(layoutId,null);
    }
    /**
     * Posts a keyboard toggle to run after the current message on the calling thread's Looper,
     * which the new Handler requires that thread to have. Because toggleSoftInput flips the state,
     * a second call while the keyboard is up hides it. The lock on the class covers only creating
     * and posting the runnable, not the toggle itself.
     */
    private static synchronized void popupInputMethodWindow(final Context context) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // showFlags 0 and hide flag HIDE_NOT_ALWAYS: when the toggle hides the keyboard,
                // it leaves one that was shown with SHOW_ALWAYS.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 0L);
    }
    /**
     * Treats the keyboard as open when the gap between v's bottom and the bottom of the window's
     * visible frame is more than 100 dp.
     */
    private static Boolean isShowKeyboard(Context context, View v){
        Rect r = new Rect();
        v.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = v.getResources().getDisplayMetrics();
        final int heightDifference = v.getBottom() - r.bottom;
        // With density 3.0 the threshold is 300 px: a bottom of 2000 with the frame ending at 1200
        // gives 800 and true, while a frame ending at 1900 gives 100 and false.
        return heightDifference > 100 * dm.density;
    }

    /**
     * Hides the soft keyboard for the window that view belongs to, using its window token; if the
     * system returns no InputMethodManager, nothing is done.
     */
    public static void hideKeyboard(View view) {
        InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
