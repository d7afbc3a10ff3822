package com.galvilio.util;

/**
 * A marker type.
 */
public interface Marker
{
}
