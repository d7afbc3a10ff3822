/*
 * InsertHelper on the hotspots table whose fields cache each column's bind index for FlushTask.
 * The field initializers run after super(db, tableName), so the column lookups already see the
 * database and the table name.
 */
package com.galvilio.wam.service.database;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

class HotspotInserter extends DatabaseUtils.InsertHelper {
    /**
     * The indices come from the table layout made by HotspotDatabase.onCreate, not from the order
     * of these fields.
     */
    public final int id = getColumnIndex("ID");
    public final int etag  = getColumnIndex("ETag");
    public final int name = getColumnIndex("Name");
    public final int address = getColumnIndex("Address");
    public final int latitude = getColumnIndex("Latitude");
    public final int longitude = getColumnIndex("Longitude");
    public final int accuracy = getColumnIndex("Accuracy");
    public final int details = getColumnIndex("Details");
    public final int partner = getColumnIndex("Partner");
    public final int phoneNumber = getColumnIndex("PhoneNumber");

    final HotspotStore owner;

    public HotspotInserter(HotspotStore owner, SQLiteDatabase db, String tableName) {
        super(db, tableName);
        this.owner = owner;
    }
}
