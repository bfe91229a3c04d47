package com.pb.spectrum.globalgeocode.component;

import com.mapinfo.geocode.GeocodingException;
import com.pb.spectrum.globalgeocode.car.service.GlobalGeocodeManagerServiceException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Names countries and lists the countries of a database.
 */
public class CountryInfoProvider {

	private LocationUtilityAdaptor geocodeService;

	private Map<String, Country> localeMap;

	/**
	 * Sets the source of the installed datasets.
	 *
	 * @param geocodeService the geocode service
	 */
	public void setGeocodeService(LocationUtilityAdaptor geocodeService) {
		this.geocodeService = geocodeService;
	}

	/**
	 * Gets every ISO 3166 country, Kosovo included, by its upper-case alpha-3 code.
	 *
	 * @return the countries by code
	 */
	public Map<String, Country> getLocaleMap() {
		if (localeMap == null) {
			Map<String, Country> countries = new HashMap<String, Country>();
			for (String country : Locale.getISOCountries()) {
				Locale locale = new Locale("", country);
				String code = locale.getISO3Country().toUpperCase();
				countries.put(code, new Country(code, locale.getDisplayName(Locale.ENGLISH)));
			}
			countries.put("XKX", new Country("XKX", "Kosovo"));
			localeMap = countries;
		}
		return localeMap;
	}

	/**
	 * Gets the countries that have datasets in a database, sorted by name.
	 *
	 * @param databaseName the database name
	 * @return the countries
	 */
	public List<Country> getAllCountries(String databaseName) {
		return getCountries(false, false, databaseName);
	}

	/**
	 * Gets the countries that have datasets in a database, sorted by name. Country options and
	 * reverse geocoding both work on geocoding data, so with either flag only the countries with a
	 * GEOCODING dataset are given.
	 *
	 * @param hasOptions whether the countries are for country options
	 * @param forReverseGeocoding whether the countries are for reverse geocoding
	 * @param databaseName the database name
	 * @return the countries
	 */
	public List<Country> getCountries(boolean hasOptions, boolean forReverseGeocoding, String databaseName) {
		Map<String, ArrayList<DictionaryInfo>> dictionaries;
		try {
			dictionaries = geocodeService.getConfiguredDictionaries(databaseName);
		} catch (GeocodingException e) {
			throw new GlobalGeocodeManagerServiceException(e.getMessage(), e);
		}
		List<Country> countries = new ArrayList<Country>();
		for (Map.Entry<String, ArrayList<DictionaryInfo>> entry : dictionaries.entrySet()) {
			boolean hasGeocoding = entry.getValue().stream().anyMatch(info -> "GEOCODING".equals(info.getType()));
			if (hasGeocoding || !(hasOptions || forReverseGeocoding)) {
				Country known = getLocaleMap().get(entry.getKey().toUpperCase());
				countries.add(new Country(entry.getKey(), known != null ? known.getName() : entry.getKey()));
			}
		}
		countries.sort(Comparator.comparing(Country::getName));
		return countries;
	}
}
