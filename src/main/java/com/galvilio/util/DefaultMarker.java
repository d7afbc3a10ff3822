package com.galvilio.util;

/**
 * The default marker implementation.
 */
public class DefaultMarker implements Marker
{
}
