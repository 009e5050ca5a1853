/*
 * Handles reservations of match broadcasts. In the request path, ids to reserve and ids to cancel
 * go to the server together in one POST as comma-joined lists. Only after the server answers with
 * succeed "1" are the local reservation store, the reminder alarms and, when asked, the device
 * calendar updated. Callers choose reserve or cancel with the string "1", while
 * countryToCountryOrder first fetches a country's not-started matches and pairs them with saved
 * matches of the previous country. On API 23 and above, calendar writes first ask at runtime for
 * calendar permission and run in the grant callback.
 */
package com.pelvania.cctv5ultimate.utils;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.entity.OrderEntity;
import com.pelvania.cctv5ultimate.entity.WorldcupLiveListEntity;
import com.pelvania.cctv5ultimate.notice.OrderAlarmManager;
import com.pelvania.cctv5ultimate.sqlite.SportsSQLite;
import com.selvezo.network.callback.SimpleCallBack;
import com.selvezo.network.exception.ApiException;
import com.selvezo.network.model.HttpParams;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 预约工具类
 *
 */

public class OrderUtils {

    /**
     * 操作预约
     *
     * @param context
     * @param orderEntity
     * @param orderOrCancel 预约或者取消预约 1预约 2取消预约
     */
    public static void operatOrderWithRequest(Context context, OrderEntity orderEntity,
                                              final String orderOrCancel, boolean isOperateCalendar,
                                              OnOrderResultListener onOrderResultListener) {

        // The single entity is wrapped in a one-element list so it can share the list-based
        // request path.
        List<OrderEntity> list = new ArrayList<>();
        list.add(orderEntity);

        try {
            // Only "1" means reserve; any other value, including "2" or null, takes the cancel
            // branch, and "1".equals never throws on null.
            if ("1".equals(orderOrCancel)) {
                //预约
                reqAddOrDelOrder(context, list, null, isOperateCalendar, onOrderResultListener);
            } else {
                //取消预约
                reqAddOrDelOrder(context, null, list, isOperateCalendar, onOrderResultListener);
            }
        } catch (Exception e) {
            // This catches only exceptions thrown while the request is being built, because the
            // answer arrives later in a callback. The listener is called here without a null
            // check, so callers must pass one.
            onOrderResultListener.onOrderFail(e.toString());
        }
    }

    /**
     * 操作预约
     *
     * @param context
     * @param list
     * @param orderOrCancel 预约或者取消预约 1预约 2取消预约
     */
    public static void operatOrderWithRequest(Context context, List<OrderEntity> list,
                                              final String orderOrCancel, boolean isOperateCalendar,
                                              OnOrderResultListener onOrderResultListener) {
        // Same as the single-entity variant, but the caller's list is passed through as it is.
        try {
            if ("1".equals(orderOrCancel)) {
                //预约
                reqAddOrDelOrder(context, list, null, isOperateCalendar, onOrderResultListener);
            } else {
                //取消预约
                reqAddOrDelOrder(context, null, list, isOperateCalendar, onOrderResultListener);
            }
        } catch (Exception e) {
            onOrderResultListener.onOrderFail(e.toString());
        }
    }

    /**
     * 是否已经预约
     *
     * @param id
     * @return
     */
    public static boolean checkOrdered(String id) {
        // The check is purely local: an id counts as reserved when the local store returns an
        // entity for it, and no server call is made.
        return findOrderEntityById(id) != null;
    }

    /**
     * 根据国家ID订阅
     *
     * @param context
     * @param old_country_id
     * @param country_id
     */
    public static void countryToCountryOrder(final Context context, final String old_country_id, String country_id) {
        // All the real work happens later in the HTTP callback. Exceptions while building the
        // request are swallowed, and no listener exists, so the caller learns nothing about the
        // outcome.
        try {
            final List<OrderEntity> order = new ArrayList<>();
            final List<OrderEntity> cancel = new ArrayList<>();

            //先获取要订阅的国家赛事
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("country_id", country_id);
            // The query object is serialized with fastjson and sent as the single form field
            // "json", with an empty date_time next to the country id.
            jsonObject.put("date_time", "");

            HttpParams params = new HttpParams();
            params.put("json", JSON.toJSONString(jsonObject));
            new HttpUtils(context).post("https://api.sports.example/mobileinf/rest/cup/liveduration", params,
                    new SimpleCallBack<WorldcupLiveListEntity>() {

                        @Override
                        public void onSuccess(WorldcupLiveListEntity worldcupLiveListEntity) {
                            // Appending "" turns whatever getSucceed returns into text, so a
                            // numeric 1 and the string "1" both count as success.
                            if ("1".equals(worldcupLiveListEntity.getSucceed() + "")) {
                                List<WorldcupLiveListEntity.VideolivelistBean> videolivelistBeanList =
                                        worldcupLiveListEntity.getVideolivelist();
                                for (int i = 0; i < videolivelistBeanList.size(); i++) {
                                    WorldcupLiveListEntity.VideolivelistBean videolivelistBean = videolivelistBeanList.get(i);
                                    long startTime = videolivelistBean.getStarttime();
                                    long endTime = videolivelistBean.getEndtime();

                                    // Only matches that TimeUtils.getStyle labels "未开始" (not
                                    // started) are reserved; running or finished ones are skipped.
                                    String duration = TimeUtils.getStyle(startTime, endTime, context);
                                    //没有开始的比赛
                                    if ("未开始".equals(duration)) {
                                        String id = videolivelistBean.getId();
                                        String link = videolivelistBean.getLink();
                                        String title = videolivelistBean.getTitle();
                                        String shorttitle = videolivelistBean.getShorttitle();
                                        String ateam = videolivelistBean.getAteam();
                                        String bteam = videolivelistBean.getBteam();
                                        String ateamid = videolivelistBean.getAteamid();
                                        String bteamid = videolivelistBean.getBteamid();
                                        OrderEntity orderEntity = putOrderEntity(id, link, title, shorttitle,
                                                ateam, bteam, ateamid, bteamid, startTime, endTime);
                                        order.add(orderEntity);
                                    }
                                }

                                //获取所有订阅过的赛事
                                List<OrderEntity> allOrder = SportsSQLite.getAllOrder();
                                // Every saved reservation in which either team id equals
                                // old_country_id is queued for cancelling, so old_country_id must
                                // not be null. Both lists then go out in one request, with
                                // calendar updates on and no listener. A match between the old and
                                // the new country lands in both lists; because reservations are
                                // applied before cancellations, it ends up removed.
                                for (int i = 0; i < allOrder.size(); i++) {

                                    OrderEntity orderEntity = allOrder.get(i);
                                    String ateamid = orderEntity.getAteamid();
                                    String bteamid = orderEntity.getBteamid();

                                    if (old_country_id.equals(ateamid) || old_country_id.equals(bteamid)) {
                                        cancel.add(orderEntity);
                                    }
                                }
                                //预约新国家赛事，取消旧国家赛事
                                reqAddOrDelOrder(context, order, cancel, true, null);
                            }
                        }
                    });
        } catch (Exception e) {

        }
    }

    /**
     * Copies the given fields into a fresh OrderEntity without any checks; countryToCountryOrder
     * uses it to build entities from the live-list response.
     */
    public static OrderEntity putOrderEntity(String id, String link, String title, String shorttitle,
                                             String ateam, String bteam, String ateamid, String bteamid, long starttime, long endtime) {
        OrderEntity orderEntity = new OrderEntity();
        orderEntity.setId(id);
        orderEntity.setLink(link);
        orderEntity.setTitle(title);
        orderEntity.setShorttitle(shorttitle);
        orderEntity.setAteam(ateam);
        orderEntity.setBteam(bteam);
        orderEntity.setAteamid(ateamid);
        orderEntity.setBteamid(bteamid);
        orderEntity.setStarttime(starttime);
        orderEntity.setEndtime(endtime);

        return orderEntity;
    }

    /**
     * 点击订阅后通知服务器
     */
    public static void reqOrderInterface(final Context context, String url, String liveid) {
        if (url.startsWith("verticalvideoquestion://")) {
            HttpParams params = new HttpParams();
            params.put("usertoken", SharedPreferences.getInstance().getString(context, "USERTOKEN_KEY", ""));
            params.put("liveid", liveid);
            new HttpUtils(context).post("https://activity.sports.example/hudong/liveApi.php/exam/subscribe", params, null);
        }
    }

    /**
     * 发送预约、取消预约请求
     *
     * @param order
     * @param cancel
     */
    private static void reqAddOrDelOrder(final Context context, final List<OrderEntity> order,
                                         final List<OrderEntity> cancel, final boolean isOperateCalendar,
                                         final OnOrderResultListener onOrderResultListener) {

        // Both fields default to "", so a request that only reserves still sends an empty
        // rmatch_id, and a request that only cancels sends an empty match_id.
        String order_params = "";
        String cancel_params = "";

        if (!CommonUtils.isListNull(order)) {
            order_params = appendReqData(order);
        }

        if (!CommonUtils.isListNull(cancel)) {
            cancel_params = appendReqData(cancel);
        }

        HttpParams params = new HttpParams();
        // match_id carries the ids to reserve and rmatch_id the ids to cancel; for example,
        // entities with ids 101 and 102 give "101,102".
        params.put("match_id", order_params);
        params.put("rmatch_id", cancel_params);

        new HttpUtils(context).post("https://subscribe.sports.example/hudong/api.php/match/setmatch", params, new SimpleCallBack<String>() {

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = JSON.parseObject(s);
                    // After success, number is read from the first entry of "list". If that array
                    // is missing or empty, the exception is caught below and reported as a
                    // failure, and nothing local is changed.
                    if ("1".equals(jsonObject.getString("succeed"))) {
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        JSONObject object = jsonArray.getJSONObject(0);

                        String number = object.getString("number");
                        // Local state changes only after the server confirms. Reservations are
                        // applied before cancellations, so an id in both lists ends up deleted
                        // locally.
                        if (!CommonUtils.isListNull(order)) {
                            //成功后操作本地预约列表
                            OrderUtils.operateLocalOrder(context, order, "1");
                            if (isOperateCalendar) {
                                //成功后操作系统预约列表
                                OrderUtils.operateCalendar(context, order, "1");
                            }
                        }

                        if (!CommonUtils.isListNull(cancel)) {
                            OrderUtils.operateLocalOrder(context, cancel, "2");
                            if (isOperateCalendar) {
                                OrderUtils.operateCalendar(context, cancel, "2");
                            }
                        }
                        // The listener is optional on this path; countryToCountryOrder passes
                        // null.
                        if (onOrderResultListener != null) {
                            onOrderResultListener.onOrderSucceed(number);
                        }

                    } else {
                        if (onOrderResultListener != null) {
                            // On a server-side refusal, the server's own message text is passed
                            // on.
                            String message = jsonObject.getString("message");
                            onOrderResultListener.onOrderFail(message);
                        }
                    }
                } catch (Exception e) {
                    if (onOrderResultListener != null) {
                        onOrderResultListener.onOrderFail(e.toString());
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                // Transport errors reach the listener only as the fixed text "onError", not the
                // exception details.
                super.onError(e);
                if (onOrderResultListener != null) {
                    onOrderResultListener.onOrderFail("onError");
                }
            }
        });
    }

    /**
     * 操作本地预约列表
     *
     * @param context
     * @param orderOrCancel 1 预约 2取消预约
     */
    public static void operateLocalOrder(Context context, List<OrderEntity> entities, String orderOrCancel) {
        // Entities are handled one by one in list order through the single-entity variant below. A
        // null list would throw.
        for (OrderEntity orderEntity : entities) {
            operateLocalOrder(context, orderEntity, orderOrCancel);
        }
    }

    /**
     * 操作本地预约列表
     *
     * @param context
     * @param orderOrCancel 预约或者取消预约 1预约 2取消预约
     */
    public static void operateLocalOrder(Context context, OrderEntity orderEntity, String orderOrCancel) {
        //创建或更新定时任务
        if ("1".equals(orderOrCancel) && orderEntity != null) {

            // The alarm is created or updated before the entity is saved, and null entities are
            // skipped. Values other than "1" and "2" do nothing.
            OrderAlarmManager.createOrUpdateOrderTask(context, orderEntity);
            //保存到本地订阅列表
            SportsSQLite.save(orderEntity);
        }

        //取消定时任务
        if ("2".equals(orderOrCancel) && orderEntity != null) {

            OrderAlarmManager.cancelOrderTask(context, orderEntity);
            //将此订阅从订阅列表中删除
            SportsSQLite.delete(orderEntity.getId());
        }
    }

    /**
     * 操作本地预约列表
     *
     * @param context
     * @param id
     * @param orderOrCancel
     */
    public static void operateLocalOrder(Context context, String id, String orderOrCancel) {
        //创建或更新定时任务
        if ("1".equals(orderOrCancel)) {
            // With only an id, the entity is looked up in the local store, so the alarm can be
            // rescheduled only for an id that is already saved.
            OrderEntity orderEntity = findOrderEntityById(id);

            if (orderEntity != null) {
                OrderAlarmManager.createOrUpdateOrderTask(context, orderEntity);
            }
            //保存到本地订阅列表
            SportsSQLite.save(orderEntity);
        }

        //取消定时任务
        if ("2".equals(orderOrCancel)) {
            // The row for the id is deleted whether or not the lookup found an entity; the alarm
            // is cancelled only when one was found.
            OrderEntity orderEntity = findOrderEntityById(id);
            if (orderEntity != null) {
                OrderAlarmManager.cancelOrderTask(context, orderEntity);
            }

            //将此订阅从订阅列表中删除
            SportsSQLite.delete(id);
        }
    }

    /**
     * 操作系统预约提醒
     *
     * @param context
     * @param orderOrCancel
     */
    private static void operateCalendar(final Context context, List<OrderEntity> entities,
                                        final String orderOrCancel) {

        //版本判断
        if (Build.VERSION.SDK_INT >= 23) {

            // The parameter is copied into a final local so the anonymous permission listener can
            // capture it.
            final List<OrderEntity> list = entities;

            AndPermission.with(context)
                    .requestCode(200)
                    .permission(Manifest.permission.READ_CALENDAR,
                            Manifest.permission.WRITE_CALENDAR)
                    .callback(new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, List<String> grantPermissions) {
                            // Only request code 200 is handled, matching the code passed to
                            // requestCode above.
                            if (requestCode == 200) {
                                for (OrderEntity orderEntity : list) {
                                    //添加
                                    if ("1".equals(orderOrCancel)) {
                                        // Deletion is given only the title, so add and delete must
                                        // build the same title through getCalendarTitle. Changing
                                        // its format would leave events added earlier unmatched.
                                        CalendarReminderUtils.addCalendarEvent(getCalendarTitle(orderEntity),
                                                "", orderEntity.getStarttime(), orderEntity.getEndtime());
                                    }

                                    //删除
                                    if ("2".equals(orderOrCancel)) {
                                        CalendarReminderUtils.deleteCalendarEvent(getCalendarTitle(orderEntity));
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailed(int requestCode, List<String> deniedPermissions) {
                            // A refusal only shows a toast. The server and the local store have
                            // already been updated by this point.
                            ToastUtil.showErrorIconToast("缺少必要权限");
                        }
                    })
                    .start();

        } else {

            // Below API 23, permissions are granted at install time, so events are written
            // directly.
            for (OrderEntity orderEntity : entities) {
                //添加
                if ("1".equals(orderOrCancel)) {
                    CalendarReminderUtils.addCalendarEvent(getCalendarTitle(orderEntity),
                            "", orderEntity.getStarttime(), orderEntity.getEndtime());
                }

                //删除
                if ("2".equals(orderOrCancel)) {
                    CalendarReminderUtils.deleteCalendarEvent(getCalendarTitle(orderEntity));
                }
            }
        }
    }

    /**
     * 操作系统预约提醒
     *
     * @param context
     * @param orderOrCancel
     */
    public static void operateCalendar(final Context context, List<OrderEntity> entities,
                                       final String orderOrCancel, final OnCalendarResultListener onCalendarResultListener) {

        //版本判断
        if (Build.VERSION.SDK_INT >= 23) {

            // The parameter is copied into a final local so the anonymous listener can use it.
            final List<OrderEntity> list = entities;

            AndPermission.with(context)
                    .requestCode(200)
                    .permission(Manifest.permission.READ_CALENDAR,
                            Manifest.permission.WRITE_CALENDAR)
                    .callback(new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, List<String> grantPermissions) {
                            if (requestCode == 200) {

                                // successCount starts at 0 and drops by one for each add that
                                // returns 0; any nonzero total reports failure. For example, three
                                // adds with one returning 0 give -1, which is a failure. Deletes
                                // never change the count, so a cancel always reports success once
                                // permission is granted.
                                int successCount = 0;

                                for (OrderEntity orderEntity : list) {
                                    //添加
                                    if ("1".equals(orderOrCancel)) {
                                        int result = CalendarReminderUtils.addCalendarEvent(getCalendarTitle(orderEntity),
                                                "", orderEntity.getStarttime(), orderEntity.getEndtime());
                                        if (result == 0) {
                                            successCount--;
                                        }
                                    }

                                    //删除
                                    if ("2".equals(orderOrCancel)) {
                                        CalendarReminderUtils.deleteCalendarEvent(getCalendarTitle(orderEntity));
                                    }
                                }

                                if (successCount != 0) {
                                    onCalendarResultListener.onOperateCalendarFail();
                                } else {
                                    onCalendarResultListener.onOperateCalendarSuccessed();
                                }
                            }
                        }

                        @Override
                        public void onFailed(int requestCode, List<String> deniedPermissions) {
                            // Unlike the private variant, a permission refusal is reported through
                            // the listener instead of a toast.
                            onCalendarResultListener.onOperateCalendarFail();
                        }
                    })
                    .start();
        } else {
            // Below API 23, the same counting runs directly, without asking for permission.
            int successCount = 0;
            for (OrderEntity orderEntity : entities) {
                //添加
                if ("1".equals(orderOrCancel)) {
                    int result = CalendarReminderUtils.addCalendarEvent(getCalendarTitle(orderEntity),
                            "", orderEntity.getStarttime(), orderEntity.getEndtime());
                    if (result == 0) {
                        successCount--;
                    }
                }

                //删除
                if ("2".equals(orderOrCancel)) {
                    CalendarReminderUtils.deleteCalendarEvent(getCalendarTitle(orderEntity));
                }
            }

            if (successCount != 0) {
                onCalendarResultListener.onOperateCalendarFail();
            } else {
                onCalendarResultListener.onOperateCalendarSuccessed();
            }
        }
    }

    /**
     * Adds one event with the given text and times and reports the result by toast: a return value
     * of 1 is success, and anything else is failure.
     */
    public static void addToCalendar(final Context context, final String title, final String description,
                                     final long starttime, final long endtime) {

        //版本判断
        if (Build.VERSION.SDK_INT >= 23) {

            AndPermission.with(context)
                    .requestCode(200)
                    .permission(Manifest.permission.READ_CALENDAR,
                            Manifest.permission.WRITE_CALENDAR)
                    .callback(new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, List<String> grantPermissions) {
                            if (requestCode == 200) {
                                // In the permission branch, exceptions become a failure toast. The
                                // below-23 branch has no such guard, so an exception there reaches
                                // the caller.
                                try {
                                    int result = CalendarReminderUtils.addCalendarEvent(title, description, starttime, endtime);
                                    if (1 == result) {
                                        ToastUtil.showSucceedIconToast("导入成功");
                                    } else {
                                        ToastUtil.showErrorIconToast("导入失败");
                                    }
                                } catch (Exception e) {
                                    ToastUtil.showErrorIconToast("导入失败");
                                }
                            }
                        }

                        @Override
                        public void onFailed(int requestCode, List<String> deniedPermissions) {
                            ToastUtil.showErrorIconToast("缺少必要权限，导入失败！");
                        }
                    })
                    .start();

        } else {
            int result = CalendarReminderUtils.addCalendarEvent(title, description, starttime, endtime);
            if (1 == result) {
                ToastUtil.showSucceedIconToast("导入成功");
            } else {
                ToastUtil.showErrorIconToast("导入失败");
            }
        }
    }

    /**
     * Joins the entity ids with commas and no trailing comma. For example, ids 7, 8 and 9 give
     * "7,8,9", a single id gives "7", and an empty list gives "".
     */
    private static String appendReqData(List<OrderEntity> data) {

        StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0; i < data.size(); i++) {

            OrderEntity orderEntity = data.get(i);

            String id = orderEntity.getId();
            if (i < data.size() - 1) {
                stringBuilder.append(id + ",");
            } else {
                stringBuilder.append(id);
            }
        }

        return stringBuilder.toString();
    }

    /**
     * Builds the title used both to add and to find calendar events. A null entity or empty title
     * gives "", and two empty team names give the bare title. Otherwise the form is title, space,
     * ateam, dash, bteam, so "Final" with teams "A" and "B" gives "Final A-B". A null team name is
     * concatenated as the text "null".
     */
    public static String getCalendarTitle(OrderEntity orderEntity) {
        if (orderEntity == null) {
            return "";
        }

        String title = orderEntity.getTitle();

        if (TextUtils.isEmpty(title)) {
            return "";
        }

        String ateam = orderEntity.getAteam();
        String bteam = orderEntity.getBteam();
        if (TextUtils.isEmpty(ateam) && TextUtils.isEmpty(bteam)) {
            return title;
        }

        return title + " " + ateam + "-" + bteam;
    }

    /**
     * 根据Id找订阅
     *
     * @param id
     * @return
     */
    public static OrderEntity findOrderEntityById(String id) {
        // Reservation lookups by id go straight to the local SQLite store.
        return SportsSQLite.findOrderById(id);
    }

    /**
     * Receives the server outcome of a reserve or cancel request; number comes from the first
     * entry of the response list.
     */
    public interface OnOrderResultListener {

        void onOrderSucceed(String number);

        void onOrderFail(String errorMessage);
    }

    /**
     * Receives the overall outcome of a batch of calendar writes.
     */
    public interface OnCalendarResultListener {

        void onOperateCalendarSuccessed();

        void onOperateCalendarFail();
    }
}
