/*
 * Declares an empty package-private class with no members.
 */
package com.galvilio.wam.ui;

class NavigationStub
{

}
