/*
 * Parses a default partner name and a list of partner offers. process joins the offers of every
 * node on the stack into one list and takes the default name from the top node only. buildValue
 * writes both back out.
 */
package com.galvilio.policy.node;

import com.galvilio.policy.PartnerOffer;
import com.galvilio.lib.json.core.model.JsonArray;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.service.ServiceContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Parser for list of partners
 *
 */
public class PartnersNode extends ConfigNode {

	/**
	 * A list, so offers keep their item order and duplicates are kept.
	 */
	private final List<PartnerOffer> partners = new ArrayList<PartnerOffer>();
	private final String defaultName;

	/**
	 * Default constructor
	 */
	public PartnersNode() {
		defaultName = null;
	}

	/**
	 * Constructor
	 *
	 * @param root					JSON data object
	 * @param id					Id of config
	 * @throws JsonException 
	 */
	public PartnersNode(JsonObject root, int id) throws JsonException {
		super(id);

		// "default" is read before "items". A failure in either read, or in any offer, throws
		// JsonException out of the constructor.
		defaultName = root.getString("default");

		final JsonArray items = root.getJsonArray("items");

		for (int i = 0; i < items.length(); i++) {
			partners.add(new PartnerOffer(items.getJsonObject(i)));
		}
	}

	@Override
	public ConfigNode parseNode(JsonObject root, int id) throws JsonException {
		return new PartnersNode(root, id);
	}

	@Override
	public void process(Stack<ConfigNode> ctx) {
		final List<PartnerOffer> partners = new ArrayList<PartnerOffer>();
		// Iterates without popping, so the stack is left as it was. Iteration runs from the bottom
		// of the stack to the top: for a stack A (bottom), B (top), A's offers come first and the
		// default is B's. The stack must be non-empty, because peek on an empty stack throws.
		for (ConfigNode node : ctx) {
			partners.addAll(((PartnersNode) node).partners);
		}

		// push the combined partner list
		ServiceContext.getInstance().getNetworkState().setPartnerOffers(partners);

		// push default partner name
		ServiceContext.getInstance().getNetworkState().setDefaultProvider(((PartnersNode) ctx.peek()).defaultName);
	}

	@Override
	public String getTypeName() {
		return "partners";
	}

	@Override
	protected JsonObject buildValue() {
		JsonObject root = new JsonObject();

		try {
			JsonArray children = new JsonArray();
			for (PartnerOffer offer : partners) {
				children.put(offer);
			}
			root.put("items", children);
			// Written after the items, so a failure writing the items also leaves the default out.
			root.put("default", defaultName);
		}
		catch (JsonException e) {
		}

		return root;
	}
}
