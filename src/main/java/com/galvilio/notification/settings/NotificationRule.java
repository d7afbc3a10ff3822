/*
 * Parses one notification rule: a type, a set of locations, an optional set of options, a
 * localised title, an optional summary and body, and an optional link. NotificationsSetting
 * creates one rule per item and reads these fields when building its Policy objects. toJson writes
 * the rule back out as JSON text.
 */
package com.galvilio.notification.settings;

import com.galvilio.lib.json.core.model.JsonArray;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.lib.json.core.model.TextProvider;
import com.galvilio.policy.LocaleStrings;
import com.galvilio.policy.NotificationFlag;
import com.galvilio.policy.NotificationType2;
import com.galvilio.policy.NotificationType;

import java.util.HashSet;
import java.util.Set;

class NotificationRule implements TextProvider
{
  final NotificationsSetting owner;
  public final NotificationType type;
  /**
   * Both are HashSets, so a value repeated in the JSON is kept once and the order written by
   * toJson can differ from the input.
   */
  public final Set<NotificationType2> locations;
  public final Set<NotificationFlag> options;
  public final LocaleStrings title, summary, body;
  public final String link;

  public NotificationRule(NotificationsSetting owner, JsonObject jo) throws JsonException {
    this.owner = owner;

    locations = new HashSet<NotificationType2>();
    options = new HashSet<NotificationFlag>();

    type = NotificationType.fromString(jo.getString("notificationType"));

    JsonArray locationsJa = jo.getJsonArray("locations");

    for (int i = 0; i < locationsJa.length(); i++){
      locations.add(NotificationType2.fromString(locationsJa.getString(i)));
    }

    // When "options" is absent the set stays empty rather than null.
    if (jo.has("options")) {
      JsonArray optionsJa = jo.getJsonArray("options");

      for (int i = 0; i < optionsJa.length(); i++) {
        options.add(NotificationFlag.fromString(optionsJa.getString(i)));
      }
    }

    title = new LocaleStrings(jo.getJsonObject("title"));

    // The title is read without a check, but summary, body and link each become null when their
    // key is absent.
    if (jo.has("summary")) {
      summary = new LocaleStrings(jo.getJsonObject("summary"));
    } else {
      summary = null;
    }

    if (jo.has("body")) {
      body = new LocaleStrings(jo.getJsonObject("body"));
    } else {
      body = null;
    }

    if (jo.has("link")) {
      link = jo.getString("link");
    } else {
      link = null;
    }
  }

  @Override
  public String toJson() {
    JsonObject ret = new JsonObject();

    try {
      ret.put("notificationType", type.toString());

      JsonArray ja = new JsonArray();
      for (NotificationType2 loc: locations)
      {
        ja.put(loc);
      }
      ret.put("locations", ja);

      ja = new JsonArray();

      for (NotificationFlag f: options)
      {
        ja.put(f);
      }

      // Options are written even when the set is empty, giving an empty array.
      ret.put("options", ja);

      ret.put("title", title);
      // Summary, body and link may be null here when they were absent from the parsed JSON.
      ret.put("summary", summary);
      ret.put("body", body);
      ret.put("link", link);
    } catch (JsonException e){}

    return ret.toString();
  }
}
