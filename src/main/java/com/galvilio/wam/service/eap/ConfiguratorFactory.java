/*
 * Picks one EnterpriseConfigurator on first use and caches it in a static field. The field-based
 * configurator is tried first, then the reflection-based one, and NullConfigurator is the last
 * fallback, so getInstance never returns null.
 */
package com.galvilio.wam.service.eap;

public class ConfiguratorFactory
{
    private static EnterpriseConfigurator instance = null;

    /**
     * Each candidate's constructor throws when the members it needs are missing. The catch turns
     * that into null so the next candidate is tried.
     */
    public static EnterpriseConfigurator getInstance()
    {
        if (instance != null)
        {
            return instance;
        }

        try
        {
            instance = new EnterpriseFieldConfigurator();
        }
        catch (Exception e)
        {
            instance = null;
        }

        if (instance == null)
        {
            try
            {
                instance = new ReflectionEnterpriseConfigurator();
            }
            catch (Exception e)
            {
                instance = null;
            }
        }

        if (instance == null)
        {
            instance = new NullConfigurator();
        }

        return instance;
    }
}
