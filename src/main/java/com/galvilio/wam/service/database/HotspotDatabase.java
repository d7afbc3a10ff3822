/*
 * Opens the hotspots database at schema version 1 under the AceService context. On first use it
 * creates the hotspots table and two non-unique indices, one on Latitude and Longitude and one on
 * Name.
 */
package com.galvilio.wam.service.database;

import android.database.sqlite.SQLiteDatabase;

import com.galvilio.i.logging.Logger;
import com.galvilio.wam.service.AceService;

public class HotspotDatabase extends DatabaseHelper {
    private static final String TAG = HotspotDatabase.class.getName();

    public HotspotDatabase() {
        super(AceService.getInstance(), "hotspots", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // ID is INTEGER PRIMARY KEY, so it is the row id, and the replace in FlushTask overwrites
        // rows by it.
        createTable(db, "hotspots", new String[] {
                "ID", "INTEGER PRIMARY KEY",
                "ETag", "TEXT",
                "Latitude", "NUMERIC",
                "Longitude", "NUMERIC",
                "Accuracy", "NUMERIC",
                "Name", "TEXT",
                "Address", "TEXT",
                "PhoneNumber", "TEXT",
                "Details", "TEXT",
                "Partner", "TEXT"});

        createIndex(db, "hotspots", "MapSearch", false, new String[] {
                "Latitude", "Longitude"});

        createIndex(db, "hotspots", "Name", false, new String[] {
                "Name"});
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No schema changes are made on upgrade; only the version step is logged.
        Logger.debug(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion);
    }
}
