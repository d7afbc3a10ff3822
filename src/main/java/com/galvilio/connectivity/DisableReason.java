/*
 * Fixed set of ranked reasons for disabling a Wi-Fi network, built on NamedRank; reason.toString()
 * becomes part of the status key DisabledState builds, and ConnectionUpdateTask and UpgradeTask
 * pass these constants to the controller.
 */
package com.galvilio.connectivity;

import com.galvilio.util.NamedRank;

public class DisableReason extends NamedRank {
    /**
     * Ranks run 0 to 7 in declaration order. The private constructor means these constants are the
     * only instances, so comparing with == is enough.
     */
    public static final DisableReason UNKNOWN = new DisableReason(0, "unknown");
    public static final DisableReason POOR_QUALITY = new DisableReason(1, "poorQuality");
    public static final DisableReason UNSECURE = new DisableReason(2, "unsecure");
    public static final DisableReason RADIO_ON_UNCONNECTED =
            new DisableReason(3, "radioOnButUnconnected");
    public static final DisableReason SCREEN_TURN_ON_WORKAROUND =
            new DisableReason(4, "screenTurnOnWorkaround");
    public static final DisableReason NOTHING_TO_CONNECT_TO =
            new DisableReason(5, "nothingToConnectTo");
    public static final DisableReason DISABLE_OTHERS_ON_ENABLE =
            new DisableReason(6, "disableOthersOnEnable");
    public static final DisableReason FAILED_TO_UPGRADE =
            new DisableReason(7, "failedToUpgrade");

    /**
     * Holds every constant in rank order.
     */
    private static final DisableReason[] VALUES = new DisableReason[] {
            UNKNOWN, POOR_QUALITY, UNSECURE,
            RADIO_ON_UNCONNECTED, SCREEN_TURN_ON_WORKAROUND, NOTHING_TO_CONNECT_TO,
            DISABLE_OTHERS_ON_ENABLE, FAILED_TO_UPGRADE };

    private DisableReason(int rank, String name) {
        super(rank, name);
    }
}
