/*
 * Declares a final class with no fields, methods or state.
 */
package com.galvilio.wam.resources2;

public final class EmptyStub
{

}
