/*
 * Defines the usage database, with a usage table of traffic per network and an appUsage table
 * keyed also by app, and migrates older files. onUpgrade runs each step whose version range it
 * crosses, so a version 1 file first gets appUsage and then the cost and time columns.
 */
package com.galvilio.wam.service.database;

import android.database.sqlite.SQLiteDatabase;

import com.galvilio.i.logging.Logger;
import com.galvilio.policy.CostType;
import com.galvilio.wam.service.AceService;

public class UsageDatabase extends DatabaseHelper
{
  private static final String TAG = UsageDatabase.class.getName();

  public UsageDatabase()
  {
    super(AceService.getInstance(), "usage", null, (3));
  }

  @Override
  public void onCreate(SQLiteDatabase db)
  {
    // Pairs of column name and type; the composite primary key covers the same columns that
    // SqliteUsageStore matches in buildKeyWhere.
    String[] colAr = new String[] {
        "networkName", "TEXT NOT NULL",
        "networkType", "INTEGER NOT NULL",
        "bssid", "TEXT",
        "networkPartner", "TEXT",
        "usageDate", "INTEGER NOT NULL",
        "rxBytes", "INTEGER NOT NULL",
        "txBytes", "INTEGER NOT NULL",
        "lac", "TEXT",
        "cellid", "TEXT",
        "networkCost", "TEXT NOT NULL",
        "timeUsed", "INTEGER NOT NULL",
        "uploaded", "BOOLEAN NOT NULL",
        "", "PRIMARY KEY (networkName,networkType,bssid,networkPartner,lac,cellid,usageDate)",
    };

    createTable(db, "usage", colAr);

    colAr = new String[] {
        "networkName", "TEXT NOT NULL",
        "networkType", "INTEGER NOT NULL",
        "bssid", "TEXT",
        "networkPartner", "TEXT",
        "usageDate", "INTEGER NOT NULL",
        "rxBytes", "INTEGER NOT NULL",
        "txBytes", "INTEGER NOT NULL",
        "lac", "TEXT",
        "cellid", "TEXT",
        "appName", "TEXT",
        "networkCost", "TEXT",
        "timeVisible", "INTEGER NOT NULL",
        "uploaded", "BOOLEAN NOT NULL",
        "", "PRIMARY KEY (networkName,networkType,bssid,networkPartner,lac,cellid,usageDate,appName)",
    };

    createTable(db, "appUsage", colAr);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    Logger.debug(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion);

    // Adding the table where we record app usage:
    if (oldVersion < 2 && newVersion >= 2) {
      // This version 2 table lacks networkCost and timeVisible; the version 3 step below adds
      // both.
      final String[] colAr = new String[] {
          "networkName", "TEXT NOT NULL",
          "networkType", "INTEGER NOT NULL",
          "bssid", "TEXT",
          "networkPartner", "TEXT",
          "usageDate", "INTEGER NOT NULL",
          "rxBytes", "INTEGER NOT NULL",
          "txBytes", "INTEGER NOT NULL",
          "lac", "TEXT",
          "cellid", "TEXT",
          "appName", "TEXT",
          "uploaded", "BOOLEAN NOT NULL",
          "", "PRIMARY KEY (networkName,networkType,bssid,networkPartner,lac,cellid,usageDate,appName)",
      };

      createTable(db, "appUsage", colAr);
    }

    if (oldVersion < 3 && newVersion >= 3) {
      final String[] networkCostColAr = new String[] {
          "networkCost", "TEXT NOT NULL DEFAULT "+CostType.UNKNOWN.toString(),
          "timeUsed", "INTEGER NOT NULL DEFAULT -1",
      };

      addColumns(db, "usage", networkCostColAr);

      // We don't have *time spent* associated with previous app usage records,
      // so we just set it to -1.
      networkCostColAr[2] = "timeVisible";
      addColumns(db, "appUsage", networkCostColAr);
    }
  }
}
