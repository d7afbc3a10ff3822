/*
 * Supplies the request chain with a new WisprSession, so each chain starts in DISCONNECTED with
 * zero counters.
 */
package com.galvilio.wispr;

import com.galvilio.request.chain.ChainLink;
import com.galvilio.request.chain.ChainProvider;

public class WisprSessionFactory implements ChainProvider {

  @Override
  public ChainLink createChain() {
    return new WisprSession();
  }
}
