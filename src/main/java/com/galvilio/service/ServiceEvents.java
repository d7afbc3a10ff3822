/*
 * Empty type used as ServiceController's observer type.
 */
package com.galvilio.service;

public class ServiceEvents {

}
