/*
 * Writes and reads EAP settings on the WifiEnterpriseConfig held in WifiConfiguration's
 * enterpriseConfig field. It puts strings straight into that object's private mFields map, under
 * key names read from the class's static constants. The constructor reflects those constants, the
 * map field, a getFieldValue method and the enterpriseConfig field, and throws
 * UnsupportedOperationException when a required one is missing. applyCredentials writes into the
 * map according to the network's auth type, while getEapType reads back through getFieldValue
 * rather than the map.
 */
package com.galvilio.wam.service.eap;

import android.net.wifi.WifiConfiguration;

import com.galvilio.policy.AuthType;
import com.galvilio.policy.KnownNetwork;
import com.galvilio.policy.WifiNetwork;
import com.galvilio.service.ServiceContext;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

public class ReflectionEnterpriseConfigurator implements EnterpriseConfigurator
{
    /**
     * Key names copied from WifiEnterpriseConfig's static constants. Only eapKey is required; the
     * PEAP keys are checked on use, and oppKeyCachingKey is written only when present.
     */
    private String eapKey = null;    
    private String phase2Key = null;
    private String identityKey = null;
    private String passwordKey = null;
    private String oppKeyCachingKey = null;
    private Field enterpriseConfigField = null;
    private Method getFieldValueMethod = null;
    private Field fieldsField = null;

    public ReflectionEnterpriseConfigurator()
    {
        try
        {
            Class<?> c = Class.forName("android.net.wifi.WifiEnterpriseConfig");
            Field[] fields = c.getDeclaredFields();
            Method[] methods = c.getDeclaredMethods();

            // getDeclaredFields includes private members, hence setAccessible before reading;
            // get(null) reads each constant as a static field.
            for (Field f : fields)
            {
                if (f.getName().equals("EAP_KEY"))
                {
                    f.setAccessible(true);
                    eapKey = (String)f.get(null);
                    continue;
                }

                if (f.getName().equals("PHASE2_KEY"))
                {
                    f.setAccessible(true);
                    phase2Key = (String)f.get(null);
                    continue;
                }

                if (f.getName().equals("IDENTITY_KEY"))
                {
                    f.setAccessible(true);
                    identityKey = (String)f.get(null);
                    continue;
                }

                if (f.getName().equals("PASSWORD_KEY"))
                {
                    f.setAccessible(true);
                    passwordKey = (String)f.get(null);
                    continue;
                }

                if (f.getName().equals("OPP_KEY_CACHING"))
                {
                    f.setAccessible(true);
                    oppKeyCachingKey = (String)f.get(null);
                    continue;
                }

                // mFields is kept as a Field rather than a value because each WifiEnterpriseConfig
                // instance has its own map.
                if (f.getName().equals("mFields"))
                {
                    f.setAccessible(true);
                    fieldsField = f;
                    continue;
                }
            }

            // A two-argument getFieldValue wins, else the first one found is kept. getEapType
            // calls it with a key and a default string.
            for ( Method m : methods )
            {
                if (m.getName().trim().equals("getFieldValue")
                        && (getFieldValueMethod == null || m.getParameterTypes().length == 2))
                {
                    m.setAccessible(true);
                    getFieldValueMethod = m;
                    if (m.getParameterTypes().length == 2)
                    {
                        break;
                    }
                }
            }


            // enterpriseConfig is looked up among public fields only.
            Class<?> cc = Class.forName("android.net.wifi.WifiConfiguration");
            Field[] fs = cc.getFields();

            for (Field f : fs)
            {
                if (f.getName().equals("enterpriseConfig"))
                {
                    enterpriseConfigField = f;
                    break;
                }
            }
        }
        catch (Exception e)
        {
            // Do nothing
        }

        // Exceptions above were swallowed, so these checks decide whether the class is usable. The
        // PEAP keys and the key-caching key may still be null.
        if (    eapKey == null
                || enterpriseConfigField == null
                || getFieldValueMethod == null
                || fieldsField == null )
        {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public WifiConfiguration applyCredentials(WifiConfiguration config, WifiNetwork network)
    {
        try
        {
            // The map is changed in place, so the changes land in the WifiEnterpriseConfig owned
            // by config without calling any setter.
            Object o = enterpriseConfigField.get(config);
            HashMap hm = (HashMap)fieldsField.get(o);

            // Types are compared by index. AKA and SIM only set the EAP method key; any other type
            // leaves the map untouched and returns config.
            if (network.l2AuthType.getIndex() == AuthType.AKA.getIndex())
            {
                hm.put(eapKey, "AKA");
            }
            else if (network.l2AuthType.getIndex() == AuthType.SIM.getIndex())
            {
                hm.put(eapKey, "SIM");
            }
            else if ((network.l2AuthType.getIndex() == AuthType.PEAP_GTC.getIndex())
                    || (network.l2AuthType.getIndex() == AuthType.PEAP_MSCHAP.getIndex()))
            {
                // Checked before any write, so a rejected PEAP network leaves the map as it was.
                if (phase2Key == null || identityKey == null || passwordKey == null)
                {
                    return null;
                }

                KnownNetwork kn = ServiceContext.getInstance().getConnectionState().findConnectionFor(network);
                String userName = kn.getUsernameForActiveRealm();
                String userPassword = kn.getActivePassword();

                // Credentials are wrapped in double quotes below, so one containing a quote is
                // refused. For example, user alice is stored as "alice" with the quotes included.
                if (userName == null || userName.length() < 1 || userName.contains("\"")
                        || userPassword == null || userPassword.length() < 1 || userPassword.contains("\""))
                {
                    return null;
                }

                // The EAP method is written only after the credentials are validated.
                hm.put(eapKey, "PEAP");

                // Opportunistic key caching is switched on with "1" for PEAP only, and only when
                // its constant was found.
                if (oppKeyCachingKey != null)
                {
                    hm.put(oppKeyCachingKey, "1");
                }

                // Unlike the EAP method, the inner method and the credentials are stored quoted.
                if (network.l2AuthType.getIndex() == AuthType.PEAP_GTC.getIndex())
                {
                    hm.put(phase2Key, "\"auth=GTC\"");
                }
                else
                {
                    hm.put(phase2Key, "\"auth=MSCHAPV2\"");
                }

                hm.put(identityKey, "\"" + userName + "\"");
                hm.put(passwordKey, "\"" + userPassword + "\"");
            }
        }
        catch (Exception e)
        {
            // Any write already made before the failure stays in the map even though null is
            // returned.
            e.printStackTrace();
            return null;
        }

        return config;
    }

    @Override
    public AuthType getEapType (WifiConfiguration config)
    {
        AuthType type = AuthType.NONE;

        try {
            // The empty string is passed as the default value for the EAP key.
            String value = (String)getFieldValueMethod.invoke(enterpriseConfigField.get(config), eapKey, "");

            if ("PEAP".equals(value))
            {
                // For PEAP the inner method decides the type; any phase2 other than the two plain
                // strings leaves NONE.
                String phase2 = (String)getFieldValueMethod.invoke(enterpriseConfigField.get(config), phase2Key, "");

                if ("auth=GTC".equals(phase2))
                {
                    type = AuthType.PEAP_GTC;
                }
                else if ("auth=MSCHAPV2".equals(phase2))
                {
                    type = AuthType.PEAP_MSCHAP;
                }
            }
            else
            {
                // Other values are looked up in lower case, so "AKA" becomes "aka"; an unmapped
                // value gives NONE.
                type = AuthType.fromString(value.toLowerCase());

                if (type == null)
                {
                    type = AuthType.NONE;
                }
            }
        }
        catch (Exception e) {
            // Reflection failures and a null value end here with NONE.
            type = AuthType.NONE;
        }

        return type;
    };
}
