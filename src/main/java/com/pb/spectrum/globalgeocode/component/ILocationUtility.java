package com.pb.spectrum.globalgeocode.component;

import com.mapinfo.geocode.GeocodingException;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The geocoding engine of one database, as the host hands it in. Each call returns the candidates
 * of one input record; a null entry stands for no match.
 */
public interface ILocationUtility {

	/**
	 * Geocodes an address.
	 *
	 * @param input the input fields
	 * @param options the stage options
	 * @return the candidates
	 * @throws GeocodingException the geocoding exception
	 */
	HashMap<String, Object>[] geocode(HashMap<String, Object> input, HashMap<String, String> options) throws GeocodingException;

	/**
	 * Finds the address at a location.
	 *
	 * @param input the input fields
	 * @param options the stage options
	 * @return the candidates
	 * @throws GeocodingException the geocoding exception
	 */
	HashMap<String, Object>[] reverseGeocode(HashMap<String, Object> input, HashMap<String, String> options) throws GeocodingException;

	/**
	 * Completes a partly typed address.
	 *
	 * @param input the input fields
	 * @param options the stage options
	 * @return the candidates
	 * @throws GeocodingException the geocoding exception
	 */
	HashMap<String, Object>[] interactive(HashMap<String, Object> input, HashMap<String, String> options) throws GeocodingException;

	/**
	 * Finds the address with a key.
	 *
	 * @param input the input fields
	 * @param options the stage options
	 * @return the candidates
	 * @throws GeocodingException the geocoding exception
	 */
	HashMap<String, Object>[] keyLookup(HashMap<String, String> input, HashMap<String, String> options) throws GeocodingException;

	/**
	 * Gets the installed datasets of each country.
	 *
	 * @return the datasets by country code
	 * @throws GeocodingException the geocoding exception
	 */
	HashMap<String, ArrayList<DictionaryInfo>> getConfiguredDictionaries() throws GeocodingException;
}
