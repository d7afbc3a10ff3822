package com.galvilio.wam.ui.fragments;

/**
 * Provides checks against the current Policy.
 */
interface PolicyChecker {
    /**
     * Indicates if a feature is enabled on the device by the Policy.
     *
     * @param key Feature key.
     *
     * @return Whether the feature is enabled on the device given the current Policy.
     */
    boolean isAllowed(String key);

    /**
     * Indicates if a feature is enforced on the device by the Policy.
     *
     * @param key Feature key.
     *
     * @return Whether the feature is enforced on the device given the current Policy.
     */
    boolean isForced(String key);
}
