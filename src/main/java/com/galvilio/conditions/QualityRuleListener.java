/*
 * Evaluates a QualityRule's thresholds when quality changes or a path is removed for the rule's
 * network type. It ignores the event's metric set and re-reads score, report and metric groups
 * from the connection monitor. Missing data resets the rule to its first-update state; otherwise
 * the configured thresholds are checked in a fixed order until one is breached.
 */
package com.galvilio.conditions;

import com.galvilio.policy.NetworkType2;
import com.galvilio.f.portalcheck.QualityListener;
import com.galvilio.quality.QualityMetric;
import com.galvilio.quality.QualityReport;
import com.galvilio.service.ServiceHub;
import java.util.Set;

class QualityRuleListener extends QualityListener 
{
	final QualityRule owner;
	
	QualityRuleListener(QualityRule owner)
	{
		super();
		this.owner = owner;
	}
	
	@Override
	public void onPathRemoved(NetworkType2 networkType)
	{
		// Handled as a quality change, and the monitor is queried anyway, so the reset happens
		// only if the monitor now reports missing data.
		onQualityChanged(networkType, null);
	}
	
	@Override
	public void onQualityChanged(NetworkType2 networkType, 
			Set<QualityMetric> quality) 
	{
		if(networkType != owner.networkType) return;

		int index = ServiceHub.connectionMonitor.getScore(owner.networkType);
		QualityReport report = ServiceHub.connectionMonitor.getQuality(owner.networkType);
		Set<QualityMetric> metrics = ServiceHub.connectionMonitor.getQualityGroups(owner.networkType);
		
		// A negative score or a null report or metric set means there is no usable reading.
		// isSatisfied is read before firstUpdate is set, because setting it forces false; the
		// policy rule is refreshed only when that flips the condition from true.
		if(index < 0 || report == null || metrics == null)
		{				
			boolean wasSatisfied = owner.isSatisfied();
			owner.firstUpdate = true;
			if(wasSatisfied)
				owner.rule.refreshActive();
		} 
		else 
		{
			boolean isE = false;
			boolean first = false;
			/* Set once any configured threshold has been evaluated */
			boolean checked = false;
			
			// Records the first valid reading so the policy rule is refreshed after the result is
			// set below.
			if(owner.firstUpdate)
			{
				owner.firstUpdate = false;
				first = true;
			}
			
			if(owner.threshold.qns != null)
			{
				checked = true;
				// A score below the qns value breaches: for example, score 2 with qns 3 gives
				// true.
				if(index < owner.threshold.qns.getValue() && 
						index >= 0)
				{
					isE = true;
				}
			}
			
			if(owner.threshold.latency != null && 
					!isE)
			{
				checked = true;
				// A threshold breaches only if its metric is in the monitor's groups; if the
				// metric is absent, the threshold still counts as checked.
				if(metrics.contains(QualityMetric.RTT) && 
					report.latency > owner.threshold.latency.getValue())
				{
					isE = true;
				}
			}
			
			if(owner.threshold.jitter != null && 
					!isE)
			{
				checked = true;
				if(metrics.contains(QualityMetric.JITTER) && 
					report.jitter > owner.threshold.jitter.getValue())
				{
					isE = true;
				}
			}
			
			if(owner.threshold.activePacketLoss != null && 
					!isE)
			{
				checked = true;
				if(metrics.contains(QualityMetric.ACTIVE_PKT_LOSS) && 
					report.activePacketLoss > owner.threshold.activePacketLoss.getValue())
				{
					isE = true;
				}
			}
			
			if(owner.threshold.clientPassivePacketLoss != null && 
					!isE)
			{
				checked = true;
				if(metrics.contains(QualityMetric.CLIENT_PASSIVE_PKT_LOSS) && 
						report.client.passivePacketLoss > 
					owner.threshold.clientPassivePacketLoss.getValue())
				{
					isE = true;
				}
			}
			
			if(owner.threshold.serverPassivePacketLoss != null && 
					!isE)
			{
				checked = true;
				if(metrics.contains(QualityMetric.SERVER_PASSIVE_PKT_LOSS) && 
						report.server.passivePacketLoss > 
					owner.threshold.serverPassivePacketLoss.getValue())
				{
					isE = true;
				}
			}
			
			if(owner.threshold.mobileSignalStrength != null && 
					!isE)
			{
				checked = true;
				// Signal strength and RSSI breach when below their threshold, unlike the earlier
				// metrics, which breach when above it.
				if(metrics.contains(QualityMetric.MOBILE_SIG_STR) && 
						report.mobileSignalStrength < owner.threshold.mobileSignalStrength.getValue())
				{
					isE = true;
				}
			}
			
			if(owner.threshold.wifiRssi != null && 
					!isE)
			{
				checked = true;
				if(metrics.contains(QualityMetric.WIFI_RSSI) && 
						report.wifiRssi < owner.threshold.wifiRssi.getValue())
				{
					isE = true;
				}
			}
			
			// With no thresholds configured the result is not set, even though firstUpdate has
			// been cleared.
			if(checked)	
			{
				owner.setResult(isE);
				if(first)
				{
					owner.rule.refreshActive();
				}
			}
		}
	}
}
