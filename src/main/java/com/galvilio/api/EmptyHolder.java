/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.galvilio.api;

class EmptyHolder {}
