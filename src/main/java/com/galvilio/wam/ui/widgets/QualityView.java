/*
 * Shows a network-quality icon chosen from the thresholds of the current network-state plans. In
 * balloon mode it picks from the balloon icon set, otherwise from the home icon set.
 */
package com.galvilio.wam.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galvilio.policy.UsageThreshold;
import com.galvilio.service.ServiceContext;
import com.galvilio.wam.resources.DrawableResources;

/**
 * Encapsulates the quality icon
 */
public class QualityView extends ImageView {
	private boolean balloonMode = false;

	private int[] homeQualityIcons = new int[] {DrawableResources.home_qns_poor, DrawableResources.home_qns_good,
			DrawableResources.home_qns_great,};

	private int[] balloonQualityIcons = new int[] {DrawableResources.balloon_qns_poor,
			DrawableResources.balloon_qns_good, DrawableResources.balloon_qns_great,};

	public QualityView(final Context context) {
		this(context, null);
	}

	public QualityView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public void resetIcon() {
		if (balloonMode) {
			setImageResource(DrawableResources.balloon_qns_none);
		}
		else {
			setImageResource(DrawableResources.home_qns_none);
		}
	}

	/**
	 * Changing the mode does not redraw the icon; the new set applies on the next resetIcon() or
	 * setQuality() call.
	 */
	public void setBalloonMode(final boolean balloonMode) {
		this.balloonMode = balloonMode;
	}

	/**
	 * Updates the current network state to the specified quality
	 */
	public void setQuality(final double quality) {
		int newQuality = 0;

		int qCounter = 0;

		// The plan's position picks poor, good or great. Every threshold met overwrites the
		// choice, so the last one met wins. With thresholds 0.2, 0.5 and 0.8, a quality of 0.6
		// selects good.
		for (UsageThreshold t: ServiceContext.getInstance().getNetworkState().getPlans()) {
			if (quality >= t.threshold) {
				if (balloonMode) {
					newQuality = this.balloonQualityIcons[qCounter];
				}
				else {
					newQuality = this.homeQualityIcons[qCounter];
				}
			}
			qCounter++;
		}

		// If no threshold is met, the current icon is left unchanged.
		if (newQuality != 0) {
			setImageResource(newQuality);
		}
	}
}
