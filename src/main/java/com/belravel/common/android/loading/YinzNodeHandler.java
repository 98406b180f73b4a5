/*
 * Copies carrier, market, venue and ad-source attributes from a server node into global state and
 * tells listeners about each change. The carrier is always set first. Market and venue are read
 * only when their check version in BaseConfig is 0, and the stored value is changed before the
 * matching listener callbacks run, so listeners read the new value. The ad source is handed to
 * each non-null listener last.
 */
package com.belravel.common.android.loading;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.CarrierData;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class YinzNodeHandler {

    public static final String ATTR_IN_MARK = "InHomeMarket";
    public static final String ATTR_IN_VEN = "InVenue";
    public static final String ATTR_VEN_STATUS = "VenueStatus";
    public static final String NODE_YINZ = "YinzNode";
    public static final String ATTR_AD_SRC = "Ads";

    /**
     * Wraps one listener in a list. A null listener becomes a null entry, which the null checks
     * below skip.
     */
    public static void updateNode(Node node, YinzNodeListener listener) {
        ArrayList<YinzNodeListener> listeners = new ArrayList<YinzNodeListener>();
        listeners.add(listener);
        updateNode(node, listeners);
    }

    public static void updateNode(Node node, ArrayList<YinzNodeListener> listeners) {
        String carrierName = node.getAttributeWithName("Carrier");
        CarrierData.setCarrier(CarrierData.WirelessCarrier.fromString(carrierName));

        // When MARKET_CHECK_VERSION is not 0, market mode stays as it was and onMarketStatusUpdate
        // is not called.
        if (BaseConfig.MARKET_CHECK_VERSION == 0) {
            BaseConfig.setMarket(node.getAttributeWithName(ATTR_IN_MARK));

            DLog.v("Sponsor", "Just set market in NodeHandler: " + BaseConfig.marketMode());
            if (listeners != null) {
                DLog.v("Sponsor", "Node Listener count in NodeHnadler: " + listeners.size());
            }

            for (YinzNodeListener listener : listeners) {
                if (listener != null) {
                    DLog.v("Sponsor", "Node Listener found in Node Hnalder: " + listener.getClass().getName());
                    listener.onMarketStatusUpdate();
                }

            }
            DLog.v("MarketCheck", "Market Determined: " + BaseConfig.marketMode());
        }

        // Same gate for the venue: InVenue and VenueStatus are read only when VENUE_CHECK_VERSION
        // is 0.
        if (BaseConfig.VENUE_CHECK_VERSION == 0) {
            BaseConfig.setInVenue(node.getBooleanAttributeWithName(ATTR_IN_VEN));
            BaseConfig.setVenueStatus(node.getAttributeWithName(ATTR_VEN_STATUS));

            for (YinzNodeListener listener : listeners) {
                if (listener != null) {
                    listener.onVenueStatusUpdate();
                }
            }
        }

        for (YinzNodeListener listener : listeners) {
            // The ad source is parsed again for each listener, so an empty list reads no ad source
            // at all.
            YinzMenuActivity.AdSource adSrc = YinzMenuActivity.AdSource.fromString(node.getAttributeWithName(ATTR_AD_SRC));
            DLog.v("ADS", "Setting ad source callback: source: " + adSrc.name());
            if (listener != null) {
                listener.setAdSource(adSrc);
            }
        }
    }
}
