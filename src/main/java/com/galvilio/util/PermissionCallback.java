package com.galvilio.util;

/**
 * Callback type used by the PermissionHelper.
 */
public interface PermissionCallback
{
}
