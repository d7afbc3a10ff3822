package com.galvilio.util;

/** See the PermissionHelper class for proper description of this value. */
public enum PermissionResult
{
    Granted,
    /**
     * Only requestPermissions returns this; the final answer comes from handleResult.
     */
    Requesting,
    Denied,
    DeniedNeverAskAgain
}
