/*
 * Defines the quality log table and migrates older database files to it. A new file gets the
 * current table in one step. An existing file goes through onUpgrade, which runs each version step
 * whose range it crosses, so a jump from 1 to 3 applies both steps. The first step splits the
 * single JSON column of each row into separate columns, then rebuilds the table without that
 * column. The second step adds the upload flag that LogStore reads and sets.
 */
package com.galvilio.wam.service.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.i.logging.Logger;
import com.galvilio.service.state.model.StateEvent;
import com.galvilio.wam.service.AceService;

import java.util.HashSet;
import java.util.Set;

public class LogDatabase extends DatabaseHelper
{
  private static final String TAG = LogDatabase.class.getName();

  public LogDatabase()
  {
    // Opens the database named logs with the service instance as context; the last argument is the
    // schema version that onUpgrade compares its steps against.
    super(AceService.getInstance(), "logs", null, (3));
  }

  /**
   * Turns one stored log_object into an event during the version 2 step; a JsonException here
   * leaves the row marked for deletion.
   */
  protected StateEvent parseEntry(JsonObject json) throws JsonException
  {
    return new StateEvent(json);
  }

  protected String getTag()
  {
    return TAG;
  }

  @Override
  public void onCreate(SQLiteDatabase db)
  {
    // Names and types alternate in pairs. log_uploaded defaults to 0, so each new row starts as
    // not uploaded.
    final String[] colAr = new String[] {
      "log_id", "INTEGER PRIMARY KEY AUTOINCREMENT",
      "log_tag", "TEXT NOT NULL",
      "log_data", "TEXT",
      "log_device_state", "TEXT",
      "log_time", "INTEGER NOT NULL",
      "log_paths_changed", "TEXT",
      "log_uploaded", "BOOLEAN NOT NULL DEFAULT 0",
    };

    createTable(db, "logs", colAr);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    Logger.debug(getTag(), "Upgrading database from version " + oldVersion + " to " + newVersion);

    // Replacing the serialized log object with separate columns:
    if (oldVersion < 2 && newVersion >= 2) {
      // SQLite only adds a NOT NULL column when it has a default, hence the 'temp' tag and -1
      // time; every row that is kept gets real values in the update loop below.
      db.execSQL("ALTER TABLE logs ADD COLUMN log_tag TEXT DEFAULT 'temp' NOT NULL");
      db.execSQL("ALTER TABLE logs ADD COLUMN log_data TEXT");
      db.execSQL("ALTER TABLE logs ADD COLUMN log_device_state TEXT");
      db.execSQL("ALTER TABLE logs ADD COLUMN log_time INTEGER DEFAULT -1 NOT NULL");
      db.execSQL("ALTER TABLE logs ADD COLUMN log_paths_changed TEXT");

      Cursor cursor = db.rawQuery("SELECT log_id, log_object FROM logs",
                                  null);
      final SparseArray<StateEvent> updateList = new SparseArray<StateEvent>();
      final Set<Integer> deleteList = new HashSet<Integer>();

      if (cursor != null && cursor.moveToFirst()) {
        do {
          final int id = cursor.getInt(0);

          StateEvent obj = null;

          try {
            obj = parseEntry(new JsonObject(cursor.getString(1)));
          }
          catch (JsonException ignored) {
            // this will continue running and the log entry
            // will be deleted later on in the code
          }

          // obj stays null when parsing failed, and such rows are removed rather than kept with
          // placeholder values.
          if (obj == null) {
            deleteList.add(id);
          }
          else {
            updateList.put(id, obj);
          }
        }
        while (cursor.moveToNext());
      }

      if (cursor != null) {
        cursor.close();
      }

      // Only the transaction is done under the lock
      synchronized (db) {
        // Deletes, updates and the rebuild share one transaction, so a failure before
        // setTransactionSuccessful rolls all of them back in endTransaction.
        db.beginTransaction();

        try {
          for (Integer id: deleteList) {
            db.delete("logs", "log_id=?", new String[] {id.toString()});
          }

          // final run through the array,
          // updating entries
          for (int i = 0; i < updateList.size(); ++i) {
            final int id = updateList.keyAt(i);
            final StateEvent e = updateList.get(id);

            final ContentValues values = new ContentValues();
            // Tag and time are always written because their columns are NOT NULL; the optional
            // fields are written only when present and otherwise stay NULL.
            values.put("log_tag", e.type.toString());

            if (e.data != null) {
              values.put("log_data", e.data.toJson());
            }

            if (e.deviceState != null) {
              values.put("log_device_state", e.deviceState.toJson());
            }

            values.put("log_time", e.timestamp);

            if (e.pathsChanged != null) {
              values.put("log_paths_changed", e.pathsChanged.toString());
            }

            db.update("logs", values, "log_id=?", new String[] {String.valueOf(id)});
          }

          // Create the temporary table for rearranging the columns
          final String[] colAr = new String[] {
                  "log_id", "INTEGER PRIMARY KEY AUTOINCREMENT",
                  "log_tag", "TEXT NOT NULL",
                  "log_data", "TEXT",
                  "log_device_state", "TEXT",
                  "log_time", "INTEGER NOT NULL",
                  "log_paths_changed", "TEXT",
          };
          // The new table has no log_object column, so copying every row and renaming it drops the
          // serialized column while keeping each log_id.
          createTable(db, "tempTable", colAr);

          // Fill the temp table with the data from the logs table
          Cursor c = db.rawQuery("SELECT log_id, log_tag, log_data, log_device_state, log_time, log_paths_changed FROM logs", null);
          if (c != null && c.moveToFirst()) {
            do {

              ContentValues values = new ContentValues();
              values.put("log_id", c.getInt(0));
              values.put("log_tag", c.getString(1));
              values.put("log_data", c.getString(2));
              values.put("log_device_state", c.getString(3));
              values.put("log_time", c.getString(4));
              values.put("log_paths_changed", c.getString(5));

              db.insert("tempTable", null, values);

            } while (c.moveToNext());
          }

          if (c != null) {
            c.close();
          }

          // Drop the unnecessary table
          db.execSQL("DROP TABLE logs");

          // Rename temp table to the correct name
          db.execSQL("ALTER TABLE tempTable RENAME TO logs");

          db.setTransactionSuccessful();
        }
        finally {
          db.endTransaction();
        }
      }
    }

    // Rows that already exist get log_uploaded 0 from the column default, so they count as not yet
    // uploaded.
    if (oldVersion < 3 && newVersion >= 3) {
      final String[] colAr = new String[] {
              "log_uploaded", "BOOLEAN NOT NULL DEFAULT 0"
      };

      addColumns(db, "logs", colAr);
    }
  }
}
