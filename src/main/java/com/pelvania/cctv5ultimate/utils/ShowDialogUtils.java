package com.pelvania.cctv5ultimate.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pelvania.cctv5ultimate.activity.user.SetPushPwdActivity;
import com.pelvania.cctv5ultimate.activity.v5.V5ReleaseActivity;
import com.pelvania.cctv5ultimate.entity.event.AnswerSendCommentEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 各页面用到的对话框
 */
public class ShowDialogUtils {

    /**
     * 直播已取消：确定后关闭页面
     */
    public static void showLiveCancelDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("该直播已取消")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        activity.finish();
                    }
                })
                .show();
    }

    /**
     * 还没有设置发布密码：去设置
     */
    public static void showV5TipsDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("发布内容需要发布密码，请先设置发布密码")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(activity, SetPushPwdActivity.class));
                    }
                })
                .show();
    }

    /**
     * 输入发布密码，确定后交给页面发布
     */
    public static void showInputPwdDialog(final V5ReleaseActivity activity) {
        final EditText input = new EditText(activity);
        input.setHint("请输入发布密码");
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("发布密码")
                .setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", null)
                .create();
        dialog.show();
        final Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // 密码校验不通过时对话框保持显示
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onRelease(input.getText().toString(), ok, dialog);
            }
        });
    }

    /**
     * 直播答题的评论输入框：发送时交给页面发到socket
     */
    public static AlertDialog showCommentInput(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        final EditText input = new EditText(context);
        input.setHint("说点什么吧");
        layout.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        final Button send = new Button(context);
        send.setText("发送");
        layout.addView(send, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = input.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast(v.getContext(), "评论内容不能为空");
                    return;
                }
                send.setEnabled(false);
                AnswerSendCommentEvent event = new AnswerSendCommentEvent();
                event.setSend(send);
                event.setInput(input);
                event.setContent(content);
                EventBus.getDefault().post(event);
            }
        });
        AlertDialog dialog = new AlertDialog.Builder(context).setView(layout).create();
        dialog.show();
        return dialog;
    }
}
