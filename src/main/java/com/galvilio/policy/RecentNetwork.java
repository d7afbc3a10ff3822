/*
 * A copy of a KnownNetwork ordered for a recent list: later lastConnected first, ties broken by
 * network name ignoring case, then by exact case.
 */
package com.galvilio.policy;

public class RecentNetwork extends KnownNetwork implements Comparable {
  public RecentNetwork(KnownNetwork network){
    super(network);
  }

  @Override
  public int compareTo(Object obj){
    // Example: lastConnected 2000 versus 1000 returns -1, putting the newer one first.
    RecentNetwork other = (RecentNetwork) obj;
    if(this.lastConnected > other.lastConnected)
      return -1;
    if(this.lastConnected < other.lastConnected)
      return 1;
    String name = getNetworkName();
    String otherName = other.getNetworkName();
    int comp = name.compareToIgnoreCase(otherName);
    if(comp != 0)
      return comp;
    return name.compareTo(otherName);
  }
}
