/*
 * Base class for probers whose check runs in native code. The InterfaceProberNative library is
 * loaded when the class initializes.
 */
package com.galvilio.quality;

import com.galvilio.policy.NetworkType2;

public abstract class InterfaceProberNative extends InterfaceProber
{
    public InterfaceProberNative(NetworkType2 interfaceType)
    {
        super(interfaceType);
    }

    protected synchronized native int nativeDoCheck(CheckConfig config, CheckResult result);

    static
    {
        System.loadLibrary("InterfaceProberNative");
    }
}
