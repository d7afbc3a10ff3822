/*
 * Abstract store of provider and offer state that notifies ProviderListener observers of changes.
 * Single values sit in ObjectState notifiers, each tied to one listener method; these include the
 * provider name, network list, enabled flag, default provider and request tags. The offer map,
 * resolved providers and plans are plain fields whose setters call observers directly while
 * holding the observers lock. Lookups run from a package name to its PartnerOffer, falling back to
 * the default provider's offer, then from that offer's category to an OfferCategory.
 */
package com.galvilio.connectivity;

import com.galvilio.policy.ExternalLink;
import com.galvilio.policy.OfferCategory;
import com.galvilio.policy.PartnerOffer;
import com.galvilio.policy.UrlLink;
import com.galvilio.policy.UsageThreshold;
import com.galvilio.util.IntValue;
import com.galvilio.util.JsonBoolean;
import com.galvilio.util.ObjectState;
import com.galvilio.util.ObjectUtil;
import com.galvilio.util.ObserverList;
import com.galvilio.util.ReadOnlyList;
import com.galvilio.util.ReadOnlySet;
import com.galvilio.util.SortedList;
import com.galvilio.util.Tagged;
import com.galvilio.util.WrappedCollection;
import com.galvilio.util.WrappedMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ProviderManager extends ObserverList<ProviderListener> {
    private ObjectState providerName = new ProviderNameNotifier(this, null);
    /**
     * Protected so subclasses can read and set it directly; it starts null, so getNetworks returns
     * null until setNetworks runs.
     */
    protected ObjectState networks = new NetworksNotifier(this, null);
    /**
     * Starts true, so isEnabled has a value before setNetworks is first called.
     */
    protected ObjectState enabled = new EnabledNotifier(this, new JsonBoolean(true));
    private ObjectState defaultProvider = new DefaultProviderNotifier(this, null);

    /**
     * Null until setResolvedProviders runs, and getProviderKeys and getModels need it set.
     */
    private Map<String, OfferCategory> resolvedProviders = null;
    /**
     * Null until setPlans runs, so getPlans can return null.
     */
    private SortedList<UsageThreshold> plans = null;
    /**
     * Sorted copy of the resolved providers' values, rebuilt by setResolvedProviders and exposed
     * by getModelSelector.
     */
    private SortedList<OfferCategory> models = null;
    private ObjectState serviceMap = new ServiceMapNotifier(this, null);
    private ObjectState wifiRequest = new WifiNotifier(this, null);
    private ObjectState mobileRequest = new MobileNotifier(this, null);
    /**
     * Set through setLteRequest; its notifier calls onRoamingStateChanged.
     */
    private ObjectState lteRequest = new RoamingStateNotifier(this, null);
    /**
     * Set through setBluetoothRequest; its notifier calls onLteChanged.
     */
    private ObjectState bluetoothRequest = new LteNotifier(this, null);
    /**
     * Starts holding a tagged true value instead of null, so getRoamingRequest returns a value
     * from the start.
     */
    private ObjectState roamingRequest = new RoamingNotifier(this, new Tagged<JsonBoolean>(new JsonBoolean(true), true));
    private ObjectState selectedName = new SelectionNotifier(this, null);

    /**
     * Offers keyed by partner package; setPartnerOffers replaces the whole map rather than editing
     * it.
     */
    private Map<String, PartnerOffer> priorities = new HashMap<String, PartnerOffer>();

    public String getProviderName() {
        return (String) providerName.getValue();
    }

    /**
     * Uses getCategory, which has no default fallback. Names without their own offer are dropped,
     * so the result can be shorter than the input; repeated categories are kept.
     */
    public Collection<String> resolveNames(Collection<String> targets) {
        Collection<String> names = new ArrayList<String>(targets.size());

        for (String name : targets) {
            String category = getCategory(name);

            if (category != null) {
                names.add(category);
            }
        }

        return names;
    }

    public void setMobileRequest(Tagged<IntValue> request) {
        mobileRequest.setValue(request);
    }

    public void setProviderName(String providerName) {
        this.providerName.setValue(providerName);
    }

    public void setPartnerOffers(List<PartnerOffer> items) {
        // Rebuilds only when the size differs or some item is not already a stored offer; for
        // example, the same offers in another order change nothing and fire no callbacks.
        if (items.size() != priorities.size() || !priorities.values().containsAll(items)) {
            Map<String, PartnerOffer> list = new HashMap<String, PartnerOffer>();

            for (PartnerOffer item : items) {
                // The first offer for a partner wins; later offers for the same partner are
                // dropped.
                if (!list.containsKey(item.partner)) {
                    list.put(item.partner, item);
                 }
            }

            priorities = list;
            // refreshProviders runs before any onPartnersChanged callback.
            refreshProviders();

            synchronized (observers) {
                for (int i = 0; i < observers.size(); i++) {
                    observers.get(i).onPartnersChanged();
                }
            }
        }
    }

    public void setNetworks(List<UrlLink> networks, boolean flag) {
        this.enabled.setValue(new JsonBoolean(flag));
        this.networks.setValue(networks);
    }

    public void setResolvedProviders(Map<String, OfferCategory> keyMap) {
        // Passing the same map, or an equal one, does nothing. Otherwise keyMap must not be null,
        // because its values are iterated next.
        if (resolvedProviders != keyMap) {
            if (resolvedProviders == null || !resolvedProviders.equals(keyMap)) {
                resolvedProviders = keyMap;

                // Built fresh each time, so models holds exactly the new map's values, in the
                // order insertSorted gives.
                models = new SortedList<OfferCategory>();

                for (OfferCategory model : resolvedProviders.values()) {
                    models.insertSorted(model);
                }

                synchronized (observers) {
                    for (ProviderListener observer : observers) {
                        observer.onModelsChanged();
                    }
                }
            }
        }
    }

    public void setLteRequest(Tagged<IntValue> lteRequest) {
        this.lteRequest.setValue(lteRequest);
    }

    public void setDefaultProvider(String pkg) {
        defaultProvider.setValue(pkg);
    }

    public void setPlans(List<UsageThreshold> plans) {
        // Always builds a fresh sorted list and calls onPlansChanged, even when the plans have not
        // changed.
        SortedList<UsageThreshold> result = new SortedList<UsageThreshold>();

        for (UsageThreshold plan : plans) {
            result.insertSorted(plan);
        }

        this.plans = result;
        synchronized (observers) {
            for (ProviderListener callback : observers) {
                callback.onPlansChanged();
            }
        }
    }

    public void setServiceMap(Map<String, ExternalLink> map) {
        this.serviceMap.setValue(map);
    }

    public abstract List<String> getProviderList();

    public WrappedMap<String, PartnerOffer> getPriorities() {
        return new WrappedMap<String, PartnerOffer>(priorities);
    }

    public String getCategory(String packageName) {
        // Unlike findOffer, there is no default-provider fallback here.
        PartnerOffer bucket = priorities.get(packageName);
        return (bucket != null) ? bucket.category : null;
    }

    public void setBluetoothRequest(Tagged<IntValue> bluetoothRequest) {
        this.bluetoothRequest.setValue(bluetoothRequest);
    }

    /**
     * A NullPointerException, from no offer for the package or its default, or from
     * resolvedProviders being unset, falls back to resolving the default provider's package once;
     * when that fails too, the result is null.
     */
    public OfferCategory resolveProvider(String packageName) {
        OfferCategory provider;

        try {
            PartnerOffer bucket = findOffer(packageName);
            // Because findOffer already tries the default provider's offer, the catch runs only
            // when neither offer exists or resolvedProviders is null. A category missing from the
            // map just yields null, since get does not throw.
            provider = resolvedProviders.get(bucket.category);
        }

        catch (NullPointerException e) {
            // For example, with no offer for "x" and none for default "d": the lookup throws, "x"
            // differs from "d", so resolveProvider("d") runs; it throws too, "d" matches the
            // default, and null is returned after two levels.
            provider = ObjectUtil.equalsSafe(packageName, getDefaultProvider())
                    ? null : resolveProvider(getDefaultProvider());
        }

        return provider;
    }

    public void setRoamingRequest(Tagged<JsonBoolean> roamingRequest) {
        this.roamingRequest.setValue(roamingRequest);
    }

    public abstract void refreshProviders();

    public List<UrlLink> getNetworks() {
        return (List<UrlLink>) networks.getValue();
    }

    public PartnerOffer findOffer(String packageName) {
        PartnerOffer bucket = priorities.get(packageName);
        // Null when neither the package nor the default provider has an offer.
        return (bucket != null) ? bucket : priorities.get(getDefaultProvider());
    }

    public boolean isEnabled() {
        return ((JsonBoolean) enabled.getValue()).getValue();
    }

    public abstract void selectProvider(String pkg);

    public String getDefaultProvider() {
        return (String) defaultProvider.getValue();
    }

    public ReadOnlySet<String> getProviderKeys() {
        return new ReadOnlySet<String>(resolvedProviders.keySet());
    }

    public WrappedCollection<OfferCategory> getModels() {
        // Wraps resolvedProviders' values in map order; getModelSelector gives the sorted copy
        // instead.
        return new WrappedCollection<OfferCategory>(resolvedProviders.values());
    }

    public List<UsageThreshold> getPlans() {
        return plans;
    }

    public WrappedMap<String, ExternalLink> getServiceMap() {
        // The wrapped map is null until setServiceMap has been called.
        return new WrappedMap<String, ExternalLink>((Map<String, ExternalLink>) serviceMap.getValue());
    }

    public Tagged<IntValue> getMobileRequest() {
        return (Tagged<IntValue>) mobileRequest.getValue();
    }

    public Tagged<IntValue> getLteRequest() {
        return (Tagged<IntValue>) lteRequest.getValue();
    }

    public Tagged<JsonBoolean> getRoamingRequest() {
        return (Tagged<JsonBoolean>) roamingRequest.getValue();
    }

    public ReadOnlyList<OfferCategory> getModelSelector() {
        // Backed by null until setResolvedProviders first builds models.
        return new ReadOnlyList<OfferCategory>(models);
    }

    public void setSelectedName(String providerCategory) {
        this.selectedName.setValue(providerCategory);
    }

    public String getSelectedName() {
        return (String) selectedName.getValue();
    }

    public Tagged<IntValue> getWifiRequest() {
        return (Tagged<IntValue>) wifiRequest.getValue();
    }
}
