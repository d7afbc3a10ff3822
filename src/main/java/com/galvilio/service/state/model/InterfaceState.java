package com.galvilio.service.state.model;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.lib.json.core.model.TextProvider;
import com.galvilio.policy.MobileNetworkId;
import com.galvilio.policy.SecurityType;
import com.galvilio.policy.Venue;
import com.galvilio.f.portalcheck.CheckResult;
import com.galvilio.quality.QualityReport;
import com.galvilio.service.ServiceContext;
import com.galvilio.util.JsonBoolean;

/**
 * Represents status of a nw interface
 */
public class InterfaceState implements TextProvider {
    /** the state of the interface */
    private final InterfaceStatus state;

    /** if present, indicates current portal state */
    private final CheckResult portalState;

    /** interface quality metrics */
    private final QualityReport qualityMetrics;

    /** Interface's quality metric */
    private final int quality;

    /** if present, indicates interface's name */
    private final String name;

    /** if present, indicates the roaming state of the interface */
    private final JsonBoolean roaming;

    /** home operator for this interface */
    private final MobileNetworkId homeProvider;

    /** current operator for this interface */
    private final MobileNetworkId currentProvider;

    /** identifies the network to which the current interface is connected */
    private final String bssid;

    /** security scheme used by the current interface */
    private final SecurityType secType;

    /** interface's currently used hotspot */
    private Venue hotspot;

    /** parses json state of the interface */
    public InterfaceState(JsonObject j) throws JsonException {
        // Required; an unknown name yields null from fromName, and isValid then returns false.
        this.state = InterfaceStatus.fromName(j.getString("state"));

        if (j.has("portalState")) {
            this.portalState = CheckResult.fromName(j.getString("portalState"));
        }
        else {
            this.portalState = null;
        }

        if (j.has("qualityMetrics")) {
            this.qualityMetrics = new QualityReport(j.getJsonObject("qualityMetrics"));
        }
        else {
            this.qualityMetrics = null;
        }

        if (j.has("quality")) {
            this.quality = j.getInt("quality");
        } else {
            // -1 marks an unknown quality; toJson writes quality only when it is 0 or more.
            this.quality = -1;
        }

        if (j.has("name")) {
            this.name = j.getString("name");
        } else {
            this.name = null;
        }

        if (j.has("roaming")) {
            // Wrapped so that an absent roaming value (null) stays distinct from false.
            this.roaming = new JsonBoolean(j.getBoolean("roaming"));
        } else {
            this.roaming = null;
        }

        if (j.has("homeProvider")) {
            this.homeProvider = new MobileNetworkId(j.getJsonObject("homeProvider"));
        } else {
            this.homeProvider = null;
        }

        if (j.has("currentProvider")) {
            this.currentProvider = new MobileNetworkId(j.getJsonObject("currentProvider"));
        } else {
            this.currentProvider = null;
        }

        if (j.has("bssid")) {
            this.bssid = j.getString("bssid");
        } else {
            this.bssid = null;
        }

        if (j.has("secType")) {
            this.secType = SecurityType.fromString(j.getString("secType"));
        } else {
            this.secType = null;
        }

        if (j.has("hotspot")) {
            // The json holds only the venue id; the Venue is looked up through ServiceContext
            // while parsing, so parsing needs that context.
            this.hotspot = ServiceContext.getInstance().getStats().getVenue(j.getInt("hotspot"));
        } else {
            this.hotspot = null;
        }
    }

    /**
     * Constructs InterfaceState
     *
     * @param state
     *            - state of the interface
     */
    public InterfaceState(InterfaceStatus state) {
        // Fits states that carry no details: for disabled, isValid needs exactly these nulls and a
        // negative quality.
        this.state = state;
        this.quality = -1;
        this.qualityMetrics = null;
        this.name = null;
        this.bssid = null;
        this.secType = null;
        this.roaming = null;
        this.homeProvider = null;
        this.currentProvider = null;
        this.portalState = null;
        this.hotspot = null;
    }

    /**
     * Constructs InterfaceState
     *
     * @param state
     *            - state of the interface
     * @param qualityMetric
     *            - interface's quality metric
     * @param qualityMetrics
     *            - interface's quality metrics
     * @param name
     *            - interface's name if applicable
     * @param roaming
     *            - roaming state (if applicable)
     * @param homeProvider
     *            - interface's home provider
     * @param currentProvider
     *            - currently serving provider over a mobile interface
     */
    public InterfaceState(InterfaceStatus state, int qualityMetric, QualityReport qualityMetrics, String name, boolean roaming,
            MobileNetworkId homeProvider, MobileNetworkId currentProvider) {
        this.state = state;
        this.quality = qualityMetric;
        this.qualityMetrics = qualityMetrics;
        this.name = name;
        // Roaming is always set here and the wifi fields stay null, which is what isValid's mobile
        // case needs.
        this.roaming = new JsonBoolean(roaming);
        this.homeProvider = homeProvider;
        this.currentProvider = currentProvider;
        this.portalState = null;
        this.bssid = null;
        this.secType = null;
        this.hotspot = null;
    }

    /**
     * Constructs InterfaceState
     *
     * @param state
     *            - state of the interface
     * @param portalState
     *            - if applicable, indicates current portal state
     * @param qualityMetric
     *            - interface's quality metric
        * @param qualityMetrics
     *            - interface's quality metrics
     * @param name
     *            - interface's name if applicable (wifi)
     * @param bssid
     *            - identifies the network to which the current interface is
     *            connected (wifi)
     * @param secType
     *            - security scheme used by the current interface (wifi)
     * @param hotspot
     *            - hotspot that the interface is connected to (wifi)
     */
    public InterfaceState(InterfaceStatus state, CheckResult portalState, int qualityMetric,
        QualityReport qualityMetrics,
        String name, String bssid, SecurityType secType, Venue hotspot) {
        this.state = state;
        this.portalState = portalState;
        this.quality = qualityMetric;
        this.qualityMetrics = qualityMetrics;

        // An empty name or bssid becomes null, so toJson omits it and isValid treats it as missing.
        if (name != null && name.length() > 0) {
            this.name = name;
        } else {
            this.name = null;
        }

        if (bssid != null && bssid.length() > 0) {
            this.bssid = bssid;
        } else {
            this.bssid = null;
        }

        this.secType = secType;

        // A hotspot whose id is 0 or less is dropped, matching the rule in isValid and toJson.
        if (hotspot != null && hotspot.id > 0) {
            this.hotspot = hotspot;
        } else {
            this.hotspot = null;
        }
        // The wifi form never sets roaming or providers; isValid's wifi case needs them null.
        this.roaming = null;
        this.homeProvider = null;
        this.currentProvider = null;
    }

    /** Returns the interface's state as json blob */
    @Override
    public String toJson() {
        JsonObject j = new JsonObject();
        try {
            j.put("state", this.state);
            if (this.qualityMetrics != null) {
                final JsonObject qm = this.qualityMetrics.toJson();
                if (qm.length() > 0) {
                    j.put("qualityMetrics", qm);
                }
            }
            if (this.quality >= 0) {
                j.put("quality", this.quality);
            }
            if (this.name != null) {
                j.put("name", this.name);
            }
            if (this.roaming != null) {
                j.put("roaming", this.roaming);
            }
            if (this.homeProvider != null) {
                j.put("homeProvider", this.homeProvider);
            }
            if (this.currentProvider != null) {
                j.put("currentProvider", this.currentProvider);
            }
            if (this.portalState != null) {
                j.put("portalState", this.portalState);
            }

            if (this.bssid != null) {
                j.put("bssid", this.bssid);
            }

            if (this.secType != null) {
                j.put("secType", this.secType);
            }

            // Only the hotspot id is written; parsing looks the Venue up by that id.
            if (this.hotspot != null && this.hotspot.id > 0) {
                j.put("hotspot", this.hotspot.id);
            }

        } catch (JsonException e) {
        }
        return j.toString();
    }

    /**
     * Returns this interface's quality metrics. May be null.
     */
    public QualityReport getQualityMetrics() {
        return qualityMetrics;
    }

    /**
     * Check if the fields of the interface's state are valid.
     *
     * @return true if valid, false otherwise
     */
    public boolean isValid() {
        // Four accepted shapes: enabled with any fields; disabled with no details; connected or
        // usable wifi with portalState, non-empty name and bssid, secType, no mobile fields and
        // hotspot absent or with positive id; connected or usable mobile with non-empty name,
        // roaming set and no wifi fields. A null state matches none and returns false.
        return
        (state == InterfaceStatus.enabled)
                 ||
        (state == InterfaceStatus.disabled &&
            quality < 0 &&
            name == null &&
            bssid == null &&
            roaming == null &&
            homeProvider == null &&
            currentProvider == null &&
            hotspot == null) ||
        ((state == InterfaceStatus.connected || state == InterfaceStatus.usable) &&
            portalState != null &&
            name != null &&
            name.length() > 0 &&
            bssid != null &&
            bssid.length() > 0 &&
            secType != null &&
            roaming == null &&
            homeProvider == null && 
            currentProvider == null && 
            (hotspot == null || hotspot.id > 0)) ||
        ((state == InterfaceStatus.connected || state == InterfaceStatus.usable) && 
            name != null &&
            name.length() > 0 &&
            this.roaming != null &&
            this.bssid == null &&
            this.secType == null &&
            this.hotspot == null);
    }

}
