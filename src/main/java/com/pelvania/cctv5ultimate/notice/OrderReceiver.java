/*
 * Handles the alarm broadcast for a booked event and decides how to remind the user. onReceive
 * finds the order from the id in the intent extra and passes it to checkTime. checkTime either
 * notifies at once or first asks the server for the event's current start time. Depending on that
 * answer, the order is shown as a system notification (app in background) or a dialog activity
 * (app in foreground), stored again with a new start time, or removed through OrderUtils.
 * createNotification and showDialog both return early once the order's dialog flag is set.
 */
package com.pelvania.cctv5ultimate.notice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.CardGroups;
import com.pelvania.cctv5ultimate.R;
import com.pelvania.cctv5ultimate.activity.DialogActivity;
import com.pelvania.cctv5ultimate.common.Forward;
import com.pelvania.cctv5ultimate.common.LifecycleHandler;
import com.pelvania.cctv5ultimate.entity.OrderEntity;
import com.pelvania.cctv5ultimate.utils.ChannelUtils;
import com.pelvania.cctv5ultimate.utils.HttpUtils;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.pelvania.cctv5ultimate.utils.OrderUtils;
import com.pelvania.cctv5ultimate.utils.SharedPreferences;
import com.pelvania.cctv5ultimate.utils.TimeUtils;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

public class OrderReceiver extends BroadcastReceiver {
    /**
     * The action string is also the extra key under which the order id travels.
     */
    public final static String ORDER_RECEIVER_ACTION = "com.pelvania.cctv5ultimate.notice.order";
    private final static String TAG = "OrderReceiver";

    /**
     * context and manager are reset on each onReceive and read later by the helpers and the
     * network callbacks.
     */
    private Context context;
    private NotificationManager manager;
    private boolean isForeground = false; //默认状态为未前台状态

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.e(TAG, "onReceive");
        this.context = context;
        manager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        // Errors raised while finding the order or before the request is sent are only logged, and
        // no reminder is shown.
        try {
            String id = intent.getStringExtra(ORDER_RECEIVER_ACTION);
            OrderEntity entity = OrderUtils.findOrderEntityById(id);
            checkTime(entity);
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
        }
    }

    private void createNotification(OrderEntity entity) {
        if (entity.isIfShownDialog()) {
            return;
        }

        String channelId = ChannelUtils.getChannel(context, "CCTV");
        String channelName = context.getResources().getString(R.string.app_name) + "预约";
        String title = entity.getTitle() + entity.getShorttitle();

        // From Android 8.0 a notification needs a channel; creating one with an id that already
        // exists does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
        }

        // The id is the hash of the title, so a second reminder with the same title replaces the
        // first under the same tag; it is also the request code for the tap intent.
        int id = title.hashCode();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setContentTitle(title)
                .setContentText(entity.getBrief())
                .setWhen(TimeUtils.getServerTimeStamp(context))
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(channelId);
        }

        builder.setPriority(Notification.PRIORITY_DEFAULT);

        // A tap opens whatever Forward builds from the order link; if that is null, the notice has
        // no tap action.
        Intent intent = Forward.startActivity(entity.getLink(), title, context, null, false);
        if (intent != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT));
        }

        manager.notify(TAG, id, builder.build());
    }

    private void checkTime(OrderEntity entity) {
        String link = entity.getLink();
        // With no link, or with nothing after "://", there is nothing to look up, so the reminder
        // is shown straight away.
        if (TextUtils.isEmpty(link)) {
            createNotification(entity);
            return;
        }
        String params = getLiveParams(link);
        if (TextUtils.isEmpty(params)) {
            createNotification(entity);
            return;
        }

        HttpUtils network = new HttpUtils(context);
        new CardGroups(context);
        HttpParams httpParams = new HttpParams();
        // The part of the link after "://" is wrapped by CardGroups.getParams under "videolive"
        // and sent as the form field "json".
        httpParams.put("json", CardGroups.getParams("videolive", params));
        // The broadcast stays open until the answer has been handled, so the process is kept
        // while the request runs.
        final PendingResult pendingResult = goAsync();
        network.post("https://api.sports.example/mobileinf/rest/oly/videolive", httpParams, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                JSONObject json = JSON.parseObject(t);
                String status = json.getString("succeed");
                if ("1".equals(status)) {
                    JSONObject videoLive = json.getJSONObject("videolive");
                    long startTime = videoLive.getLongValue("starttime");
                    // When the start times match, the reminder is shown only while TimeUtils
                    // reports the style "未开始"; any other style gets no reminder.
                    if (startTime == entity.getStarttime()) { //时间相等
                        String style = TimeUtils.getStyle(entity.getStarttime(), entity.getEndtime(), null);
                        if ("未开始".equals(style)) {  //并判断是否为预约时间(即，如果为“进行中”或“已结束”则停止通知)
                            // Foreground state picks a dialog over a notification, since the user
                            // is already in the app.
                            isForeground = LifecycleHandler.isApplicationInForeground();
                            if (!isForeground) {
                                createNotification(entity);
                            } else {
                                showDialog(entity);
                            }
                        }
                    } else if (startTime > entity.getStarttime()) { //拿到最新时间大于本地时间
                        //先取消之前通知，后更新
                        OrderUtils.operateLocalOrder(context, entity.getId(), "2");
                        entity.setStarttime(startTime);
                        OrderUtils.operateLocalOrder(context, entity, "1");
                    } else if (startTime < entity.getStarttime()) { //拿到最新时间小于本地时间
                        long curTime = TimeUtils.getServerTimeStamp(context);//当前时间戳
                        // An earlier server start still gets a reminder at once if the local end
                        // time is after server time; otherwise the order is removed.
                        if (entity.getEndtime() > curTime) {
                            createNotification(entity);
                        } else {
                            OrderUtils.operateLocalOrder(context, entity, "2");
                        }
                    }
                } else {//无法获取最新时间，取消预约
                    OrderUtils.operateLocalOrder(context, entity, "2");
                }
                // finish() releases the broadcast held open by goAsync; both callbacks call it
                // after their work.
                pendingResult.finish();
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // If the request fails, the reminder is shown anyway from the local order data.
                createNotification(entity);
                pendingResult.finish();
            }
        }, 5 * 1000L);
    }

    private void showDialog(OrderEntity entity) {
        if (entity.isIfShownDialog()) {
            return;
        }

        // The title prefix comes from preferences and is empty if none is stored.
        String subscribe_desc = SharedPreferences.getInstance().getString(context, "subscribe_desc", "");
        String title = subscribe_desc + entity.getTitle() + entity.getShorttitle();
        Intent intent = new Intent();
        intent.setClass(context, DialogActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("ateam", entity.getAteam());
        intent.putExtra("bteam", entity.getBteam());
        intent.putExtra("link", entity.getLink());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // The flag is set after the activity starts, so later showDialog or createNotification
        // calls on this same entity return early.
        entity.setIfShownDialog(true);
    }

    private String getLiveParams(String link) {
        int i = link.indexOf("://");
        return link.substring(i + 3);
    }

}
