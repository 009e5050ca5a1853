/*
 * Wraps one xUtils DbUtils database named "cntvsports_db" in a single shared instance, with save,
 * delete, count and query calls for OrderEntity and HotWord rows. getInstance creates the instance
 * on its first call, and later calls return that instance whatever Context they pass. The DbUtils
 * handle lives in a static field that each constructor call replaces. Every DbException is caught
 * here: writes log or print it and carry on, while reads fall back to an empty list, zero or null,
 * so callers never see the exception.
 */
package com.pelvania.cctv5ultimate.sqlite;

import android.content.Context;
import android.util.Log;

import com.pelvania.cctv5ultimate.entity.HotWord;
import com.pelvania.cctv5ultimate.entity.OrderEntity;
import com.pelvania.cctv5ultimate.utils.LogUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class CsSQLiteManager {
    private final static String TAG = "CsSQLiteManager";
    private Context mContext;
    private static CsSQLiteManager mInstance;
    /**
     * Static, so every instance shares one handle; it is only set by the constructor, so no method
     * here works before getInstance or the constructor has run.
     */
    private static DbUtils mDb;

    public CsSQLiteManager(Context context) {

        mContext = context;
        mDb = DbUtils.create(mContext, "cntvsports_db");
        mDb.configDebug(true);
        Log.d(TAG, "init_save_db");
    }

    /**
     * The Context of the first call is the one kept; once mInstance is set, later arguments are
     * ignored.
     */
    public final static CsSQLiteManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (CsSQLiteManager.class) {
                mInstance = new CsSQLiteManager(context);
            }
        }
        return mInstance;
    }

    public DbUtils getDb() {
        return mDb;
    }

    /**
     * Clears only the OrderEntity table; HotWord rows are cleared by deleteAllHistory.
     */
    public void deleteAll() {
        try {
            mDb.deleteAll(OrderEntity.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * A failed insert is only logged, so the caller cannot tell whether the row was stored.
     */
    public void save(Object obj) {
        try {
            mDb.save(obj);
        } catch (DbException e) {
            LogUtils.e(TAG, "保存指定实体的信息", e);
        }
    }

    public void deleteSingle(Class<?> clazz, String id) {
        try {
            mDb.deleteById(clazz, id);
        } catch (DbException e) {
            e.printStackTrace();
            LogUtils.e(TAG, "删除指定实体单个信息", e);
        }
    }

    /**
     * Never returns null: a null result, an empty result and a DbException each give a new empty
     * list, so callers can iterate straight away.
     */
    public List<OrderEntity> getOrder() {
        try {
            List<OrderEntity> orderList = mDb.findAll(OrderEntity.class);
            if (orderList != null && orderList.size() >= 1) {
                return orderList;
            } else {
                return new ArrayList<OrderEntity>(1);
            }
        } catch (DbException e) {
            return new ArrayList<OrderEntity>(1);
        }
    }

    public OrderEntity findOrderById(String id) {
        try {
            return mDb.findById(OrderEntity.class, id);
        } catch (DbException e) {
            return null;
        }
    }

    /**
     * Returns 0 both for an empty table and for a failed count, so zero alone does not show which
     * happened.
     */
    public long getSum() {
        try {
            return mDb.count(OrderEntity.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Collects the id of each stored order in the order findAll returns them; an empty table or a
     * failed query yields an empty list.
     */
    public List<String> getOrderFlags() {
        List<OrderEntity> list = new ArrayList<>();
        List<String> flag = new ArrayList<>();
        List<OrderEntity> orders = getOrder();
        if (orders != null) {
            list.addAll(orders);
            for (OrderEntity entity : list) {
                flag.add(entity.getId());
            }
        }
        return flag;
    }

    public void deleteAllHistory() {
        try {
            mDb.deleteAll(HotWord.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public long getSumHistory() {
        try {
            return mDb.count(HotWord.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Sorted by the orderId column, which HistorySQLite.saveAll fills with list positions; unlike
     * getOrder, a DbException gives null rather than an empty list.
     */
    public List<HotWord> getHistories() {
        try {
            return mDb.findAll(Selector.from(HotWord.class).orderBy("orderId"));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

}
