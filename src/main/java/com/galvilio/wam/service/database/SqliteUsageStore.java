/*
 * Keeps traffic usage per network in the usage table and per app in the appUsage table. A record's
 * key decides both table and row: the key holds the network, date, an optional app and an optional
 * cell. addRecord updates the matching row or inserts one, removeKey marks it uploaded, and
 * purgeBefore deletes uploaded rows older than a given time. buildKeyWhere and buildKeyArgs must
 * be used as a pair for the same key. open must run before any query, since every method reads the
 * database it opens.
 */
package com.galvilio.wam.service.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvilio.policy.CellLocation2;
import com.galvilio.policy.CostType;
import com.galvilio.policy.NetworkInfo2;
import com.galvilio.policy.TrafficCounter;
import com.galvilio.service.ServiceContext;
import com.galvilio.usage.UsageKey;
import com.galvilio.usage.UsageRecord;
import com.galvilio.usage.UsageStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SqliteUsageStore implements UsageStore
{
  private UsageDatabase helper;
  private SQLiteDatabase database;

  public SqliteUsageStore()
  {
    // Registration happens at construction, before open, so isHealthy reports false until the
    // database is opened.
    ServiceContext.getInstance().setHealthMonitor(this);
  }

  /**
   * The placeholder order must match buildKeyArgs: name, type, bssid and partner if set, date, then
   * appName if set, then lac and cellid if a cell is set. A null bssid or partner, and lac and
   * cellid without a cell, are matched with IS NULL and take no arguments.
   */
  private static String buildKeyWhere(final UsageKey key)
  {
    final NetworkInfo2 info = key.getNetwork();
    final StringBuffer where = new StringBuffer("networkName=? AND networkType=?");
    where.append(info.displayName != null ? " AND bssid=?" : " AND bssid IS NULL");
    where.append(info.description != null ? " AND networkPartner=?" : " AND networkPartner IS NULL");
    where.append(" AND usageDate=?");

    if (key.getAppName() != null) {
      where.append(" AND appName=?");
    }

    final CellLocation2 loc = key.getCell();

    if (loc != null) {
      where.append(" AND lac=?");
      where.append(" AND cellid=?");
    }
    else {
      where.append(" AND lac IS NULL");
      where.append(" AND cellid IS NULL");
    }

    return where.toString();
  }

  private Map <UsageKey, UsageRecord> queryUsage(final String appName, final int aFrom, final int aTo,
                                                 final boolean excludeUploaded, final int limit)
  {
    // appName picks the table: null reads usage, "all" reads every row of appUsage, and any other
    // name reads only that app's rows.
    final Map <UsageKey, UsageRecord> ret = new HashMap<>();

    String where = "usageDate" + " BETWEEN ? AND ?";

    if (excludeUploaded) {
      where += " AND " + "uploaded" + "=" + "0";
    }

    String queryLimit = null;

    // A limit of 0 or below leaves the query unlimited.
    if (limit > 0) {
      queryLimit = Integer.toString(limit);
    }

    Cursor cursor;

    if (appName != null) {
      String[] whereArgs;

      if (!appName.equals("all")) {
        where += " AND appName=?";
        whereArgs = new String[]{Integer.toString(aFrom), Integer.toString(aTo), appName};
      }
      else {
        whereArgs = new String[]{Integer.toString(aFrom), Integer.toString(aTo)};
      }

      // The projection order fixes the cursor indexes read below. Index 10 is timeVisible here and
      // timeUsed in the usage query, and index 11 exists only in this query.
      cursor = database.query("appUsage",
                              new String[]{ "networkName", "networkType", "bssid", "networkPartner", "usageDate",
                                            "txBytes", "rxBytes", "lac", "cellid", "networkCost", "timeVisible", "appName" },
                              where, whereArgs, null, null, null, queryLimit);
    }
    else {
      cursor = database.query("usage",
                              new String[]{ "networkName", "networkType", "bssid", "networkPartner", "usageDate",
                                              "txBytes", "rxBytes", "lac", "cellid", "networkCost", "timeUsed" },
                              where, new String[]{ Integer.toString(aFrom), Integer.toString(aTo) }, null, null, null,
                              queryLimit);
    }

    if (cursor != null) {
      while (cursor.moveToNext()) {
        final NetworkInfo2 info = new NetworkInfo2(cursor.getString(0), cursor.getInt(1),
                                                   cursor.getString(2), cursor.getString(3));
        final int timestamp = cursor.getInt(4);
        final TrafficCounter counter = new TrafficCounter(cursor.getLong(5), cursor.getLong(6));

        CellLocation2 loc = null;
        final String lac = cursor.getString(7);
        final String cid = cursor.getString(8);

        // A cell is rebuilt only when both lac and cellid are non-empty, matching addRecord, which
        // stores both or neither.
        if (lac != null && lac.length() > 0 && cid != null && cid.length() > 0) {
          loc = new CellLocation2(cursor.getInt(7), cursor.getInt(8));
        }
        final CostType type = CostType.fromString(cursor.getString(9));
        final int time = cursor.getInt(10);

        UsageKey appKey;
        if (appName != null) {
          final String app = cursor.getString(11);
          appKey = new UsageKey(app, info, loc, timestamp);
        }
        else {
          appKey = new UsageKey(info, loc, timestamp);
        }

        ret.put(appKey, new UsageRecord(appKey, counter, type, time));
      }

      cursor.close();
    }

    return ret;
  }

  /**
   * Example: name "home", type index 1, a bssid, no partner, date 1000, app "mail" and no cell
   * give {"home", "1", bssid, "1000", "mail"}. These fill the five placeholders of the clause
   * buildKeyWhere builds for the same key.
   */
  private String[] buildKeyArgs(final UsageKey key)
  {
    final List <String> args = new ArrayList<>();

    final NetworkInfo2 info = key.getNetwork();
    final CellLocation2 loc = key.getCell();
    final String appName = key.getAppName();

    args.add(info.name);
    args.add(Integer.toString(info.type.getIndex()));
    if (info.displayName != null) {
      args.add(info.displayName);
    }
    if (info.description != null) {
      args.add(info.description);
    }

    args.add(Integer.toString(key.getTimestamp()));


    if (appName != null) {
      args.add(appName);
    }

    if (loc != null) {
      args.add(Integer.toString(loc.getLac()));
      args.add(Integer.toString(loc.getCellId()));
    }

    return args.toArray(new String[args.size()]);
  }

  @Override
  public synchronized Map <UsageKey, UsageRecord> getAllUsage()
  {
    // Seconds since the epoch, the unit of usageDate; the range from 0 to now with limit 0 returns
    // every row, uploaded or not.
    final int now = (int) (System.currentTimeMillis() / 1000);
    return getUsage(0, now, false, 0);
  }

  @Override
  public synchronized Map <NetworkInfo2, TrafficCounter> getTotals(final int aFrom, final int aTo)
  {
    final Map <NetworkInfo2, TrafficCounter> ret = new HashMap<>();

    // Grouping is by name and type only, so bssid and partner come from one row of each group as
    // SQLite picks it; rows that still build an equal NetworkInfo2 are summed by addFrom.
    final Cursor cursor =
        database.rawQuery("SELECT networkName, networkType, bssid, networkPartner, SUM(txBytes), SUM(rxBytes)"
                          + " FROM usage WHERE usageDate BETWEEN ? AND ?"
                          + " GROUP BY networkName, networkType",
                          new String[]{ Integer.toString(aFrom), Integer.toString(aTo) });

    if (cursor != null) {
      while (cursor.moveToNext()) {
        final NetworkInfo2 info = new NetworkInfo2(cursor.getString(0), cursor.getInt(1),
                                                   cursor.getString(2), cursor.getString(3));

        final TrafficCounter lcc = new TrafficCounter(cursor.getLong(4), cursor.getLong(5));
        final TrafficCounter existing = ret.get(info);

        if (existing == null) {
          ret.put(info, lcc);
        }
        else {
          existing.addFrom(lcc);
        }
      }

      cursor.close();
    }

    return ret;
  }

  @Override
  public synchronized Map <UsageKey, UsageRecord> getUsage(final int aFrom, final int aTo,
                                                           final boolean excludeUploaded, final int limit)
  {
    return queryUsage(null, aFrom, aTo, excludeUploaded, limit);
  }

  @Override
  public synchronized Map <UsageKey, UsageRecord> getUsageForApp(final String packageName)
  {
    final int now = (int) (System.currentTimeMillis() / 1000);
    // The package name becomes appName, so this reads appUsage, and the name "all" returns every
    // app.
    return getUsageForNetwork(packageName, 0, now, false, 0);
  }

  @Override
  public synchronized Map <UsageKey, UsageRecord> getUsageForNetwork(String appName, int aFrom, int aTo,
                                                                     boolean excludeUploaded, final int limit)
  {
    return queryUsage(appName, aFrom, aTo, excludeUploaded, limit);
  }

  @Override
  public synchronized void purgeBefore(int aTimestamp)
  {
    // Only rows that removeKey marked as uploaded are deleted; rows not yet uploaded are kept
    // whatever their age.
    database.delete("usage", "usageDate" + "<?" + " AND " + "uploaded" + "=" + "1",
                    new String[]{Integer.toString(aTimestamp)});

    database.delete("appUsage", "usageDate" + "<?" + " AND " + "uploaded" + "=" + "1",
                    new String[]{Integer.toString(aTimestamp)});
  }

  @Override
  public synchronized void addRecord(UsageRecord record)
  {
    final UsageKey key = record.key;
    final TrafficCounter counter = record.usage;

    final String[] whereValues = buildKeyArgs(key);

    final NetworkInfo2 info = key.getNetwork();
    final CellLocation2 loc = key.getCell();

    // bssid and networkPartner are put even when null, so the row matches the IS NULL tests of
    // buildKeyWhere. Without a cell, lac and cellid are left out and stay NULL.
    final ContentValues values = new ContentValues();

    values.put("networkName", info.name);
    values.put("networkType", info.type.getIndex());
    values.put("bssid", info.displayName);
    values.put("networkPartner", info.description);

    values.put("usageDate", key.getTimestamp());

    if (key.getAppName() != null) {
      values.put("appName", key.getAppName());
    }

    if (loc != null) {
      values.put("lac", loc.getLac());
      values.put("cellid", loc.getCellId());
    }

    values.put("networkCost", record.cost.toString());
    values.put("txBytes", counter.getTxBytes());
    values.put("rxBytes", counter.getRxBytes());

    // Every add writes uploaded as false, so a row updated after removeKey counts as not uploaded
    // again.
    values.put("uploaded", false);

    if (key.getAppName() != null) {
      values.put("timeVisible", record.time);

      // Update runs first, and a row is inserted only when no row matched. An update replaces the
      // byte counts and time; it does not add to them.
      if (database.update("appUsage", values, buildKeyWhere(key), whereValues) <= 0) {
        database.insert("appUsage", null, values);
      }
    }
    else {
      values.put("timeUsed", record.time);

      if (database.update("usage", values, buildKeyWhere(key), whereValues) <= 0) {
        database.insert("usage", null, values);
      }
    }
  }

  @Override
  public synchronized void removeKey(UsageKey key)
  {
    final String[] whereValues = buildKeyArgs(key);

    final ContentValues values = new ContentValues();
    // Marks rather than deletes, so the row stays readable until purgeBefore removes it.
    values.put("uploaded", true);

    if (key.getAppName() != null) {
      database.update("appUsage", values, buildKeyWhere(key), whereValues);
    }
    else {
      database.update("usage", values, buildKeyWhere(key), whereValues);
    }
  }

  public synchronized void open()
  {
    helper = new UsageDatabase();
    database = helper.getWritableDatabase();
  }

  public boolean isHealthy()
  {
    // False before open and after the database is closed.
    return database != null && database.isOpen();
  }

  public void close()
  {
    helper.close();
  }

  public void clearAll()
  {
    database.delete("usage", null, null);
    database.delete("appUsage", null, null);
  }
}
