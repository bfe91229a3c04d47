/*
 * Tests how CountryOverrides splits a comma-separated body of "CODE.option=value" pairs into one
 * list per option, and how it names each country through CountryInfoProvider.
 */
package com.pb.spectrum.globalgeocode.car.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.pb.spectrum.globalgeocode.component.CountryInfoProvider;

import org.junit.Test;

public class CountryOverridesTest {

	private static CountryOverrides parse(String body) {
		return new CountryOverrides(body, new CountryInfoProvider());
	}

	@Test
	public void eachPairLandsInTheListOfItsExactSuffix() {
		// A key is matched on its whole suffix, so maxReturnedRanges does not also count toward
		// maxReturnedRangeUnits, and distance does not count toward distanceUnits.
		CountryOverrides overrides = parse("GBR.distanceUnits=Feet,USA.maxReturnedCandidates=5,GBR.distance=100,USA.maxReturnedRanges=2");
		assertEquals(1, overrides.distanceUnitsOverride.size());
		assertEquals(1, overrides.distanceOverride.size());
		assertEquals(1, overrides.maxReturnedCandidatesOverride.size());
		assertEquals(1, overrides.maxReturnedRangesOverride.size());
		assertEquals(0, overrides.maxReturnedRangeUnitsOverride.size());
	}

	@Test
	public void theCountryPrefixMustBeThreeCharacters() {
		// Only USA counts: the leading space makes " GBR" four characters long, GB has two and
		// GBRX has four.
		CountryOverrides overrides = parse(" GBR.distance=1,GB.distance=2,GBRX.distance=3,USA.distance=4");
		assertEquals(1, overrides.distanceOverride.size());
	}

	@Test
	public void pairsWithoutOneValueAreDropped() {
		// An empty value, a second "=" and a missing "=" each drop their pair; a null body gives
		// empty lists.
		CountryOverrides overrides = parse("GBR.distance=,GBR.matchMode=A=B,GBR.matchMode,USA.matchMode=EXACT");
		assertEquals(0, overrides.distanceOverride.size());
		assertEquals(1, overrides.matchModeOverride.size());
		assertEquals(0, parse(null).matchModeOverride.size());
	}

	@Test
	public void countryNamesComeFromTheProvider() throws Exception {
		// The country code is kept exactly as written and the option key keeps its leading dot.
		// The lower-case gbr is still given a name, while the unknown XYZ gets an empty name.
		String json = new ObjectMapper().setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
				.writeValueAsString(parse("gbr.distance=1,XYZ.distance=2"));
		assertTrue(json, json.contains("{\"country\":{\"name\":\"United Kingdom\",\"code\":\"gbr\"},\"option\":{\"key\":\".distance\",\"value\":\"1\"}}"));
		assertTrue(json, json.contains("{\"name\":\"\",\"code\":\"XYZ\"}"));
	}
}
