/*
 * Maps LogBean to the three nullable columns of ANALYSIS_BEAN, which has no key column. Writes go
 * through the two bindValues versions, one per statement type, and reads go through the two
 * readEntity versions. Property ordinals 0 to 2 match cursor offsets 0 to 2 and bind indexes 1 to
 * 3. Because the key type is Void, each key method returns null or false.
 */
package com.teldalia.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.teldalia.db.table.LogBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ANALYSIS_BEAN" (greenDAO-generated shape; the entity has no primary key).
 */
public class LogBeanDao extends AbstractDao<LogBean, Void> {

    public static final String TABLENAME = "ANALYSIS_BEAN";

    /**
     * Properties of entity LogBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 here must stay aligned with the first column in createTable, offset + 0 in
         * readEntity and bind index 1.
         */
        public final static Property IsReport = new Property(0, Boolean.class, "isReport", false, "IS_REPORT");
        public final static Property Request_time = new Property(1, Long.class, "request_time", false, "REQUEST_TIME");
        public final static Property Data = new Property(2, String.class, "data", false, "DATA");
    }

    public LogBeanDao(DaoConfig config) {
        super(config);
    }

    public LogBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true a repeated call does no harm; DaoMaster.OpenHelper passes false.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ANALYSIS_BEAN\" (" + //
                "\"IS_REPORT\" INTEGER," + // 0: isReport
                "\"REQUEST_TIME\" INTEGER," + // 1: request_time
                "\"DATA\" TEXT);"); // 2: data
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LogBean entity) {
        // Clearing first means a null field leaves its parameter NULL instead of keeping a value
        // bound for an earlier entity on a reused statement.
        stmt.clearBindings();
        Boolean isReport = entity.getIsReport();
        if (isReport != null) {
            // The Boolean is stored as INTEGER, with true as 1 and false as 0.
            stmt.bindLong(1, isReport ? 1L : 0L);
        }
        Long request_time = entity.getRequest_time();
        if (request_time != null) {
            stmt.bindLong(2, request_time);
        }
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(3, data);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LogBean entity) {
        // This runs the same steps as the DatabaseStatement version, for Android's own statement
        // type, so the two must change together.
        stmt.clearBindings();
        Boolean isReport = entity.getIsReport();
        if (isReport != null) {
            stmt.bindLong(1, isReport ? 1L : 0L);
        }
        Long request_time = entity.getRequest_time();
        if (request_time != null) {
            stmt.bindLong(2, request_time);
        }
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(3, data);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public LogBean readEntity(Cursor cursor, int offset) {
        // A stored 1 reads back as true and 0 as false, while a NULL column stays null.
        LogBean entity = new LogBean( //
                cursor.isNull(offset + 0) ? null : cursor.getShort(offset + 0) != 0, // isReport
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // request_time
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // data
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LogBean entity, int offset) {
        // Refills an existing entity in place, with the same column rules as the constructor call
        // above.
        entity.setIsReport(cursor.isNull(offset + 0) ? null : cursor.getShort(offset + 0) != 0);
        entity.setRequest_time(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setData(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Void updateKeyAfterInsert(LogBean entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public Void getKey(LogBean entity) {
        return null;
    }

    @Override
    public boolean hasKey(LogBean entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
