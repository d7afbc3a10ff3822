/*
 * Keeps, for each network, a merged quality report, the metric groups that report has received,
 * and a numeric score, and tells QualityListener observers when any of them changes. updateQuality
 * merges only the fields named in its group set into the stored report and mirrors each merged
 * value into EventLog under "<type>.quality.*" keys. setScore stores a score and logs it, with -1
 * meaning no measurements. start registers a connection-state adapter and a rate adapter and
 * replays networks that are already connected; stop unregisters them. Locks are taken in the order
 * qualityByPath, scoreByPath, observers.
 */
package com.galvilio.f.portalcheck;

import com.galvilio.policy.NetworkType2;
import com.galvilio.diagnostics.EventLog;
import com.galvilio.quality.QualityMetric;
import com.galvilio.quality.QualityReport;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.IntValue;
import com.galvilio.util.ObserverList;

import java.util.BitSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class QualityMonitor extends ObserverList<QualityListener>{
    /**
     * Merged report per network, created on the first update and dropped by removePath; its lock
     * also guards qualityGroupsByPath.
     */
    private final Map<NetworkType2, QualityReport> qualityByPath =
            new HashMap<NetworkType2, QualityReport>();

    /**
     * Union of the metric groups received per network, written only under the qualityByPath lock.
     */
    private final Map<NetworkType2, Set<QualityMetric>> qualityGroupsByPath =
            new HashMap<NetworkType2, Set<QualityMetric>>();

    /**
     * Latest score per network, guarded by its own lock.
     */
    private final Map<NetworkType2, IntValue> scoreByPath =
            new HashMap<NetworkType2, IntValue>();

    /**
     * Registered with ServiceHub.store in start; turns connection changes into updateQuality and
     * removePath calls.
     */
    private final StateListener signalListener = new QualityEventAdapter(this);
    /**
     * Registered with ServiceHub.rateTracker in start.
     */
    private final RateListener rateListener = new SignalStrengthAdapter(this);

    /**
     * Fetch the quality score for the requested path, or -1 if it has none.
     */
    public int getScore(NetworkType2 type) {
        // A missing entry and a stored -1 both give -1.
        synchronized (scoreByPath) {
            return !scoreByPath.containsKey(type) ? -1 : scoreByPath.get(type).getValue();
        }
    }

    /**
     * Update the quality score for the requested path.
     *
     * If the score has changed, notifies all observers.
     */
    public void setScore(NetworkType2 type, int score) {
        // -1 is the no-measurements marker: it drops the "<type>.quality.qns" entry and adds an
        // Invalid note, and any other score does the reverse. Example: a score of 72 logs "QNS:
        // 72" under "<type>.quality.qns".
        if (score == -1) {
            EventLog
                    .getInstance()
                    // In case it exists...
                    .remove(type.toString() + ".quality.qns");

            EventLog.getInstance().put(type.toString() + ".quality.Invalid",
                    type.toString() + " score lacks measurements.");
        } else {
            EventLog.getInstance().put(type.toString() + ".quality.qns", "QNS: " + score);

            EventLog.getInstance().remove(type.toString() + ".quality.Invalid");
        }

        final boolean changed;
        synchronized (scoreByPath) {
            // Stores a fresh IntValue only when no score is stored or the score differs, so
            // repeating the same score notifies nobody.
            if (scoreByPath.get(type) == null || scoreByPath.get(type).getValue() != score) {
                scoreByPath.put(type, new IntValue(score));
                changed = true;
            } else {
                changed = false;
            }
        }

        // Observers are called after the score lock has been released.
        if (changed) {
            synchronized (observers) {
                for (QualityListener listener : observers) {
                    listener.onScoreChanged(type, score);
                }
            }
        }
    }

    /**
     * Merges a partial report into the stored one: only fields whose group is in groups are copied
     * and logged, and the others keep their earlier values. Example: groups holding RTT with
     * quality.latency 40 set the stored latency to 40 and log "40" under "<type>.quality.latency".
     * Observers hear onQualityChanged with the passed groups while the qualityByPath lock is still
     * held.
     */
    public void updateQuality(NetworkType2 type, Set<QualityMetric> groups, QualityReport quality) {
        synchronized (qualityByPath) {
            // The first update for a type creates an empty report and an empty group set together,
            // so both maps gain the key at once.
            if (qualityByPath.containsKey(type) == false || qualityByPath.get(type) == null) {
                qualityByPath.put(type, new QualityReport());
                qualityGroupsByPath.put(type, new HashSet<QualityMetric>());
            }

            // Groups only accumulate here; removePath is what clears them.
            qualityGroupsByPath.get(type).addAll(groups);
            QualityReport result = qualityByPath.get(type);

            if (groups.contains(QualityMetric.CLIENT_SEND_RATE)) {
                result.client.sendRate = quality.client.sendRate;
                EventLog.getInstance().put(type.toString() + ".quality.client.sendRate",
                        String.valueOf(quality.client.sendRate));
            }
            if (groups.contains(QualityMetric.CLIENT_RECEIVE_RATE)) {
                result.client.receiveRate = quality.client.receiveRate;
                EventLog.getInstance().put(type.toString() + ".quality.client.receiveRate",
                        String.valueOf(quality.client.receiveRate));
            }
            if (groups.contains(QualityMetric.CLIENT_PASSIVE_PKT_LOSS)) {
                result.client.passivePacketLoss = quality.client.passivePacketLoss;
                EventLog.getInstance().put(type.toString() + ".quality.client.passivePacketLoss",
                        String.valueOf(quality.client.passivePacketLoss));
            }
            if (groups.contains(QualityMetric.SERVER_SEND_RATE)) {
                result.server.sendRate = quality.server.sendRate;
                EventLog.getInstance().put(type.toString() + ".quality.server.sendRate",
                        String.valueOf(quality.server.sendRate));
            }
            if (groups.contains(QualityMetric.SERVER_RECEIVE_RATE)) {
                result.server.receiveRate = quality.server.receiveRate;
                EventLog.getInstance().put(type.toString() + ".quality.server.receiveRate",
                        String.valueOf(quality.server.receiveRate));
            }
            if (groups.contains(QualityMetric.SERVER_PASSIVE_PKT_LOSS)) {
                result.server.passivePacketLoss = quality.server.passivePacketLoss;
                EventLog.getInstance().put(type.toString() + ".quality.server.passivePacketLoss",
                        String.valueOf(quality.server.passivePacketLoss));
            }
            if (groups.contains(QualityMetric.RTT)) {
                result.latency = quality.latency;
                EventLog.getInstance().put(type.toString() + ".quality.latency",
                        String.valueOf(quality.latency));
            }
            if (groups.contains(QualityMetric.JITTER)) {
                result.jitter = quality.jitter;
                EventLog.getInstance().put(type.toString() + ".quality.jitter",
                        String.valueOf(quality.jitter));
            }
            if (groups.contains(QualityMetric.ACTIVE_PKT_LOSS)) {
                result.activePacketLoss = quality.activePacketLoss;
                EventLog.getInstance().put(type.toString() + ".quality.activePacketLoss",
                        String.valueOf(quality.activePacketLoss));
            }
            if (groups.contains(QualityMetric.WIFI_RSSI)) {
                result.wifiRssi = quality.wifiRssi;
                EventLog.getInstance().put(type.toString() + ".quality.rssi",
                        String.valueOf(quality.wifiRssi));
            }
            if (groups.contains(QualityMetric.MOBILE_SIG_STR)) {
                result.mobileSignalStrength = quality.mobileSignalStrength;
                EventLog.getInstance().put(type.toString() + ".quality.signalStrength",
                        String.valueOf(quality.mobileSignalStrength));
            }
            if (groups.contains(QualityMetric.ERROR_RATE)) {
                result.errorRate = quality.errorRate;
                EventLog.getInstance().put(type.toString() + ".quality.errorRate",
                        String.valueOf(quality.errorRate));
            }

            // Every observer is notified, even when groups is empty and nothing was copied.
            synchronized (observers) {
                for(QualityListener listener : observers) {
                    listener.onQualityChanged(type, groups);
                }
            }
        }
    }

    /**
     * Returns the stored report itself, which later updates keep changing, or null for an unknown
     * type.
     */
    public QualityReport getQuality(NetworkType2 type) {
        synchronized (qualityByPath) {
            return qualityByPath.get(type);
        }
    }

    public Set<QualityMetric> getQualityGroups(NetworkType2 type) {
        synchronized (qualityByPath) {
            // Groups are written under the qualityByPath lock in updateQuality and removePath, so
            // a copy taken under it is returned.
            Set<QualityMetric> groups = qualityGroupsByPath.get(type);
            return groups == null ? null : new HashSet<QualityMetric>(groups);
        }
    }

    /**
     * Registers both adapters, then replays a connected event for each of WIFI, FOUR_G and LTE
     * that the store's enabled flags already mark, because those events came before the listener
     * was attached. Only the FOUR_G and LTE replays seed data, since the adapter ignores a WIFI
     * connect.
     */
    public void start() {
        ServiceHub.store.addListener(signalListener);
        ServiceHub.rateTracker.addListener(rateListener);

        // In case they were already enabled while we were disabled:
        BitSet enabled = ServiceHub.store.getEnabledFlags();

        if (enabled.get(NetworkType2.WIFI.getIndex())) {
            signalListener.onConnectedChanged(NetworkType2.WIFI, true);
        }

        if (enabled.get(NetworkType2.FOUR_G.getIndex())) {
            signalListener.onConnectedChanged(NetworkType2.FOUR_G, true);
        }

        if (enabled.get(NetworkType2.LTE.getIndex())) {
            signalListener.onConnectedChanged(NetworkType2.LTE, true);
        }
    }

    /**
     * Unregisters both adapters; stored reports, groups and scores stay until removePath runs.
     */
    public void stop() {
        ServiceHub.store.removeListener(signalListener);
        ServiceHub.rateTracker.removeListener(rateListener);
    }

    /**
     * Drops the report, groups and score for a network and tells observers onPathRemoved, then
     * deletes its metric log entries and calls setScore with -1. Because the score entry is
     * already gone, setScore always sees a change here: it stores -1, logs the Invalid note and
     * sends onScoreChanged with -1, so getScore then returns -1.
     */
    public void removePath(NetworkType2 path) {
        synchronized (qualityByPath) {
            qualityByPath.remove(path);

            qualityGroupsByPath.remove(path);

            // Nested in the order qualityByPath, scoreByPath, observers, which matches
            // updateQuality and setScore, so within this class these locks are never taken in
            // opposite orders.
            synchronized (scoreByPath) {
                scoreByPath.remove(path);
                synchronized (observers) {
                    for (QualityListener observer : observers) {
                        observer.onPathRemoved(path);
                    }
                }
            }
        }

        // These keys match the ones updateQuality writes, one per metric group, so no metric value
        // stays logged for a removed network.
        EventLog.getInstance().remove(path.toString() + ".quality.client.sendRate");
        EventLog.getInstance().remove(path.toString() + ".quality.client.receiveRate");
        EventLog.getInstance().remove(path.toString() + ".quality.client.passivePacketLoss");
        EventLog.getInstance().remove(path.toString() + ".quality.server.sendRate");
        EventLog.getInstance().remove(path.toString() + ".quality.server.receiveRate");
        EventLog.getInstance().remove(path.toString() + ".quality.server.passivePacketLoss");
        EventLog.getInstance().remove(path.toString() + ".quality.latency");
        EventLog.getInstance().remove(path.toString() + ".quality.jitter");
        EventLog.getInstance().remove(path.toString() + ".quality.activePacketLoss");
        EventLog.getInstance().remove(path.toString() + ".quality.rssi");
        EventLog.getInstance().remove(path.toString() + ".quality.signalStrength");
        EventLog.getInstance().remove(path.toString() + ".quality.errorRate");

        this.setScore(path, -1);
    }
}
