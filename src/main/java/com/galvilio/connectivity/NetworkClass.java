/*
 * Sorts a security type into three ranked classes: WEP is ALTERNATE, PSK or EAP types are OTHER,
 * and every other type is DEFAULT. Both classify overloads share classifyByType, so saved profiles
 * and scan results are classed the same way.
 */
package com.galvilio.connectivity;

import com.galvilio.network.policy.ScanCandidate;
import com.galvilio.policy.SecurityType;
import com.galvilio.policy.WifiNetwork;
import com.galvilio.util.Rank;

class NetworkClass extends Rank {
    /**
     * Checks such as classify(network) != DEFAULT in ConnectionUpdateTask compare identity with
     * these instances.
     */
    public static NetworkClass DEFAULT = new NetworkClass(1);
    public static NetworkClass ALTERNATE = new NetworkClass(2);
    public static NetworkClass OTHER = new NetworkClass(3);

    private NetworkClass(int rank) {
        super(rank);
    }

    public static NetworkClass classify(WifiNetwork network) {
        return classifyByType(network.securityType);
    }

    private static NetworkClass classifyByType(SecurityType type) {
        NetworkClass result;

        // WEP is checked first; SecurityType has a single WEP constant.
        if (type == SecurityType.WEP) {
            result = ALTERNATE;
        } else if (WifiNetwork.isPsk(type) || WifiNetwork.isEap(type)) {
            result = OTHER;
        } else {
            result = DEFAULT;
        }

        return result;
    }

    public static NetworkClass classify(ScanCandidate scanned) {
        return classifyByType(scanned.securityType);
    }
}
