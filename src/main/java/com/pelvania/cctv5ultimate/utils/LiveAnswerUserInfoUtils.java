/*
 * Keeps the live-answer user profile as one JSON string under "USER_DATA" in the app's
 * SharedPreferences wrapper, and reads or rewrites single fields chosen by the integer constants.
 * Answer picks are first stored under a temporary key, and saveTempOptionToFormal copies them to
 * the formal key. logout clears the profile, login and answer keys, and sends an exit request when
 * a uid is stored. It then posts a LogoutEvent, resets the analytics user info and re-requests
 * followed items.
 */
package com.pelvania.cctv5ultimate.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvania.cctv5ultimate.MyApplication;
import com.pelvania.cctv5ultimate.common.ItemRss;
import com.pelvania.cctv5ultimate.entity.answer.LiveAnswerUserInfoEntity.DataBean;
import com.pelvania.cctv5ultimate.entity.event.LogoutEvent;
import com.pelvania.cctv5ultimate.statistics.SelvezoUtils;
import com.selvezo.network.model.HttpParams;

import org.greenrobot.eventbus.EventBus;

public class LiveAnswerUserInfoUtils {

    /**
     * The switches below match the literal values 1 to 9, so these constants and the case labels
     * must stay equal; ALL is only recognised by saveUserData.
     */
    public static int ALL = 9999;
    public static int NICK_NAME = 1;
    public static int USER_LOGO = 2;
    public static int CARD_NUM = 3;
    public static int CARD_LIMT = 4;
    public static int INVITED_CODE = 5;
    public static int ALLOW_CONTINUE = 6;
    public static int CODE_EXPIRE = 7;
    public static int PRIZE_NUM = 8;
    public static int RANK_ING = 9;

    /**
     * Returns null when no profile is stored or when the type matches no case, ALL included; for
     * example getUserData(NICK_NAME) reaches case 1 and returns the stored nickname.
     */
    public static String getUserData(int type){
        DataBean bean = getDataBean();
        if (bean == null)return null;
        String data = null;
        switch (type){
            case 1:
                data = bean.getNickname();
                break;
            case 2:
                data = bean.getUserlogo();
                break;
            case 3:
                data = bean.getRevival_card_num();
                break;
            case 4:
                data = bean.getRevival_card_limit();
                break;
            case 5:
                data = bean.getInvited_code();
                break;
            case 6:
                data = bean.getAllow_continue();
                break;
            case 7:
                data = bean.getCode_expire();
                break;
            case 8:
                data = bean.getPrize_num();
                break;
            case 9:
                data = bean.getRanking();
                break;
            default:
                break;
        }
        return data;
    }

    /**
     * ALL stores data as given in place of the whole record, while every other type reads the
     * record, changes one field and writes it back.
     */
    public static void saveUserData(int type, String data){

        if (type == ALL){
            SharedPreferences.getInstance().putString(MyApplication.getInstance(), "USER_DATA", data);
            return;
        }

        DataBean bean = JSON.parseObject(SharedPreferences.getInstance()
                        .getString(MyApplication.getInstance(), "USER_DATA", ""), DataBean.class);
        // If parsing the stored string gives null, a new DataBean is used so that the first
        // single-field save still writes a record.
        if (bean == null) bean = new DataBean();
        switch (type){
            case 1:
                bean.setNickname(data);
                break;
            case 2:
                bean.setUserlogo(data);
                break;
            case 3:
                bean.setRevival_card_num(data);
                break;
            case 4:
                bean.setRevival_card_limit(data);
                break;
            case 5:
                bean.setInvited_code(data);
                break;
            case 6:
                bean.setAllow_continue(data);
                break;
            case 7:
                bean.setCode_expire(data);
                break;
            case 8:
                bean.setPrize_num(data);
                break;
        }
        // Types with no case here, such as 9, still write the record back with no field changed.
        SharedPreferences.getInstance().put(MyApplication.getInstance(), "USER_DATA", JSON.toJSONString(bean));
    }

    /**
     * Serialises the whole bean in place of any stored record, with no merge of fields.
     */
    public static void saveUserData(DataBean bean){
        SharedPreferences.getInstance().put(MyApplication.getInstance(), "USER_DATA", JSON.toJSONString(bean));
    }

    private static void clearLiveAnswerUserData(){
        SharedPreferences.getInstance().remore(MyApplication.getInstance(), "USER_DATA");
    }

    public static void logout(){
        // The profile is cleared first; the exit request and the LOGIN_UID removal only happen
        // when a uid was stored.
        clearLiveAnswerUserData();
        String uid = SharedPreferences.getInstance().getString(MyApplication.getInstance(), "LOGIN_UID", "");
        if (!TextUtils.isEmpty(uid)){
            HttpParams params = new HttpParams();
            params.put("uid", uid);
            new HttpUtils(null).post("https://interact.example/hudong/api.php/user/userExit", params, null);
            SharedPreferences.getInstance().remore(MyApplication.getInstance(), "LOGIN_UID");
        }
        SharedPreferences.getInstance().remore(MyApplication.getInstance(), "country_id");
        SharedPreferences.getInstance().remore(MyApplication.getInstance(), "countryname_cn");
        SharedPreferences.getInstance().remore(MyApplication.getInstance(), "national_flag");
        SharedPreferences.getInstance().remore(MyApplication.getInstance(), "COMMENT_PRAISE_KEY");
        SharedPreferences.getInstance().remore(MyApplication.getInstance(), "USER_LOGO");
        SharedPreferences.getInstance().remore(MyApplication.getInstance(), "USERTOKEN_KEY");
        SharedPreferences.getInstance().remore(MyApplication.getInstance(), "LOGIN_UID");
        SharedPreferences.getInstance().remore(MyApplication.getInstance(), "PHONE_KEY");
        SharedPreferences.getInstance().putBoolean(MyApplication.getInstance(), "THIRD_LOGIN", false);

        // Both answer-option copies are removed before the event is posted, so subscribers that
        // react to LogoutEvent find the stored user data already gone.
        removeUserOptionDataTemp();
        removeUserOptionDataFormal();
        EventBus.getDefault().post(new LogoutEvent());

        SelvezoUtils.setUserInfo(null);
        new ItemRss(null).reqFollowItem();
    }

    /**
     * An empty or missing record returns null, which getUserData turns into a null result for
     * every type.
     */
    private static DataBean getDataBean(){
        String json = SharedPreferences.getInstance().getString(MyApplication.getInstance(), "USER_DATA", "");
        if (TextUtils.isEmpty(json)) return null;
        return JSON.parseObject(json, DataBean.class);
    }


    /**
     * Moves the temporary selection into the formal key, replacing whatever was there, then
     * deletes the temporary copy; it does nothing when no temporary selection exists.
     */
    public static void saveTempOptionToFormal(){
        JSONObject formal = getUserOptionDataTemp();
        if (formal == null) return;
        SharedPreferences.getInstance().putString(MyApplication.getInstance(), "USER_ANSWER_OPTION_KEY", JSON.toJSONString(formal));
        removeUserOptionDataTemp();
    }

    /**
     * 保存 通过题目选的 答案
     */
    public static void saveUserOptionInfoTemp(String qid, String oid, int index){
        // Each call overwrites the previous temporary entry, so only the latest pick is kept;
        // liveId and uid come from preferences and are empty strings when unset.
        String liveId = SharedPreferences.getInstance().getString(MyApplication.getInstance(), "LIVE_ANSWER_DATA_KEY", "");
        String uid = SharedPreferences.getInstance().getString(MyApplication.getInstance(), "LOGIN_UID", "");
        JSONObject obj = new JSONObject();
        obj.put("qid", qid);
        obj.put("oid", oid);
        obj.put("liveId", liveId);
        obj.put("uid", uid);
        obj.put("lastIndex", index);
        SharedPreferences.getInstance().putString(MyApplication.getInstance(), "USER_ANSWER_OPTION_TEMP_KEY", JSON.toJSONString(obj));
    }

    /**
     * 获取正式的答案选项数据
     */
    public static JSONObject getUserOptionData(){
        // Returns null when no formal selection has been saved yet.
        String json = SharedPreferences.getInstance().getString(MyApplication.getInstance(), "USER_ANSWER_OPTION_KEY", "");
        if (TextUtils.isEmpty(json)) return null;
        return JSON.parseObject(json);
    }

    public static void removeUserOptionDataTemp(){
        SharedPreferences.getInstance().remore(MyApplication.getInstance(), "USER_ANSWER_OPTION_TEMP_KEY");
    }

    private static void removeUserOptionDataFormal(){
        SharedPreferences.getInstance().remore(MyApplication.getInstance(), "USER_ANSWER_OPTION_KEY");
    }


    /**
     * Returns null when no temporary pick is stored, which makes saveTempOptionToFormal return
     * early.
     */
    private static JSONObject getUserOptionDataTemp(){
        String json = SharedPreferences.getInstance().getString(MyApplication.getInstance(), "USER_ANSWER_OPTION_TEMP_KEY", "");
        if (TextUtils.isEmpty(json)) return null;
        return JSON.parseObject(json);
    }
}
