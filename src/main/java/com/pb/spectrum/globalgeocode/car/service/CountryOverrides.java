/*
 * Parses a comma-separated string of "key=value" geocoding override entries into one list per
 * override type. Each key must be a three-character country code followed exactly by one of the
 * suffix constants. The constructor offers every entry to addOverrides once per suffix.
 * addOverrides validates the key and resolves the country's display name through the
 * CountryInfoProvider's locale map. Any exception during parsing is swallowed, so the lists keep
 * whatever was added before the failure.
 */
package com.pb.spectrum.globalgeocode.car.service;

import com.pb.spectrum.globalgeocode.component.CountryInfoProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlTransient;

/**
 * This class represents the Country Overrides configurations.
 *
 */
public class CountryOverrides implements Serializable {
	/**
	 * One parsed entry: the country it applies to and the option it sets. The option key holds the
	 * suffix constant, not the full key, and the country code is stored as typed.
	 */
	private class CountryOverride implements Serializable {
		
		/**
		 * Pairs the display name found by getCountryName with the three-character code cut from
		 * the key.
		 */
		private class Country implements Serializable {
			Country(String name, String code) {
				this.name = name;
				this.code = code;
			}
			
			String name;
			String code;
		}
		
		/**
		 * Holds the suffix constant that matched as the key, and the text after "=" as the value.
		 */
		private class Option implements Serializable {
			Option(String key, String value) {
				this.key = key;
				this.value = value;
			}
			
			String key;
			String value;
		}
		
		/**
		 * The parameter order differs from the nested constructors: name and code are swapped when
		 * building the Country.
		 */
		CountryOverride(String key, String value, String code, String name) {
			country = new Country(name, code);
			option = new Option(key, value);
		}
		
		public Country country;
		public Option option;
	}

	/**
	 * Each constant is the suffix that follows a three-character country code in a key. For
	 * example, "USA.clientLocale" selects clientLocaleOverride.
	 */
	public static final String OVERRIDE_CLIENT_COORDSYS_NAME = ".clientCoordSysName";

	public static final String OVERRIDE_CLIENT_LOCALE = ".clientLocale";

	public static final String OVERRIDE_CORNER_OFFSET = ".cornerOffset";

	public static final String OVERRIDE_CORNER_OFFSET_UNITS = ".cornerOffsetUnits";

	public static final String OVERRIDE_DISTANCE = ".distance";

	public static final String OVERRIDE_DISTANCE_UNITS = ".distanceUnits";

	public static final String OVERRIDE_FALLBACK_TO_GEOGRAPHIC = ".fallbackToGeographic";

	public static final String OVERRIDE_FALLBACK_TO_POSTAL = ".fallbackToPostal";

	public static final String OVERRIDE_MATCH_MODE = ".matchMode";

	public static final String OVERRIDE_MAX_RETURNED_CANDIDATES = ".maxReturnedCandidates";

	public static final String OVERRIDE_MAX_RETURNED_RANGE_UNITS = ".maxReturnedRangeUnits";

	public static final String OVERRIDE_MAX_RETURNED_RANGES = ".maxReturnedRanges";

	public static final String OVERRIDE_RETURN_ALL_CANDIDATE_INFO = ".returnAllCandidateInfo";

	public static final String OVERRIDE_STREET_OFFSET = ".streetOffset";

	public static final String OVERRIDE_STREET_OFFSET_UNITS = ".streetOffsetUnits";

	public static final String OVERRIDE_MUST_MATCH_ADDRESS_NUMBER = ".matchOnAddressNumber";

	public static final String OVERRIDE_MUST_MATCH_ALL_STREET_FIELDS = ".matchOnAllStreetFields";

	public static final String OVERRIDE_MUST_MATCH_INPUT_FIELDS = ".matchOnInputFields";

	public static final String OVERRIDE_MUST_MATCH_AREA_NAME1 = ".matchOnAreaName1";

	public static final String OVERRIDE_MUST_MATCH_AREA_NAME2 = ".matchOnAreaName2";

	public static final String OVERRIDE_MUST_MATCH_AREA_NAME3 = ".matchOnAreaName3";

	public static final String OVERRIDE_MUST_MATCH_AREA_NAME4 = ".matchOnAreaName4";

	public static final String OVERRIDE_MUST_MATCH_PLACE_NAME = ".matchOnPlaceName";

	public static final String OVERRIDE_MUST_MATCH_POST_CODE1 = ".matchOnPostCode1";

	public static final String OVERRIDE_MUST_MATCH_POST_CODE2 = ".matchOnPostCode2";

	public static final String OVERRIDE_MUST_MATCH_STREET_NAME = ".matchOnStreetName";

	public static final String OVERRIDE_RETURN_ALL_CUSTOM_FIELDS = ".returnAllCustomFields";

	public static final String OVERRIDE_RETURN_CUSTOM_FIELD_KEYS = ".returnedCustomFieldKeys";

	public static final String OVERRIDE_RETURN_MATCH_DESCRIPTOR = ".returnMatchDescriptor";

	public static final String OVERRIDE_RETURN_STREET_ADDRESS_FIELDS = ".returnStreetAddressFields";

	public static final String OVERRIDE_RETURN_UNIT_INFORMATION = ".returnUnitInformation";

	/**
	 * Each list pairs with the suffix constant of the same name. Entries are appended in the order
	 * they appear in the input string, and duplicates for the same country are all kept.
	 */
	public List<CountryOverride> clientCoordSysNameOverride = new ArrayList<CountryOverride>();

	public List<CountryOverride> clientLocaleOverride = new ArrayList<CountryOverride>();

	public List<CountryOverride> cornerOffsetOverride = new ArrayList<CountryOverride>();

	public List<CountryOverride> cornerOffsetUnitsOverride = new ArrayList<CountryOverride>();

	public List<CountryOverride> distanceOverride = new ArrayList<CountryOverride>();

	public List<CountryOverride> distanceUnitsOverride  = new ArrayList<CountryOverride>();

	public List<CountryOverride> fallbackToGeographicOverride  = new ArrayList<CountryOverride>();

	public List<CountryOverride> fallbackToPostalOverride  = new ArrayList<CountryOverride>();

	public List<CountryOverride> matchModeOverride  = new ArrayList<CountryOverride>();

	public List<CountryOverride> maxReturnedCandidatesOverride  = new ArrayList<CountryOverride>();

	public List<CountryOverride> maxReturnedRangeUnitsOverride  = new ArrayList<CountryOverride>();

	public List<CountryOverride> maxReturnedRangesOverride  = new ArrayList<CountryOverride>();

	public List<CountryOverride> returnAllCandidateInfoOverride  = new ArrayList<CountryOverride>();

	public List<CountryOverride> streetOffsetOverride  = new ArrayList<CountryOverride>();

	public List<CountryOverride> streetOffsetUnitsOverride  = new ArrayList<CountryOverride>();

	public List<CountryOverride> matchOnAddressNumberOverride  = new ArrayList<CountryOverride>();

	public List<CountryOverride> matchOnAllStreetFieldsOverride  = new ArrayList<CountryOverride>();

	public List<CountryOverride> matchOnInputFieldsOverride  = new ArrayList<CountryOverride>();

	public List<CountryOverride> matchOnAreaName1Override  = new ArrayList<CountryOverride>();

	public List<CountryOverride> matchOnAreaName2Override  = new ArrayList<CountryOverride>();

	public List<CountryOverride> matchOnAreaName3Override  = new ArrayList<CountryOverride>();

	public List<CountryOverride> matchOnAreaName4Override  = new ArrayList<CountryOverride>();

	public List<CountryOverride> matchOnPlaceNameOverride = new ArrayList<CountryOverride>();

	public List<CountryOverride> matchOnPostCode1Override  = new ArrayList<CountryOverride>();

	public List<CountryOverride> matchOnPostCode2Override  = new ArrayList<CountryOverride>();

	public List<CountryOverride> matchOnStreetNameOverride  = new ArrayList<CountryOverride>();

	public List<CountryOverride> returnAllCustomFieldsOverride  = new ArrayList<CountryOverride>();

	public List<CountryOverride> returnedCustomFieldKeysOverride  = new ArrayList<CountryOverride>();

	public List<CountryOverride> returnMatchDescriptorOverride  = new ArrayList<CountryOverride>();

	public List<CountryOverride> returnStreetAddressFieldsOverride  = new ArrayList<CountryOverride>();

	public List<CountryOverride> returnUnitInformationOverride  = new ArrayList<CountryOverride>();

	/**
	 * Both markers keep the provider out of XML binding and Java serialization. On a deserialized
	 * instance it is therefore null, and getCountryName would throw on it.
	 */
	@XmlTransient
	private  transient CountryInfoProvider countryInfoProvider ;
	
	/**
	 * Instantiates a new country overrides.
	 *
	 * @param countryOverrides the country overrides
	 */
	public CountryOverrides(String countryOverrides, CountryInfoProvider countryInfoProvider) {
		// Assigned before parsing because every matching entry calls getCountryName, which reads
		// this field.
		this.countryInfoProvider = countryInfoProvider;
		
		try {
			// A null input throws here, and the catch below leaves every list empty. Values cannot
			// contain commas, because a comma always starts a new entry.
			String[] bodyStringArray = countryOverrides.split(",");
			if (bodyStringArray != null && bodyStringArray.length > 0) {

				// Go through each key and value
				for (String countryOverridesKeyVal : bodyStringArray) {
					
					// Every entry is tested against all 31 suffixes. Because addOverrides requires
					// the key to be exactly a three-character code plus the suffix, the suffix is
					// fixed by the key, so an entry lands in at most one list. For example,
					// "USA.distanceUnits=MILES" contains ".distance" but does not end with it, so
					// only distanceUnitsOverride receives it.
					addOverrides(OVERRIDE_CLIENT_COORDSYS_NAME, clientCoordSysNameOverride , countryOverridesKeyVal);
					addOverrides(OVERRIDE_CLIENT_LOCALE, clientLocaleOverride , countryOverridesKeyVal);
					addOverrides(OVERRIDE_CORNER_OFFSET, cornerOffsetOverride , countryOverridesKeyVal);
					addOverrides(OVERRIDE_CORNER_OFFSET_UNITS, cornerOffsetUnitsOverride , countryOverridesKeyVal);
					addOverrides(OVERRIDE_DISTANCE, distanceOverride , countryOverridesKeyVal);
					addOverrides(OVERRIDE_DISTANCE_UNITS, distanceUnitsOverride , countryOverridesKeyVal);
					addOverrides(OVERRIDE_FALLBACK_TO_GEOGRAPHIC, fallbackToGeographicOverride , countryOverridesKeyVal);
					addOverrides(OVERRIDE_FALLBACK_TO_POSTAL, fallbackToPostalOverride , countryOverridesKeyVal);
					addOverrides(OVERRIDE_MATCH_MODE, matchModeOverride , countryOverridesKeyVal);
					addOverrides(OVERRIDE_MAX_RETURNED_CANDIDATES, maxReturnedCandidatesOverride , countryOverridesKeyVal);
					addOverrides(OVERRIDE_MAX_RETURNED_RANGE_UNITS, maxReturnedRangeUnitsOverride , countryOverridesKeyVal);
					addOverrides(OVERRIDE_MAX_RETURNED_RANGES, maxReturnedRangesOverride , countryOverridesKeyVal);
					addOverrides(OVERRIDE_RETURN_ALL_CANDIDATE_INFO, returnAllCandidateInfoOverride , countryOverridesKeyVal);
					addOverrides(OVERRIDE_STREET_OFFSET, streetOffsetOverride , countryOverridesKeyVal);
					addOverrides(OVERRIDE_STREET_OFFSET_UNITS, streetOffsetUnitsOverride , countryOverridesKeyVal);
					addOverrides(OVERRIDE_MUST_MATCH_ADDRESS_NUMBER, matchOnAddressNumberOverride , countryOverridesKeyVal);
					addOverrides(OVERRIDE_MUST_MATCH_ALL_STREET_FIELDS, matchOnAllStreetFieldsOverride , countryOverridesKeyVal);
					addOverrides(OVERRIDE_MUST_MATCH_INPUT_FIELDS, matchOnInputFieldsOverride , countryOverridesKeyVal);
					addOverrides(OVERRIDE_MUST_MATCH_AREA_NAME1, matchOnAreaName1Override , countryOverridesKeyVal);
					addOverrides(OVERRIDE_MUST_MATCH_AREA_NAME2, matchOnAreaName2Override , countryOverridesKeyVal);
					addOverrides(OVERRIDE_MUST_MATCH_AREA_NAME3, matchOnAreaName3Override , countryOverridesKeyVal);
					addOverrides(OVERRIDE_MUST_MATCH_AREA_NAME4, matchOnAreaName4Override , countryOverridesKeyVal);
					addOverrides(OVERRIDE_MUST_MATCH_PLACE_NAME, matchOnPlaceNameOverride , countryOverridesKeyVal);
					addOverrides(OVERRIDE_MUST_MATCH_POST_CODE1, matchOnPostCode1Override , countryOverridesKeyVal);
					addOverrides(OVERRIDE_MUST_MATCH_POST_CODE2, matchOnPostCode2Override , countryOverridesKeyVal);
					addOverrides(OVERRIDE_MUST_MATCH_STREET_NAME, matchOnStreetNameOverride , countryOverridesKeyVal);
					addOverrides(OVERRIDE_RETURN_ALL_CUSTOM_FIELDS, returnAllCustomFieldsOverride , countryOverridesKeyVal);
					addOverrides(OVERRIDE_RETURN_CUSTOM_FIELD_KEYS, returnedCustomFieldKeysOverride , countryOverridesKeyVal);
					addOverrides(OVERRIDE_RETURN_MATCH_DESCRIPTOR, returnMatchDescriptorOverride , countryOverridesKeyVal);
					addOverrides(OVERRIDE_RETURN_STREET_ADDRESS_FIELDS, returnStreetAddressFieldsOverride , countryOverridesKeyVal);
					addOverrides(OVERRIDE_RETURN_UNIT_INFORMATION, returnUnitInformationOverride , countryOverridesKeyVal);
					
				}
			}
		} catch (Exception e) {

		}
	}
	
	/**
	 * Adds the overrides.
	 *
	 * @param type the type
	 * @param toAdd the to add
	 * @param countryOverridesKeyVal the country overrides key val
	 */
	public void addOverrides(String type , List<CountryOverride> toAdd, String countryOverridesKeyVal) {
		// A substring test used as a quick filter. The exact check on the key happens below.
		if (countryOverridesKeyVal.contains(type)) {
			// Entries whose value holds a second "=" split into three parts and are rejected. An
			// empty value such as "USA.matchMode=" also fails the length check, because split
			// drops trailing empty strings.
			String[] keyVal = countryOverridesKeyVal.split("=");
			if (keyVal != null && keyVal.length == 2) {
				
				String key = keyVal[0];
				// The key must be exactly three characters plus the suffix. "USA.matchMode" is 3 +
				// 10 = 13 characters and passes; "US.matchMode" (12) and "USAX.matchMode" (14) do
				// not.
				if (key.endsWith(type) && key.length() == type.length() + 3) {
					// The first three characters are taken as the country code, without changing
					// their case.
					String country = key.substring(0, 3);
					String countryName = getCountryName(country);
					// Every accepted entry is appended, even when no country name is found.
					toAdd.add(new CountryOverride(type, keyVal[1], country, countryName));
				} 
			}
		}
	}
	
	/**
	 * Returns the country name for the given country code.
	 *
	 * @param country the country
	 * @return the country name
	 */
	public String getCountryName(String country) {
		// Called once per accepted entry, so the locale map is fetched again each time. It is
		// keyed by upper-case code.
		Map<String, com.pb.spectrum.globalgeocode.component.Country> countryMap = countryInfoProvider.getLocaleMap();
		String name = "";
		if (countryMap != null && country != null) {
			// The code is upper-cased only for this lookup. For example, "usa" finds the "USA"
			// entry, while the override keeps "usa".
			com.pb.spectrum.globalgeocode.component.Country knownCountry = countryMap.get(country.toUpperCase());
			if (knownCountry != null) {
				name = knownCountry.getName();
			}
		}
		
		// Returns an empty string when the map is null, the code is null, or the code is not in
		// the map.
		return name;
	}
}
