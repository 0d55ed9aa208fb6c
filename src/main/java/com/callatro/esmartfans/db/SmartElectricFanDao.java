/*
 * Maps SmartElectricFan to and from its table for greenDAO. createTable makes the three columns,
 * the two bindValues methods write an entity's fields into statements by parameter position, and
 * readKey and readEntity rebuild them from a cursor starting at a given column offset. After an
 * insert, greenDAO passes the new row id to updateKeyAfterInsert, which stores it in the entity.
 */
package com.callatro.esmartfans.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SMART_ELECTRIC_FAN", in the form greenDAO 3.3.0 generates, written by hand.
 * DaoConfig finds the columns by reflection in the nested Properties class and the TABLENAME field.
 */
public class SmartElectricFanDao extends AbstractDao<SmartElectricFan, Long> {

    public static final String TABLENAME = "SMART_ELECTRIC_FAN";

    /**
     * Properties of entity SmartElectricFan.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column's ordinal, which must equal the bind position
         * minus one and the cursor offset used below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
    }

    public SmartElectricFanDao(DaoConfig config) {
        super(config);
    }

    public SmartElectricFanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, which DaoMaster.OpenHelper.onCreate passes, the statement fails
        // if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SMART_ELECTRIC_FAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"TYPE\" INTEGER NOT NULL );"); // 2: type
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SmartElectricFan entity) {
        // Cleared first so that a null field of this entity does not keep a value bound for an
        // earlier entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, so the column gets NULL and SQLite's autoincrement picks the
        // key.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        // type is a primitive int, so it is always bound, which matches the NOT NULL column.
        stmt.bindLong(3, entity.getType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SmartElectricFan entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SmartElectricFan readEntity(Cursor cursor, int offset) {
        // Offsets are relative, so the same code can read a fan from a row whose columns start
        // later. With offset 0 it reads id, name and type from columns 0, 1 and 2.
        SmartElectricFan entity = new SmartElectricFan( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.getInt(offset + 2) // type
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SmartElectricFan entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
    }

    /**
     * The returned row id becomes the key greenDAO uses for the entity it just inserted.
     */
    @Override
    protected final Long updateKeyAfterInsert(SmartElectricFan entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SmartElectricFan entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SmartElectricFan entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
