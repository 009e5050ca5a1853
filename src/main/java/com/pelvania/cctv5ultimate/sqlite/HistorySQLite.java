/*
 * Static methods that pass HotWord history operations to the shared CsSQLiteManager.
 * initSQLManager must run before any other method, because the others dereference the manager
 * field and it stays null until then. Reads turn a null result into an empty list.
 */
package com.pelvania.cctv5ultimate.sqlite;

import android.content.Context;

import com.pelvania.cctv5ultimate.entity.HotWord;
import com.lidroid.xutils.DbUtils;

import java.util.ArrayList;
import java.util.List;

public class HistorySQLite {
	private static CsSQLiteManager manager;
	private static final String TAG = "HistorySQLite";

	public static void initSQLManager(Context context) {
		if (manager == null) {
			manager = CsSQLiteManager.getInstance(context);
		}
	}

	public static DbUtils getDb() {
		return manager.getDb();

	}

	public static void save(HotWord entity) {
		manager.save(entity);
	}

	public static void delete(String Id) {
		manager.deleteSingle(HotWord.class, Id);
	}

	public static void deleteAll() {
		manager.deleteAllHistory();
	}

	/**
	 * getHistories returns null on a DbException; here that becomes an empty list.
	 */
	public static List<HotWord> getAllHistory() {
		List<HotWord> orders = manager.getHistories();
		if (orders == null) {
            orders = new ArrayList<>();
		}
		return orders;
	}

	public static long getSumNum() {
		return manager.getSumHistory();
	}

	/**
	 * Stores each word with its list index as orderId, so getAllHistory, which sorts on orderId,
	 * gives them back in the same order; for example [a, b] saves a as 0 and b as 1. Existing rows
	 * are not cleared first. Only an exception other than the DbException that save already
	 * swallows stops the loop, and rows written before it stay.
	 */
	public static void saveAll(List<HotWord> hots) {
		try {
			for (int i = 0; i < hots.size(); i++) {
				HotWord hot = hots.get(i);
				hot.setOrderId(i);
				manager.save(hot);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
