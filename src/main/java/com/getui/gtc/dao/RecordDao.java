/*
 * Stores start/end pairs in SQLite table "t" through the helper handed to BaseDao, reading columns
 * by position as _id, start ("s") and end ("r"). insert adds a row, queryAll and getLatest turn
 * rows into RecordEntity objects, and deleteBeforeLatest uses getLatest to keep only the highest
 * _id. Each public data method catches exceptions and reports failure through its return value or
 * an empty or null result.
 */
package com.getui.gtc.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.getui.gtc.entity.RecordEntity;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * Dao for record table
 *
 */
public final class RecordDao extends BaseDao {

    public RecordDao(SQLiteOpenHelper sqLiteOpenHelper) {
        super(sqLiteOpenHelper);
    }

    @Override
    protected final String getTableName() {
        return "t";
    }

    /**
     * Insert one record into database
     *
     * @param entity Record to be inserted
     * @return false if exception occurred or insert failed
     */
    public final boolean insert(RecordEntity entity) {
        try {
            ContentValues cv = new ContentValues();
            // Negative start or end values are not put into the row, so this insert leaves that
            // column unset.
            if (entity.start >= 0) {
                cv.put("s", entity.start);
            }
            if (entity.end >= 0) {
                cv.put("r", entity.end);
            }
            long id = NBSSQLiteInstrumentation.insert(dbHelper.getWritableDatabase(), "t", null, cv);
            // A row id above zero counts as success; any other id, or any exception, falls through
            // to false.
            if (id > 0) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Query all records from table
     *
     * @return All records of the table
     */
    public final List queryAll() {
        List<RecordEntity> records = null;
        Cursor cursor = null;
        try {
            records = new ArrayList<>();
            String sql = "select *from t";
            // Columns are read by index, so this relies on the table's column order being _id,
            // start, end.
            cursor = NBSSQLiteInstrumentation.rawQuery(dbHelper.getReadableDatabase(), sql, new String[]{});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    RecordEntity entity = new RecordEntity();
                    int id = cursor.getInt(0);
                    long start = cursor.getLong(1);
                    long end = cursor.getLong(2);
                    // Only an id other than -1 and non-negative start and end are copied, so for a
                    // row (4, 100, -5) the entity gets id 4 and start 100 and keeps its own
                    // initial end.
                    if (id != -1) {
                        entity.id = id;
                    }
                    if (start >= 0) {
                        entity.start = start;
                    }
                    if (end >= 0) {
                        entity.end = end;
                    }
                    records.add(entity);
                }
            }
        } catch (Exception e) {
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable e) {
            }
        }
        return records;
    }

    /**
     * Delete all record whose id is less than latest record's id
     *
     * @return always true
     */
    public final boolean deleteBeforeLatest() {
        try {
            RecordEntity record = getLatest();
            // With rows 3, 7 and 9 the clause becomes "_id<9", removing 3 and 7. On an empty table
            // getLatest returns null, the field access throws, the exception is swallowed, and
            // true is still returned.
            delete("_id<" + record.id, new String[0]);
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Delete all data from table
     *
     * @return always true
     */
    public final boolean deleteAll() {
        try {
            delete(null, null);
        } catch (Exception e) {
        }
        return true;
    }

    public final RecordEntity getLatest() {

        Cursor cursor = null;
        try {
            RecordEntity res = null;
            // The subquery selects the largest _id, so at most one row matches; unlike queryAll,
            // its fields are copied without range checks.
            String sql = "SELECT *FROM t WHERE (_id IN(SELECT MAX(_id)FROM t))";

            cursor = NBSSQLiteInstrumentation.rawQuery(dbHelper.getReadableDatabase(), sql,null);

            if (cursor != null && cursor.moveToNext()) {
                res = new RecordEntity();
                res.id = cursor.getInt(0);
                res.start = cursor.getLong(1);
                res.end = cursor.getLong(2);
            }

            return res;

        } catch (Exception e) {
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable e) {
            }
        }
        return null;
    }
}
