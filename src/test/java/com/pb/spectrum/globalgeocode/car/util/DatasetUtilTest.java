/*
 * Tests the three steps of DatasetUtil: parsing an order string into positions per country,
 * applying those positions to each country's DictionaryInfo list, and reading a database's
 * installed dictionaries through LocationUtilityAdaptor with the order applied.
 */
package com.pb.spectrum.globalgeocode.car.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pb.spectrum.globalgeocode.component.DictionaryInfo;
import com.pb.spectrum.globalgeocode.component.LocationUtilityAdaptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import testdata.Datasets;

public class DatasetUtilTest {

	@Test
	public void parsesPositionsPerCountry() {
		// A leading position has no country; a repeated country appends; " 3" is not numeric and
		// becomes a country; a position past int range is dropped.
		Map<String, List<Integer>> orders = DatasetUtil.parseDictionaryOrders("1,USA,2,0,CAN,1,USA,2, 3,99999999999");
		// Trace: 1 is dropped, USA gets 2 and 0, CAN gets 1, USA comes back and appends 2, and "
		// 3" and the oversized number leave no entry, which gives two countries.
		assertEquals(Arrays.asList(2, 0, 2), orders.get("USA"));
		assertEquals(Arrays.asList(1), orders.get("CAN"));
		assertEquals(2, orders.size());
		// A string of blanks gives an empty map, not null.
		assertTrue(DatasetUtil.parseDictionaryOrders("  ").isEmpty());
	}

	/**
	 * Builds count entries, each enabled and with its index as its order, so every change made by
	 * the filter shows up.
	 */
	private static ArrayList<DictionaryInfo> dictionaries(int count) {
		ArrayList<DictionaryInfo> infos = new ArrayList<DictionaryInfo>();
		for (int i = 0; i < count; i++) {
			DictionaryInfo info = new DictionaryInfo();
			info.setDatasetEnabled(true);
			info.setOrder(i);
			infos.add(info);
		}
		return infos;
	}

	@Test
	public void filterOrdersListedPositionsAndDisablesTheRest() {
		HashMap<String, ArrayList<DictionaryInfo>> map = new HashMap<String, ArrayList<DictionaryInfo>>();
		map.put("USA", dictionaries(3));
		map.put("GBR", dictionaries(2));
		map.put("CAN", dictionaries(1));
		Map<String, List<Integer>> orders = new HashMap<String, List<Integer>>();
		orders.put("USA", Arrays.asList(2, 0));
		orders.put("CAN", Collections.<Integer>emptyList());
		// The filter changes the DictionaryInfo objects inside the map rather than returning
		// anything.
		DatasetUtil.dictionariesByFilter(map, orders);
		List<DictionaryInfo> usa = map.get("USA");
		// For USA, listed index 2 becomes order 0 and listed index 0 becomes order 1. Unlisted
		// index 1 is disabled but keeps its old order of 1.
		assertTrue(usa.get(0).isDatasetEnabled());
		assertEquals(1, usa.get(0).getOrder());
		assertFalse(usa.get(1).isDatasetEnabled());
		assertEquals(1, usa.get(1).getOrder());
		assertEquals(0, usa.get(2).getOrder());
		// With an empty list, CAN's only entry is disabled and its order is set to -1.
		assertFalse(map.get("CAN").get(0).isDatasetEnabled());
		assertEquals(-1, map.get("CAN").get(0).getOrder());
		// A country with no order keeps its settings.
		assertTrue(map.get("GBR").get(1).isDatasetEnabled());
		assertEquals(1, map.get("GBR").get(1).getOrder());
	}

	@Test
	public void installedDictionariesLookTheCountryUpByCase() throws Exception {
		LocationUtilityAdaptor adaptor = new LocationUtilityAdaptor();
		adaptor.setRemoteBeanManager(Datasets.database("EXAMPLE", Datasets.EXAMPLE_ROOT));
		Map<String, List<Integer>> orders = DatasetUtil.parseDictionaryOrders("USA,1");
		// The example database holds two USA dictionaries; "USA,1" enables index 1 and disables
		// index 0.
		List<DictionaryInfo> usa = DatasetUtil.getInstalledDictionaries("USA", orders, adaptor, "EXAMPLE");
		assertEquals(2, usa.size());
		assertFalse(usa.get(0).isDatasetEnabled());
		assertTrue(usa.get(1).isDatasetEnabled());
		// The country lookup is case-sensitive, so "usa" gives null. A null country gives all four
		// dictionaries of the database.
		assertNull(DatasetUtil.getInstalledDictionaries("usa", orders, adaptor, "EXAMPLE"));
		assertEquals(4, DatasetUtil.getInstalledDictionaries(null, orders, adaptor, "EXAMPLE").size());
	}
}
