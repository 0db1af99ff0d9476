/*
 * Maps Record entities to rows of the RECORD SQLite table for greenDAO, which calls these methods
 * during inserts, updates and queries. Properties gives each column an ordinal that equals its
 * position in the CREATE TABLE statement, its bind index minus one and its offset in a cursor row,
 * so all these lists must stay in step. On insert, bindValues copies an entity's getters into a
 * reused statement, then updateKeyAfterInsert copies the new row id back into the entity. Queries
 * build or refill entities through readEntity. createTable and dropTable are static and work on a
 * Database without an instance.
 */
package cn.garlefen.eagleking.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "RECORD".
 */
public class RecordDao extends AbstractDao<Record, Long> {

    public static final String TABLENAME = "RECORD";

    /**
     * Properties of entity Record.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal. The true flag marks id as the primary
         * key, stored in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UId = new Property(1, int.class, "uId", false, "U_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property State = new Property(3, String.class, "state", false, "STATE");
        public final static Property Tamper = new Property(4, String.class, "tamper", false, "TAMPER");
        public final static Property Time = new Property(5, long.class, "time", false, "TIME");
        public final static Property ThValue = new Property(6, String.class, "thValue", false, "TH_VALUE");
        public final static Property TbValue = new Property(7, String.class, "tbValue", false, "TB_VALUE");
        public final static Property Type = new Property(8, int.class, "type", false, "TYPE");
    }


    public RecordDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session form ties this DAO to a DaoSession; the one-argument form uses only the config.
     */
    public RecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "RECORD", so
        // running it on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // U_ID, TIME and TYPE are NOT NULL because they hold Java primitives, while the TEXT
        // columns accept NULL for null strings.
        db.execSQL("CREATE TABLE " + constraint + "\"RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"U_ID\" INTEGER NOT NULL ," + // 1: uId
                "\"NAME\" TEXT," + // 2: name
                "\"STATE\" TEXT," + // 3: state
                "\"TAMPER\" TEXT," + // 4: tamper
                "\"TIME\" INTEGER NOT NULL ," + // 5: time
                "\"TH_VALUE\" TEXT," + // 6: thValue
                "\"TB_VALUE\" TEXT," + // 7: tbValue
                "\"TYPE\" INTEGER NOT NULL );"); // 8: type
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Record entity) {
        // The statement is reused across rows, so clearing first resets every parameter to NULL. A
        // null field below is then left unbound and stored as NULL, instead of keeping the
        // previous row's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, and the INTEGER PRIMARY KEY AUTOINCREMENT column then
        // assigns the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind indexes are 1-based, one more than the Properties ordinal; uId has ordinal 1 and
        // binds at 2.
        stmt.bindLong(2, entity.getUId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(4, state);
        }
 
        String tamper = entity.getTamper();
        if (tamper != null) {
            stmt.bindString(5, tamper);
        }
        stmt.bindLong(6, entity.getTime());
 
        String thValue = entity.getThValue();
        if (thValue != null) {
            stmt.bindString(7, thValue);
        }
 
        String tbValue = entity.getTbValue();
        if (tbValue != null) {
            stmt.bindString(8, tbValue);
        }
        // type, ordinal 8, is last at index 9, matching the nine columns of the table.
        stmt.bindLong(9, entity.getType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Record entity) {
        // Binds exactly as the Database overload above does, but for a raw Android
        // SQLiteStatement; the two must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(4, state);
        }
 
        String tamper = entity.getTamper();
        if (tamper != null) {
            stmt.bindString(5, tamper);
        }
        stmt.bindLong(6, entity.getTime());
 
        String thValue = entity.getThValue();
        if (thValue != null) {
            stmt.bindString(7, thValue);
        }
 
        String tbValue = entity.getTbValue();
        if (tbValue != null) {
            stmt.bindString(8, tbValue);
        }
        stmt.bindLong(9, entity.getType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row: 0 for a plain query, or
        // later when columns of several tables share one row. A NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Record readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order. NOT NULL columns are read directly, while
        // nullable ones are checked with isNull so that SQL NULL maps to a Java null.
        Record entity = new Record( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // uId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // state
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // tamper
            cursor.getLong(offset + 5), // time
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // thValue
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // tbValue
            cursor.getInt(offset + 8) // type
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Record entity, int offset) {
        // Refills an existing entity in place, column for column, so the caller's object reflects
        // the current row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUId(cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setState(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTamper(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTime(cursor.getLong(offset + 5));
        entity.setThValue(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTbValue(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setType(cursor.getInt(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Record entity, long rowId) {
        // rowId is the id SQLite gave the new row. Writing it into the entity lets later updates
        // and deletes find that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Record entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }
 
    @Override
    public boolean hasKey(Record entity) {
        // Unlike getKey, this needs a non-null entity. A Record whose id is still null has not yet
        // been given a row id.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run updates on Record rows.
        return true;
    }
    
}
