/*
 * Wraps the platform InsertHelper for the logs table and looks up each column's bind index once at
 * construction, so LogWriter binds values by index on every insert.
 */
package com.galvilio.wam.service.database;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

class LogInsertHelper extends DatabaseUtils.InsertHelper
{
  public final int tagIndex;
  public final int dataIndex;
  public final int deviceStateIndex;
  public final int timeIndex;
  public final int pathsChangedIndex;

  final LogStore store;


  public LogInsertHelper(final LogStore store, final SQLiteDatabase db, final String tableName)
  {
    super(db, tableName);
    this.store = store;

    tagIndex = getColumnIndex("log_tag");
    dataIndex = getColumnIndex("log_data");
    deviceStateIndex = getColumnIndex("log_device_state");
    timeIndex = getColumnIndex("log_time");
    pathsChangedIndex = getColumnIndex("log_paths_changed");
  }
}
