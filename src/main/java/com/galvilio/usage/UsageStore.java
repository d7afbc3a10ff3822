package com.galvilio.usage;

import com.galvilio.policy.NetworkInfo2;
import com.galvilio.policy.TrafficCounter;

import java.util.Map;

/** An interface for storing usage related records. */
public interface UsageStore
{
    /** Retrieves the total recorded usage for each network
     * within the specified time window. The time window start and
     * end times, \p begin and \p end respectively, are
     * specified in seconds since Jan 1 1970.
     *
     * @return A map of network keys with associated total usage
     * data. */
    public Map<NetworkInfo2,TrafficCounter> getTotals(int begin, int end);

    /** Retrieves recorded usage information within the specified time window.
     * The time window start and end times, \p begin and \p end respectively,
     * are specified in seconds since Jan 1 1970. \p perApp selects per-app usage,
     * \p limit is the maximum number of records to return.
     *
     * @return A map of usage keys with associated usage records. */
    public Map<UsageKey,UsageRecord> getUsage(int begin, int end, boolean perApp, int limit);

    /**
     * Retrieves recorded usage of the given network within the specified time window.
     * The time window start and end times, \p begin and \p end respectively, are
     * specified in seconds since Jan 1 1970. \p limit is the maximum number of
     * records to return.
     *
     * @param networkName The network name to match.
     * @param perApp Whether per-app usage is requested.
     *
     * @return A map of usage keys with associated usage records. */
    public Map<UsageKey,UsageRecord> getUsageForNetwork(String networkName, int begin, int end, boolean perApp, int limit);

    /**
     * Retrieves usage information of a single app.
     *
     * @param appName The app name to return usage for.
     * @return A map of usage keys with associated usage records.
     */
    public Map<UsageKey,UsageRecord> getUsageForApp(String appName);

    /**
     * Retrieves the entire store.
     *
     * @return The entire usage store map.
     */
    public Map<UsageKey,UsageRecord> getAllUsage();

    /** Adds a record to the usage store.
     */
    public void addRecord(UsageRecord record);

    /**
     * Removes a usage record from the store.
     *
     * @param key Key of the record to remove.
     */
    public void removeKey(UsageKey key);

    /** Removes entries from the store that are prior to \p endTime.
     */
    public void purgeBefore(int endTime);

    /** Returns whether the store is open and can be used.
     */
    public boolean isHealthy();
}
