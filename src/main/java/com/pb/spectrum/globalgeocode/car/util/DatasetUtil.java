/*
 * Parses a comma-separated list of countries and dictionary positions into per-country position
 * lists, then applies them to a database's configured dictionaries to rank and partly disable
 * them. getInstalledDictionaries fetches the dictionary map from the geocode service, runs
 * dictionariesByFilter with the parsed orders, and returns either one country's list or all lists
 * joined. The filter changes the DictionaryInfo objects and the map it is given in place.
 */
package com.pb.spectrum.globalgeocode.car.util;

import com.mapinfo.geocode.GeocodingException;
import com.pb.spectrum.globalgeocode.component.DictionaryInfo;
import com.pb.spectrum.globalgeocode.component.LocationUtilityAdaptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Common utility methods for Global Countries service.
 * 
 * 
 */
public class DatasetUtil {
    /**
     * Method that parse dictionary orders provided in input parameter.
     * 
     * @param dictionaryOrder
     * @return
     */
    public static Map<String, List<Integer>> parseDictionaryOrders(String dictionaryOrder) {
        // Null or blank input gives an empty map, which leaves every dictionary unchanged in
        // dictionariesByFilter.
        if (dictionaryOrder == null || dictionaryOrder.trim().length() == 0) {
            return new HashMap<String, List<Integer>>();
        }
        String[] list = dictionaryOrder.split(",");
        Map<String, List<Integer>> dictionaryOrdersByCountry = new HashMap<String, List<Integer>>();
        // A non-numeric token becomes the current country and each number attaches to it:
        // "USA,2,0,CAN,1" gives USA=[2,0] and CAN=[1]. Numbers before any country are dropped, and
        // a repeated country extends its earlier list.
        String currentCountry = "";
        for (String item : list) {
            // isNumeric rejects signs, spaces and empty tokens, so " 1" becomes a country name and
            // an empty token from ",," resets the country, dropping the numbers after it.
            if (StringUtils.isNumeric(item)) {
                if (currentCountry != null && currentCountry.length() > 0) {
                    int index = -1;
                    List<Integer> indexes;
                    if (dictionaryOrdersByCountry.containsKey(currentCountry)) {
                        indexes = dictionaryOrdersByCountry.get(currentCountry);
                    } else {
                        indexes = new ArrayList<Integer>();
                    }
                    try {
                        // A digit string too large for an int throws here, leaving index at -1 so
                        // the token is skipped; a country with no valid number gets no entry at
                        // all.
                        index = Integer.valueOf(item);
                    } catch (Exception ex) {
                        //nothing to do
                    }
                    if (index != -1) {
                        indexes.add(index);
                        dictionaryOrdersByCountry.put(currentCountry, indexes);
                    }
                }
            } else {
                currentCountry = item;
            }
        }
        return dictionaryOrdersByCountry;
    }

    /**
     * Applies the dictionary orders to the dictionaries of each listed country,
     * disabling the dictionaries whose position is not in the order.
     * 
     * @param dictionaryMap
     * @param dictionaryOrders
     * @return {@link Map<String, ArrayList<DictionaryInfo>>}
     */
    public static Map<String, ArrayList<DictionaryInfo>> dictionariesByFilter(HashMap<String, ArrayList<DictionaryInfo>> dictionaryMap,
                                                                              Map<String, List<Integer>> dictionaryOrders) {
        if (dictionaryOrders != null) {
            for (String country : dictionaryOrders.keySet()) {
                ArrayList<DictionaryInfo> dictionaryInfos = dictionaryMap.get(country);
                if (dictionaryInfos != null) {
                    // order is each dictionary's position in the configured list. With orders
                    // [2,0] and three dictionaries, position 2 gets rank 0, position 0 gets rank
                    // 1, and position 1 is disabled with rank size minus one, here 1.
                    int order = 0;
                    for (DictionaryInfo dictionaryInfo : dictionaryInfos) {
                        List<Integer> currentOrder = dictionaryOrders.get(country);
                        if (currentOrder != null) {
                            if (!currentOrder.contains(order)) {
                                dictionaryInfo.setDatasetEnabled(false);
                                dictionaryInfo.setOrder(currentOrder.size() - 1);
                            } else {
                                // indexOf takes the first match, so a position listed twice keeps
                                // its earlier rank.
                                dictionaryInfo.setOrder(currentOrder.indexOf(order));
                            }
                        }
                        order++;
                    }
                    dictionaryMap.put(country, dictionaryInfos);
                }
            }
        }
        return dictionaryMap;
    }

    /**
     * Returns the installed dictionaries of the given countries in the given database
     * 
     * @return List of DictionaryInfo
     * @throws GeocodingException
     */
    public static List<DictionaryInfo> getInstalledDictionaries(String country, Map<String, List<Integer>> dictionaryOrders, LocationUtilityAdaptor geocodeService, String databaseName) throws GeocodingException {
        List<DictionaryInfo> info = new ArrayList<DictionaryInfo>();
        HashMap<String, ArrayList<DictionaryInfo>> dictionaryMap = geocodeService.getConfiguredDictionaries(databaseName);
        if (dictionaryMap != null) {

            // Apply dictionary filter to partially disabled the returned filter
            Map<String, ArrayList<DictionaryInfo>> enhancedMap = dictionariesByFilter(dictionaryMap, dictionaryOrders);
            // The country key is matched exactly, with no case change, and gives null when absent.
            // A blank country joins every country's list in HashMap iteration order, and a null
            // service map leaves the empty list created above.
            if (null != country && country.length() > 0) {
                info = enhancedMap.get(country);
            } else {
                for (String countryCode : enhancedMap.keySet()) {
                    ArrayList<DictionaryInfo> list = enhancedMap.get(countryCode);
                    info.addAll(list);
                }
            }
        }
        return info;
    }
}
