/*
 * Describes one routing rule: a scheduler, optionally with an integer argument, plus optional
 * filters for protocol, source and destination address, prefix length, port, and app id. A rule is
 * built either from JSON or from a scheduler name and app id. It is written back to JSON with
 * every null field left out, and compared by value. Scheduler text starting with priority. is
 * split into the name priority and an argument parsed from the rest; toJson and getSchedulerName
 * join the two again. The mutable rank takes part in equals and hashCode.
 */
package com.galvilio.routing.policy;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.lib.json.core.model.TextProvider;
import com.galvilio.util.IntValue;

import java.net.InetAddress;

public class RoutingPolicy implements TextProvider
{
    /**
     * Holds priority when the input began with priority., and the whole input text otherwise.
     */
    public final String scheduler;
    /**
     * Non-null only for the priority. form, where it holds the value parsed from the text after
     * the dot.
     */
    public final IntValue schedulerArg;
    public final IntValue protocol;
    public final InetAddress sourceIp;
    public final IntValue sourcePrefixLength;
    public final IntValue sourcePort;
    public final InetAddress destIp;
    public final IntValue destPrefixLength;
    public final IntValue destPort;
    public final String appId;

    /**
     * Every constructor leaves this at 0, and it is set from outside. Because equals and hashCode
     * use it, changing it while the policy is a key in a hash-based collection changes its hash.
     */
    public int rank;

    public RoutingPolicy(JsonObject obj)
            throws JsonException
    {
        String params = obj.getString("scheduler");
        // indexOf equal to 0 means the text starts with priority., and substring(9) skips those
        // nine characters. So priority.3 gives the scheduler priority and an argument parsed from
        // 3. Any other text is kept whole, with a null argument.
        if (params.indexOf("priority.") == 0)
        {
            this.scheduler = "priority";
            this.schedulerArg = new IntValue(IntValue.parseValue(params.substring(9)));
        }
        else
        {
            this.scheduler = params;
            this.schedulerArg = null;
        }

        // Each optional integer key is wrapped in IntValue only when present and is otherwise
        // null. The same pattern repeats for the prefix lengths and ports.
        if (obj.has("protocol"))
        {
            this.protocol = new IntValue(obj.getInt("protocol"));
        }
        else
        {
            this.protocol = null;
        }

        InetAddress addr = null;
        // Any exception, whether from a missing key or a failed lookup, is swallowed and leaves
        // sourceIp null. InetAddress.getByName takes a literal address without a lookup, but
        // resolves a host name over the network.
        try
        {
            addr = InetAddress.getByName(obj.getString("sourceIp"));
        }
        catch (Exception e)
        {
        }
        this.sourceIp = addr;

        if (obj.has("sourcePrefixLength"))
        {
            this.sourcePrefixLength = new IntValue(obj.getInt("sourcePrefixLength"));
        }
        else
        {
            this.sourcePrefixLength = null;
        }

        if (obj.has("sourcePort"))
        {
            this.sourcePort = new IntValue(obj.getInt("sourcePort"));
        }
        else
        {
            this.sourcePort = null;
        }

        // addr is reset, so a failed destination lookup cannot inherit the source address.
        addr = null;
        try
        {
            addr = InetAddress.getByName(obj.getString("destIp"));
        }
        catch (Exception e)
        {
        }
        this.destIp = addr;

        if (obj.has("destPrefixLength"))
        {
            this.destPrefixLength = new IntValue(obj.getInt("destPrefixLength"));
        }
        else
        {
            this.destPrefixLength = null;
        }

        if (obj.has("destPort"))
        {
            this.destPort = new IntValue(obj.getInt("destPort"));
        }
        else
        {
            this.destPort = null;
        }

        if (obj.has("appId"))
        {
            this.appId = obj.getString("appId");
        }
        else
        {
            this.appId = null;
        }
    }

    /**
     * Builds a rule with no address or port filters, splitting the scheduler by the same priority.
     * rule as the JSON constructor. A null scheduler throws NullPointerException at indexOf.
     */
    public RoutingPolicy(String scheduler, IntValue proto, String appId)
    {
        if (scheduler.indexOf("priority.") == 0)
        {
            this.scheduler = "priority";
            this.schedulerArg = new IntValue(IntValue.parseValue(scheduler.substring(9)));
        }
        else
        {
            this.scheduler = scheduler;
            this.schedulerArg = null;
        }

        this.appId = appId;
        this.protocol = proto;
        this.sourceIp = null;
        this.sourcePrefixLength = null;
        this.sourcePort = null;
        this.destIp = null;
        this.destPrefixLength = null;
        this.destPort = null;
    }

    /**
     * Same as the three-argument form with a null protocol.
     */
    public RoutingPolicy(String scheduler, String appId)
    {
        this(scheduler, null, appId);
    }

    @Override
    public String toJson()
    {
        JsonObject result = new JsonObject();
        try
        {
            // Rejoins a split scheduler as name.arg. For example, the name priority with an
            // argument whose toString is 3 is written as priority.3, which the constructor splits
            // again.
            if (this.schedulerArg == null)
            {
                result.put("scheduler", this.scheduler);
            }
            else
            {
                result.put("scheduler", this.scheduler + "." + this.schedulerArg.toString());
            }
            if (this.protocol != null)
            {
                // protocol is put as the IntValue object itself, while the prefix lengths and
                // ports below are put as their getValue results.
                result.put("protocol", this.protocol);
            }
            if (this.sourceIp != null)
            {
                // Addresses are written as numeric text by getHostAddress, so a rule read from a
                // host name writes back the resolved address.
                result.put("sourceIp", this.sourceIp.getHostAddress());
            }
            if (this.sourcePrefixLength != null)
            {
                result.put("sourcePrefixLength", this.sourcePrefixLength.getValue());
            }
            if (this.sourcePort != null)
            {
                result.put("sourcePort", this.sourcePort.getValue());
            }
            if (this.destIp != null)
            {
                result.put("destIp", this.destIp.getHostAddress());
            }
            if (this.destPrefixLength != null)
            {
                result.put("destPrefixLength", this.destPrefixLength.getValue());
            }
            if (this.destPort != null)
            {
                result.put("destPort", this.destPort.getValue());
            }
            if (this.appId != null)
            {
                result.put("appId", this.appId);
            }
        }
        catch (JsonException e)
        {
        }
        // If a put throws JsonException, the object holds only the keys put before it.
        return result.toString();
    }

    /**
     * Returns the combined name in the same "name.arg" form that toJson writes.
     */
    public String getSchedulerName()
    {
        String retVal = this.scheduler;

        if (this.schedulerArg != null)
        {
            retVal += "." + this.schedulerArg;
        }

        return retVal;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (obj == null)
        {
            return false;
        }

        // getClass is used rather than instanceof, so an instance of a subclass never equals a
        // plain RoutingPolicy.
        if (getClass() != obj.getClass())
        {
            return false;
        }

        RoutingPolicy other = (RoutingPolicy) obj;

        // Fields are compared in a fixed order, and the first difference returns false. A null
        // field equals only a null field on the other side.
        if (this.rank != other.rank)
        {
            return false;
        }

        if (!this.scheduler.equals(other.scheduler))
        {
            return false;
        }

        if (this.schedulerArg == null)
        {
            if (other.schedulerArg != null)
            {
                return false;
            }
        }
        else if (!this.schedulerArg.equals(other.schedulerArg))
        {
            return false;
        }

        if (this.protocol == null)
        {
            if (other.protocol != null)
            {
                return false;
            }
        }
        else if (!this.protocol.equals(other.protocol))
        {
            return false;
        }

        if (this.sourceIp == null)
        {
            if (other.sourceIp != null)
            {
                return false;
            }
        }
        else if (!this.sourceIp.equals(other.sourceIp))
        {
            return false;
        }

        if (this.sourcePrefixLength == null)
        {
            if (other.sourcePrefixLength != null)
            {
                return false;
            }
        }
        else if (!this.sourcePrefixLength.equals(other.sourcePrefixLength))
        {
            return false;
        }

        if (this.sourcePort == null)
        {
            if (other.sourcePort != null)
            {
                return false;
            }
        }
        else if (!this.sourcePort.equals(other.sourcePort))
        {
            return false;
        }

        if (this.destIp == null)
        {
            if (other.destIp != null)
            {
                return false;
            }
        }
        else if (!this.destIp.equals(other.destIp))
        {
            return false;
        }

        if (this.destPrefixLength == null)
        {
            if (other.destPrefixLength != null)
            {
                return false;
            }
        }
        else if (!this.destPrefixLength.equals(other.destPrefixLength))
        {
            return false;
        }

        if (this.destPort == null)
        {
            if (other.destPort != null)
            {
                return false;
            }
        }
        else if (!this.destPort.equals(other.destPort))
        {
            return false;
        }

        if (this.appId == null)
        {
            if (other.appId != null)
            {
                return false;
            }
        }
        else if (!this.appId.equals(other.appId))
        {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode()
    {
        // Standard fold: each step multiplies the running value by 31 and adds the next field's
        // hash, using 0 for null. For example, rank 2 gives 31*1+2 = 33 before scheduler is folded
        // in.
        final int prime = 31;

        int result = 1;

        // Hashes the same fields as equals except schedulerArg. Rules that differ only there share
        // a hash but stay unequal, which still keeps equal objects at equal hashes.
        result = prime * result + this.rank;
        result = prime * result + this.scheduler.hashCode();
        result = prime * result + (this.protocol == null ? 0 : this.protocol.hashCode());
        result = prime * result + (this.sourceIp == null ? 0 : this.sourceIp.hashCode());
        result = prime * result + (this.sourcePrefixLength == null ? 0 : this.sourcePrefixLength.hashCode());
        result = prime * result + (this.sourcePort == null ? 0 : this.sourcePort.hashCode());
        result = prime * result + (this.destIp == null ? 0 : this.destIp.hashCode());
        result = prime * result + (this.destPrefixLength == null ? 0 : this.destPrefixLength.hashCode());
        result = prime * result + (this.destPort == null ? 0 : this.destPort.hashCode());
        result = prime * result + (this.appId == null ? 0 : this.appId.hashCode());

        return result;
    }
}
