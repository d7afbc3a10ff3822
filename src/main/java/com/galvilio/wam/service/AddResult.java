/*
 * Outcome flags that WifiNetworkManager.addNetwork returns: whether a config was created, and
 * whether enabling succeeded.
 */
package com.galvilio.wam.service;

class AddResult
{
    public boolean added = false;
    public boolean enabled = false;
}
