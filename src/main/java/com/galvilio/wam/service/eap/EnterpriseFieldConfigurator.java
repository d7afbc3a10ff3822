/*
 * Writes and reads EAP settings through reflection over WifiConfiguration's public eap, phase2,
 * identity and password fields, each holding an instance of the nested EnterpriseField class. That
 * class's value and setValue methods are looked up once. The constructor throws when the eap field
 * or either accessor is missing, so an instance exists only when at least the EAP method can be
 * set. applyCredentials fills the fields from the network's auth type and the stored credentials
 * of its known connection, and getEapType reads them back and maps the strings to an AuthType.
 */
package com.galvilio.wam.service.eap;

import android.net.wifi.WifiConfiguration;

import com.galvilio.policy.AuthType;
import com.galvilio.policy.KnownNetwork;
import com.galvilio.policy.WifiNetwork;
import com.galvilio.service.ServiceContext;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class EnterpriseFieldConfigurator implements EnterpriseConfigurator
{
    /**
     * Set by the constructor. Afterwards eapField and both methods are non-null, while phase2,
     * identity and password may stay null and are checked only on the PEAP path.
     */
    private Field eapField = null;
    private Field phase2Field = null;
    private Field identityField = null;
    private Field passwordField = null;
    private Method getValueMethod = null;
    private Method setValueMethod = null;

    public EnterpriseFieldConfigurator()
    {
        Class<?> enterpriseField = null;

        try
        {
            // getClasses and getFields return public members only, including inherited ones.
            Class<?>[] cs = WifiConfiguration.class.getClasses();
            Field[] fs = WifiConfiguration.class.getFields();

            for (Class<?> c : cs)
            {
                // The nested class is matched by its binary name, with $ separating it from
                // WifiConfiguration.
                if (c.getName().equals("android.net.wifi.WifiConfiguration$EnterpriseField"))
                {
                    enterpriseField = c;
                    break;
                }
            }

            for (Field f : fs)
            {
                if (f.getName().equals("eap"))
                {
                    eapField = f;
                    continue;
                }

                if (f.getName().equals("phase2"))
                {
                    phase2Field = f;
                    continue;
                }

                if (f.getName().equals("identity"))
                {
                    identityField = f;
                    continue;
                }

                if (f.getName().equals("password"))
                {
                    passwordField = f;
                    continue;
                }
            }

            if (enterpriseField != null)
            {
                for (Method m : enterpriseField.getMethods())
                {
                    // getMethods also lists inherited public methods; if several share a name, the
                    // last one listed is kept.
                    if (m.getName().trim().equals("value"))
                    {
                        getValueMethod = m;
                    }

                    if (m.getName().trim().equals("setValue"))
                    {
                        setValueMethod = m;
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Do nothing
        }

        // Reflection failures above were swallowed, so this check alone decides whether the
        // instance is usable. Throwing here lets the factory move on to the next configurator.
        if (    eapField == null
                || getValueMethod == null
                || setValueMethod == null )
        {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Mutates config and returns that same object, or returns null when a PEAP prerequisite fails
     * or any reflective call throws. Auth types other than AKA, SIM and the two PEAP variants
     * return config unchanged.
     */
    @Override
    public WifiConfiguration applyCredentials(WifiConfiguration config, WifiNetwork network)
    {
        try
        {
            // Types are compared by index. AKA and SIM need no user credentials, so only the EAP
            // method is set.
            if (network.l2AuthType.getIndex() == AuthType.AKA.getIndex())
            {
                setValueMethod.invoke(eapField.get(config), "AKA");
            }
            else if (network.l2AuthType.getIndex() == AuthType.SIM.getIndex())
            {
                setValueMethod.invoke(eapField.get(config), "SIM");
            }
            else if ((network.l2AuthType.getIndex() == AuthType.PEAP_GTC.getIndex())
                    || (network.l2AuthType.getIndex() == AuthType.PEAP_MSCHAP.getIndex()))
            {
                // These optional fields are checked before anything is written, so a rejected PEAP
                // network leaves config untouched.
                if (phase2Field == null || identityField == null || passwordField == null)
                {
                    return null;
                }

                // Should findConnectionFor return null, the dereference below throws and the catch
                // returns null.
                KnownNetwork kn = ServiceContext.getInstance().getConnectionState().findConnectionFor(network);
                String userName = kn.getUsernameForActiveRealm();
                String userPassword = kn.getActivePassword();

                if (userName == null || userName.length() < 1
                        || userPassword == null || userPassword.length() < 1)
                {
                    return null;
                }

                // The EAP method is written only after both credentials pass the non-empty check.
                setValueMethod.invoke(eapField.get(config), "PEAP");

                // PEAP_GTC selects GTC as the inner method; PEAP_MSCHAP falls to the else branch
                // and selects MSCHAPV2.
                if (network.l2AuthType.getIndex() == AuthType.PEAP_GTC.getIndex())
                {
                    setValueMethod.invoke(phase2Field.get(config), "auth=GTC");
                }
                else
                {
                    setValueMethod.invoke(phase2Field.get(config), "auth=MSCHAPV2");
                }

                setValueMethod.invoke(identityField.get(config), userName);
                setValueMethod.invoke(passwordField.get(config), userPassword);
            }
        }
        catch (Exception e)
        {
            // Values written before the failure stay on config even though null is returned.
            return null;
        }

        return config;
    }

    @Override
    public AuthType getEapType (WifiConfiguration config)
    {
        // NONE remains the result whenever the value cannot be read or mapped.
        AuthType type = AuthType.NONE;

        try {
            // eapField.get(config) yields the EnterpriseField object, and its value accessor
            // returns the stored string.
            String value = (String) getValueMethod.invoke(eapField.get(config));

            // For PEAP the inner method decides the type; a phase2 other than the two known
            // strings leaves NONE.
            if ("PEAP".equals(value))
            {
                String phase2 = (String) getValueMethod.invoke(phase2Field.get(config));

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
                // Other values are looked up in lower case, so a stored "SIM" is passed as "sim".
                type = AuthType.fromString(value.toLowerCase());

                // If 'value' is null the exception will be thrown
                if (type == null)
                {
                    type = AuthType.NONE;
                }
            }
        }
        catch (Exception e) {
            // Reflection errors, a missing phase2 field and a null eap value all end here.
            type = AuthType.NONE;
        }

        return type;
    };
}
