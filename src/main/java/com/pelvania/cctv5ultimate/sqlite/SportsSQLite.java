/*
 * Static methods that pass OrderEntity operations to the shared CsSQLiteManager. initSQLManager
 * must run first; until then manager is null and every other call fails. It uses the same
 * singleton as HistorySQLite, so both read and write one database.
 */
package com.pelvania.cctv5ultimate.sqlite;

import android.content.Context;

import com.pelvania.cctv5ultimate.entity.OrderEntity;
import com.lidroid.xutils.DbUtils;

import java.util.List;

/**
 * 在CsSQLiteManager的基础上，对预约实体的操作做二次封装
 * 
 */
public class SportsSQLite {
	private static CsSQLiteManager manager;
	private static final String TAG = "SportsSQLite";

	public static void initSQLManager(Context context) {
		if (manager == null) {
			manager = CsSQLiteManager.getInstance(context);
		}
	}

	public static DbUtils getDb() {
		return manager.getDb();

	}

	public static void save(OrderEntity entity) {
		manager.save(entity);
	}

	public static void delete(String Id) {
		manager.deleteSingle(OrderEntity.class, Id);
	}

	public static void deleteAll() {
		manager.deleteAll();
	}

	public static List<OrderEntity> getAllOrder() {
		return manager.getOrder();
	}

	/**
	 * Ids of all stored orders; the list is empty when none are stored or the query fails.
	 */
	public static List<String> getFlag() {
		return manager.getOrderFlags();
	}
	/**
	 * Null when no row has that id or the lookup throws.
	 */
	public static OrderEntity findOrderById(String Id) {
		return manager.findOrderById(Id);
	}


	public static long getSumNum() {
		return manager.getSum();
	}

}
