/*
 * Defines a final class with no members, so there is nothing in it to read.
 */
package com.galvilio.wam.resources;

public final class Attrs {
}
