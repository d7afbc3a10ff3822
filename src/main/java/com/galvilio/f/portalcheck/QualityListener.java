/*
 * Observer base for QualityMonitor events, with do-nothing defaults: a network removed, its score
 * changed, or some of its metric groups updated.
 */
package com.galvilio.f.portalcheck;

import com.galvilio.policy.NetworkType2;
import com.galvilio.quality.QualityMetric;

import java.util.Set;

public class QualityListener {
    public void onPathRemoved(NetworkType2 type) { }
    public void onScoreChanged(NetworkType2 type, int quality) { }
    public void onQualityChanged(NetworkType2 type, Set<QualityMetric> groups) { }
}
