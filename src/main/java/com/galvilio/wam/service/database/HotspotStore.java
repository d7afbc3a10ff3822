/*
 * Caches venues in the SQLite hotspots table and serves them back as ResultCache queries. add only
 * queues a venue in pendingEntries and schedules FlushTask to write it 5 seconds later, or flushes
 * at once when more than 100 entries are queued. Each query, and each update or remove by ID,
 * first runs the flush on the calling thread, so it sees every added venue. Most methods
 * synchronize on this object, which is the lock FlushTask also takes. open must run before any
 * other call, since it creates the database and the inserter.
 */
package com.galvilio.wam.service.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.cache.ResultCache;
import com.galvilio.i.logging.Logger;
import com.galvilio.policy.GeoLocation;
import com.galvilio.policy.LocaleStrings;
import com.galvilio.policy.Venue;
import com.galvilio.service.ServiceContext;
import com.galvilio.service.ServiceHub;
import com.galvilio.service.ServiceKey;
import com.galvilio.util.ScheduledTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class HotspotStore extends ResultCache {
    private static final String TAG = HotspotStore.class.getName();
    HotspotInserter inserter;

    private HotspotDatabase helper;
    SQLiteDatabase database;

    /**
     * Venues waiting to be written; they are only touched under this object's lock.
     */
    final LinkedList<Venue> pendingEntries = new LinkedList<Venue>();

    /** Task that writes the pending entries to the database. */
    private ScheduledTask flushTask = new FlushTask(this, ServiceHub.handler);

    public HotspotStore() {
        // Registers itself with the service context as its stats source at construction, before
        // open has run.
        ServiceContext.getInstance().setStats(this);
    }

    private synchronized List<Venue> queryVenues(String selection, String[] selectionArgs,
                                                 String groupBy, String having, String orderBy) {
        // Flush pending entries
        flushTask.dispatchIfScheduled();
        // Running the flush here, under the same lock, ensures the query below sees every venue
        // passed to add.
        flushTask.run();

        // The column order here fixes the indices 0 to 9 read below.
        Cursor cursor = database.query("hotspots", new String[] {
                "ID", "ETag", "Latitude", "Longitude", "Accuracy",
                "Name", "Address", "PhoneNumber", "Details", "Partner"},
                selection, selectionArgs, groupBy, having, orderBy);

        if (cursor == null) {
            return new ArrayList<Venue>(0);
        }

        List<Venue> venues = new ArrayList<Venue>();

        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            String tag = cursor.getString(1);
            double latitude = cursor.getDouble(2);
            double longitude = cursor.getDouble(3);
            int category = cursor.getInt(4);
            String name = cursor.getString(5);
            String address = cursor.getString(6);
            String phone = cursor.getString(7);

            String jsonString = cursor.getString(8);
            LocaleStrings details = null;

            // Details that are empty or fail to parse as JSON leave details null rather than
            // failing the query.
            if (jsonString != null && jsonString.length() > 0) {
                try {
                    JsonObject json = new JsonObject(jsonString);
                    details = new LocaleStrings(json);
                } catch (JsonException e) {
                }
            }

            String partner = cursor.getString(9);
            venues.add(new Venue(id, tag, new GeoLocation(latitude, longitude), category, name,
                    address, phone, details, partner));
        }

        cursor.close();
        return venues;
    }

    @Override
    public synchronized int getCount(boolean reverse, String address) {
        // Flush pending entries
        flushTask.dispatchIfScheduled();
        flushTask.run();

        int count = 0;
        // The address becomes a LIKE substring pattern and reverse negates it. For example,
        // reverse true with Main counts rows with ID above 0 whose Address does not contain Main.
        Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM hotspots WHERE "
                + "Address" + (reverse ? " NOT " : "")
                + " LIKE ? AND "
                + "ID" + ">0", new String[] {"%" + address + "%"});

        if (cursor != null) {
            cursor.moveToNext();
            count = cursor.getInt(0);
            cursor.close();
        }

        return count;
    }

    @Override
    public Venue getVenue(int id) {
        // Returns the first row found or null; ID is the primary key, so at most one row matches.
        List<Venue> venues = queryVenues(
                "ID=?",
                new String[] {Integer.toString(id)}, null, null, null);

        return venues.size() > 0 ? venues.get(0) : null;
    }

    @Override
    public List<Venue> getEntriesFor(String partnerType) {
        return queryVenues(
                "Name=?",
                new String[] {partnerType}, null, null, null);
    }

    @Override
    public List<Venue> getEntries(List<String> partnerType, GeoLocation location,
                                  double distance) {
        StringBuffer criteria = new StringBuffer();
        List<String> criteriaValues = new ArrayList<String>();

        // Selects a box around location, not a circle. For example, (10.0, 20.0) with distance 0.5
        // selects Latitude 9.5 to 10.5 and Longitude 19.5 to 20.5.
        if (location != null) {
            criteria.append("Latitude").append(" BETWEEN ? AND ? AND ");
            criteria.append("Longitude").append(" BETWEEN ? AND ?");

            criteriaValues.add(Double.toString(location.latitude - distance));
            criteriaValues.add(Double.toString(location.latitude + distance));
            criteriaValues.add(Double.toString(location.longitude - distance));
            criteriaValues.add(Double.toString(location.longitude + distance));
        }

        if (partnerType != null && partnerType.size() > 0) {
            if (criteria.length() != 0) {
                criteria.append(" AND ");
            }

            // Adds one placeholder per partner, so two partners give Partner IN ( ?,? ). The
            // partner values follow the four coordinates in criteriaValues, in the same order as
            // the placeholders.
            criteria.append("Partner").append(" IN ( ");
            criteria.append("?");

            for (int i = 1; i < partnerType.size(); i++) {
                criteria.append(",?");
            }

            criteria.append(" )");

            for (String p: partnerType) {
                criteriaValues.add(p);
            }
        }

        String[] values = new String[criteriaValues.size()];
        criteriaValues.toArray(values);

        // With neither a location nor partners the selection is empty, so all rows are returned.
        return queryVenues(criteria.toString(), values, null, null, null);
    }

    @Override
    public synchronized Set<ServiceKey> getKeys() {
        // Flush pending entries
        flushTask.dispatchIfScheduled();
        flushTask.run();

        Set<ServiceKey> tags = new HashSet<ServiceKey>();
        Cursor cursor = database.query("hotspots",
                new String[] {"ID", "ETag"}, null, null, null, null, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                int id = cursor.getInt(0);
                String tag = cursor.getString(1);
                tags.add(new ServiceKey(id, tag));
            }
        }

        if (cursor != null) {
            cursor.close();
        }

        return tags;
    }

    @Override
    public synchronized void setLabel(int id, String partner) {
        flushTask.dispatchIfScheduled();
        flushTask.run();

        ContentValues values = new ContentValues();
        values.put("Partner", partner);

        // Only the Partner column of the row with this ID changes; no row is added if none
        // matches.
        database.update("hotspots", values, "ID=?", new String[] {Integer.toString(id)});
    }

    @Override
    public synchronized void add(final Venue entry) {
        if (entry == null) {
            return;
        }

        pendingEntries.add(entry);

        // Flush immediately if queue is too large
        if (pendingEntries.size() > 100) {
            // With 101 queued venues the flush runs now, which bounds the queue; below that the
            // scheduled flush writes them later.
            flushTask.dispatchIfScheduled();
            flushTask.run();
        } else {
            // Schedule the flush task if not scheduled
            flushTask.scheduleAfter(5000L, false);
        }
    }

    @Override
    public synchronized int size() {
        flushTask.dispatchIfScheduled();
        flushTask.run();

        int count = 0;
        // Returns the smallest ID when it is zero or negative, and 0 otherwise. For example, IDs
        // {-3, 5} give -3 and IDs {2, 7} give 0.
        Cursor cursor = database.rawQuery("SELECT MIN(ID) FROM hotspots", null);

        if (cursor != null && cursor.moveToNext()) {
            count = cursor.getInt(0);
        }

        if (cursor != null) {
            cursor.close();
        }

        return count > 0 ? 0 : count;
    }

    @Override
    public synchronized void remove(int id) {
        flushTask.dispatchIfScheduled();
        flushTask.run();
        database.delete("hotspots", "ID=?", new String[] {Integer.toString(id)});
    }

    public synchronized void open() {
        helper = new HotspotDatabase();
        // getWritableDatabase creates the table through HotspotDatabase.onCreate on first use.
        database = helper.getWritableDatabase();
        inserter = new HotspotInserter(this, database, "hotspots");
        Logger.debug(TAG, "Database opened");
    }

    /**
     * The inserter is closed before the helper closes the database it was built on.
     */
    public void close() {
        inserter.close();
        helper.close();

        Logger.debug(TAG, "Database closed");
    }

    /**
     * Deletes every stored row without flushing, so venues still in pendingEntries are written by
     * the next flush.
     */
    public void clear() {
        database.delete("hotspots", null, null);
    }
}
