/*
 * Plain Binder that AceService returns from onBind; it adds no methods.
 */
package com.galvilio.wam.service;

import android.os.Binder;

public class ServiceBinder extends Binder
{

}
