/*
 * Base SQLiteOpenHelper with static helpers that build CREATE INDEX, CREATE TABLE and ALTER TABLE
 * statements from name lists. Subclasses call them from onCreate or during upgrades, and onOpen
 * tunes each opened connection. Each helper checks its arguments and throws RuntimeException
 * before any SQL runs.
 */
package com.galvilio.wam.service.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Builds CREATE [UNIQUE] INDEX and names the index table_index. For example, hotspots, Name
     * and columns {Name} give CREATE INDEX hotspots_Name ON hotspots( Name).
     */
    public static void createIndex(SQLiteDatabase db, String tableName, String indexName, boolean unique, String[] columns) {
        if (columns.length == 0) {
            throw new RuntimeException("Missing column spec");
        }

        if (tableName == null || tableName.length() == 0) {
            throw new RuntimeException("Missing table name");
        }

        if (indexName == null || indexName.length() == 0) {
            throw new RuntimeException("Missing index name");
        }

        if (db == null) {
            throw new RuntimeException("Missing database");
        }

        StringBuilder sb = new StringBuilder();

        sb.append("CREATE ");

        if (unique) {
            sb.append("UNIQUE ");
        }

        sb.append("INDEX ").append(tableName).append("_").append(indexName);
        sb.append(" ON ").append(tableName).append("( ");

        sb.append(columns[0]);

        for (int i = 1; i < columns.length; i++) {
            sb.append(", ").append(columns[i]);
        }

        sb.append(")");

        db.execSQL(sb.toString());
    }

    /**
     * Takes columns as name and type pairs, so the length must be even. For example, {ID, INTEGER
     * PRIMARY KEY, ETag, TEXT} on hotspots gives CREATE TABLE hotspots( ID INTEGER PRIMARY KEY,
     * ETag TEXT).
     */
    public static void createTable(SQLiteDatabase db, String tableName, String[] columns) {
        if (columns.length == 0 || (columns.length % 2) != 0) {
            throw new RuntimeException("Bad or missing column spec");
        }

        if (tableName == null || tableName.length() == 0) {
            throw new RuntimeException("Missing table name");
        }

        if (db == null) {
            throw new RuntimeException("Missing database");
        }

        StringBuilder sb = new StringBuilder();

        sb.append("CREATE TABLE ").append(tableName).append("( ");

        sb.append(columns[0]).append(" ").append(columns[1]);

        for (int i = 2; i < columns.length; i += 2) {
            sb.append(", ").append(columns[i]).append(" ").append(columns[i + 1]);
        }

        sb.append(")");

        db.execSQL(sb.toString());
    }

    public static void addColumns(SQLiteDatabase db, String tableName, String[] columns) {
        if (columns.length == 0 || (columns.length % 2) != 0) {
            throw new RuntimeException("Bad or missing column spec");
        }

        if (tableName == null || tableName.length() == 0) {
            throw new RuntimeException("Missing table name");
        }

        if (db == null) {
            throw new RuntimeException("Missing database");
        }

        // All ALTER TABLE statements run in one transaction. If any of them throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back every column added so
        // far.
        synchronized (db) {
            db.beginTransaction();

            try {
                for (int i = 0; i < columns.length; i += 2) {
                    db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columns[i] +
                            " " + columns[i + 1]);
                }

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        // Turns off SQLiteDatabase's own locking on this connection, leaving serialization to
        // callers such as the synchronized methods of HotspotStore.
        db.setLockingEnabled(false);
        db.rawQuery("PRAGMA journal_mode=DELETE", null).close();

        super.onOpen(db);
    }
}
