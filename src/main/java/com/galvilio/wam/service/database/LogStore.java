/*
 * Stores quality events in the logs table and reads them back as numbered samples. submit only
 * queues an event. LogWriter later writes the whole queue in one transaction, and queryLogs and
 * flush run the writer first, so a read sees earlier submissions. setWindow marks rows as
 * uploaded, and flush deletes uploaded rows older than maxAgeSeconds. open must run before other
 * calls, since it creates the database handle and the insert helper the writer uses.
 */
package com.galvilio.wam.service.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvilio.lib.json.core.model.JsonArray;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.service.ServiceContext;
import com.galvilio.service.ServiceHub;
import com.galvilio.service.quality.QualityController;
import com.galvilio.service.quality.QualityEntry;
import com.galvilio.service.state.model.DeviceState;
import com.galvilio.service.state.model.EventData;
import com.galvilio.service.state.model.EventType;
import com.galvilio.service.state.model.StateEvent;
import com.galvilio.util.ScheduledTask;
import com.galvilio.util.TimeUtils;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * A store of quality log entries, backed by sqlite database.
 *
 */
public class LogStore implements QualityController
{
  SQLiteDatabase database;
  LogInsertHelper inserter;
  private LogDatabase helper;

  private static int maxAgeSeconds = 172_800 /*2 days in seconds*/;

  /**
   * Events waiting to be written, in submission order; the code touches it only while holding this
   * store's monitor.
   */
  final LinkedList <StateEvent> pendingEntries = new LinkedList<>();

  private ScheduledTask writer = new LogWriter(this, ServiceHub.handler);

  public LogStore()
  {
    ServiceContext.getInstance().setProbeService(this);
  }

  private synchronized List <QualityEntry> queryLogs(final String whereClause, String[] whereArgs, final String order,
                                                     final int limit)
  {
    // Pending entries are written first so the query includes them.
    writer.dispatchIfScheduled();
    writer.run();

    final List<QualityEntry> ret = new LinkedList<>();

    if (database == null) {
      return ret;
    }

    // A negative limit adds no LIMIT clause. Otherwise the limit is bound last to match the
    // trailing LIMIT ?; for example, args {"10"} with limit 50 become {"10", "50"}.
    if (limit >= 0) {
      final String[] newArgs = new String[whereArgs.length + 1];

      for (int i = 0; i < whereArgs.length; i++) {
        newArgs[i] = whereArgs[i];
      }

      newArgs[whereArgs.length] = String.valueOf(limit);
      whereArgs = newArgs;
    }

    final Cursor cursor = database.rawQuery("SELECT log_id, log_tag, log_data, log_device_state, log_time, "
                                            + "log_paths_changed"
                                            + " FROM logs WHERE " + whereClause + " ORDER BY " + order + " ASC"
                                            + (limit >= 0 ? " LIMIT ?" : ""), whereArgs);

    if (cursor != null && cursor.moveToFirst()) {
      do {
        final EventType tag = parseTag(cursor.getString(1));

        // An optional column that is NULL or fails to parse becomes null in the event; the row
        // itself is still returned.
        EventData data = null;
        final String dataStr = cursor.getString(2);

        if (dataStr != null) {
          try {
            data = new EventData(new JsonObject(dataStr));
          }
          catch (JsonException ignored) {
            // Will keep a null data value
          }
        }

        DeviceState state = null;
        final String stateStr = cursor.getString(3);

        if (stateStr != null) {
          try {
            state = parseDeviceState(new JsonObject(stateStr));
          }
          catch (JsonException ignored) {
            // Will keep a null deviceState value
          }
        }

        final int time = cursor.getInt(4);
        Set<String> pathsChanged = null;
        final String pathsChangedStr = cursor.getString(5);

        if (pathsChangedStr != null) {
          try {
            final JsonArray arr = new JsonArray(pathsChangedStr);
            pathsChanged = new HashSet<>(arr.length());

            for (int i = 0; i < arr.length(); i++) {
              pathsChanged.add(arr.getString(i));
            }
          }
          catch (JsonException ignored) {
            // Will keep a null pathsChanged value
            pathsChanged = null;
          }
        }
        final StateEvent obj = new StateEvent(tag, data, state, time, pathsChanged);

        // The log_id becomes the sample number, which getSamples and setWindow use as their range
        // bounds.
        ret.add(new QualityEntry(cursor.getInt(0), obj));
      }
      while (cursor.moveToNext());
    }

    if (cursor != null) {
      cursor.close();
    }

    return ret;
  }


  /**
   * Returns this store so that LogWriter locks the same monitor as the synchronized methods here,
   * and its writes cannot interleave with submit, queries or flush.
   */
  final LogStore getStore()
  {
    return this;
  }

  protected DeviceState parseDeviceState(JsonObject json) throws JsonException
  {
    return new DeviceState(json);
  }

  protected EventType parseTag(final String str)
  {
    return EventType.fromName(str);
  }

  @Override
  public List<QualityEntry> getSamples(final int gtId, final int maxNum, final boolean isUploaded)
  {
    // Example: gtId 10 with isUploaded false gives log_id>=? AND log_uploaded=0 with args {"10"}
    // plus the limit; a negative maxNum returns all matching rows.
    final String whereClause = "log_id" + ">=?" + (isUploaded ? "" : " AND log_uploaded=0");

    return queryLogs(whereClause, new String[]{String.valueOf(gtId)}, "log_id", maxNum);
  }

  @Override
  public synchronized void flush()
  {
    writer.dispatchIfScheduled();
    writer.run();

    // Example: at currentSeconds 1,000,000 the cutoff is 1,000,000 - 172,800 = 827,200. Uploaded
    // rows logged before then are deleted, and rows not yet uploaded are kept at any age.
    database.delete("logs", "log_time" + "<" + "?" + " AND log_uploaded=1",
                    new String[]{ Integer.toString(TimeUtils.currentSeconds() - maxAgeSeconds) } );
  }

  @Override
  public synchronized void setWindow(final int start, final int end)
  {
    final ContentValues values = new ContentValues();
    final Boolean bool = true;

    values.put("log_uploaded", bool);

    // The id range from start to end is inclusive at both ends.
    database.update("logs", values, "log_id" + ">=? AND " + "log_id" + "<=?",
                    new String[]{ Integer.toString(start), Integer.toString(end) });
  }

  @Override
  public synchronized void submit(StateEvent evt)
  {
    pendingEntries.add(evt);
    // The row gets an id only once LogWriter runs, which happens when the schedule fires or when a
    // query or flush forces it.
    writer.scheduleAfter(500L, false);
  }

  public synchronized void open()
  {
    helper = createHelper();
    database = helper.getWritableDatabase();

    inserter = new LogInsertHelper(this, database, "logs");
  }

  public synchronized void close()
  {
    inserter.close();
    helper.close();
    database = null;
  }

  protected LogDatabase createHelper()
  {
    return new LogDatabase();
  }

  public void clear()
  {
    database.delete("logs", null, null);
  }
}
