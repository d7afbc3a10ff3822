package com.galvilio.usage;

import com.galvilio.policy.CellLocation2;
import com.galvilio.policy.NetworkInfo2;
import com.galvilio.util.TimeUtils;

/** Uniquely defines a set of usage information: the network, the cell
 * location, the creation time and, for per-app usage, the app name.
 */
public class UsageKey
{
    /**
     * The unique network key
     */
    private final NetworkInfo2 network;

    /**
     * The current cell location detail
     */
    private final CellLocation2 cell;

    /**
     * Creation time of this key, or time of the first usage.
     */
    private final int timestamp;

    /**
     * Current app name for this key. Null for non-app specific usage.
     */
    private final String appName;

    /**
     * Constructs a new usage key representing the entire usage of the device.
     *
     * @param network Unique NetworkInfo2 ID for this key.
     * @param cell The cell location.
     */
    public UsageKey(final NetworkInfo2 network, final CellLocation2 cell)
    {
        // Takes the start of the current hour, so keys for the same network and cell built within
        // one hour are equal.
        this.network = network;
        this.cell = cell;
        this.timestamp = TimeUtils.floorToHour();
        this.appName = null;
    }

    /**
     * Constructs a new usage key representing usage of the device.
     *
     * @param network Unique NetworkInfo2 ID for this key.
     * @param cell The cell location.
     * @param timestamp The first time the usage was created at.
     */
    public UsageKey(final NetworkInfo2 network, final CellLocation2 cell, final int timestamp)
    {
        // With an explicit timestamp, equal inputs give equal keys whatever the current hour.
        this.network = network;
        this.cell = cell;
        this.timestamp = timestamp;
        this.appName = null;
    }

    /**
     * Constructs a new usage key representing usage of a single app.
     *
     * @param appName The app name that represents this usage row.
     * @param network Unique NetworkInfo2 ID for this key.
     * @param cell The cell location.
     */
    public UsageKey(final String appName, final NetworkInfo2 network, final CellLocation2 cell)
    {
        // A null appName here gives the same key as the network-wide constructors, since equality
        // treats both as null.
        this.network = network;
        this.cell = cell;
        this.timestamp = TimeUtils.floorToHour();
        this.appName = appName;
    }

    /**
     * Constructs a new usage key representing usage of a single app.
     *
     * @param appName The app name that represents this usage row.
     * @param network Unique NetworkInfo2 ID for this key.
     * @param cell The cell location.
     * @param timestamp The first time the usage was created at.
     */
    public UsageKey(final String appName, final NetworkInfo2 network, final CellLocation2 cell, final int timestamp)
    {
        this.network = network;
        this.cell = cell;
        this.timestamp = timestamp;
        this.appName = appName;
    }

    /**
     * Gets the unique interface key
     *
     * @return The unique interface key for this usage row.
     */
    public NetworkInfo2 getNetwork()
    {
        return network;
    }

    /**
     * Gets the cell location, if any, for this usage row.
     *
     * @return The cell location of this usage row.
     */
    public CellLocation2 getCell()
    {
        return cell;
    }

    /**
     * Gets the creation time of this usage row.
     *
     * @return the timestamp of this usage row, in seconds.
     */
    public int getTimestamp()
    {
        return timestamp;
    }

    /**
     * For app usage specific, gets the app name.
     *
     * @return the app name or null if non-app-specific usage.
     */
    public String getAppName()
    {
        return appName;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;

        UsageKey other = (UsageKey)obj;

        // Equality covers cell, timestamp, network and appName, each compared null-safely;
        // hashCode must use the same four fields.
        if (cell == null) {
            if (other.cell != null)
                return false;
        } else if (!cell.equals(other.cell)) {
            return false;
        }

        // The timestamp is part of identity, so usage with different timestamps stays in separate
        // map entries.
        if (timestamp != other.timestamp)
            return false;

        if (network == null) {
            if (other.network != null)
                return false;
        } else if (!network.equals(other.network)) {
            return false;
        }

        if (appName == null ) {
            if (other.appName != null )
                return false;
        } else if (!appName.equals(other.appName) ) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode()
    {
        // Null fields contribute 0 to the hash, matching the null handling in equals.
        final int prime = 31;
        int result = 1;

        result = prime * result + ((cell == null) ? 0 : cell.hashCode());
        result = prime * result + timestamp;
        result = prime * result + ((network == null) ? 0 : network.hashCode());
        result = prime * result + ((appName == null) ? 0 : appName.hashCode());

        return result;
    }
}
