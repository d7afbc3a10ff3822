/*
 * Wraps a URL setting whose JSON form is an object with a "value" string; that string is turned
 * into a Url, and buildValue writes url.toString() back under the same key. When processed, the
 * top node's Url goes to ServiceHub.connectionController as the portal URL, tagged with the node's
 * isIdNonPositive() flag.
 */
package com.galvilio.f.d.a.portal;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.node.ConfigNode;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.Tagged;
import com.galvilio.util.Url;

import java.util.Stack;

public class UrlCheck extends ConfigNode
{
    private final Url url;

    public UrlCheck(JsonObject json, int intId) throws JsonException
    {
        super(intId);

        String value=json.getString("value");
        url=new Url(value);
    }

    public UrlCheck(String value)
    {
        this.url=new Url(value);
    }

    @Override
    public ConfigNode parseNode(JsonObject json, int intId) throws JsonException
    {
        return new UrlCheck(json, intId);
    }

    @Override
    public void process(Stack<ConfigNode> toProcess)
    {
        // Only a UrlCheck on top of the stack is consumed; an empty stack, or any other node on
        // top, leaves the stack as it was.
        if(!toProcess.isEmpty() && toProcess.peek() instanceof UrlCheck){
            UrlCheck node=(UrlCheck)toProcess.pop();
            ServiceHub.connectionController.setPortalUrl(new Tagged<>(node.getUrl(), node.isIdNonPositive()));
        }
    }

    @Override
    public String getTypeName()
    {
        return "portalCheck.url";
    }

    @Override
    protected JsonObject buildValue()
    {
        JsonObject json=new JsonObject();

        try {
            json.put("value", url.toString());
        } catch(JsonException ex){}

        return json;
    }

    public Url getUrl(){
        return url;
    }
}
