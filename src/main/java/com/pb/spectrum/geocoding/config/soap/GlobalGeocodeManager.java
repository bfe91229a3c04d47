package com.pb.spectrum.geocoding.config.soap;

import com.mapinfo.dto.CapabilitiesRequest;
import com.mapinfo.dto.ConfiguredDictionaryRequest;
import com.mapinfo.dto.ConfiguredDictionaryResponse;
import com.mapinfo.dto.GeocodeCapabilitiesResponse;
import com.mapinfo.geocode.GeocodingException;
import com.pb.spectrum.geocoding.DictionaryValidationResponse;
import com.pb.spectrum.globalgeocode.component.Country;
import com.pb.spectrum.globalgeocode.component.DictionaryInfo;

import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebService;

/**
 * The Interface GlobalGeocodeManager.
 */
@WebService
public interface GlobalGeocodeManager {
	
	/**
	 * Gets the capabilities.
	 *
	 * @param request the request
	 * @param databaseName the database name
	 * @return the capabilities
	 * @throws GeocodingException the geocoding exception
	 */
	@WebMethod
	public abstract GeocodeCapabilitiesResponse getCapabilities(
			CapabilitiesRequest request, String databaseName)
			throws GeocodingException;

	/**
	 * Gets the configured dictionaries.
	 *
	 * @param request the request
	 * @param databaseName the database name
	 * @return the configured dictionaries
	 * @throws GeocodingException the geocoding exception
	 */
	@WebMethod
	public abstract ConfiguredDictionaryResponse getConfiguredDictionaries(
			ConfiguredDictionaryRequest request, String databaseName)
			throws GeocodingException;

	/**
	 * Verify root folder.
	 *
	 * @param rootFolderPath the root folder path
	 * @return the dictionary validation response
	 */
	@WebMethod
	public abstract DictionaryValidationResponse verifyRootFolder(
			String rootFolderPath);

	/**
	 * Gets the dictionary info with order.
	 *
	 * @param countryCode the country code
	 * @param dictionaryOrder the dictionary order
	 * @param databaseName the database name
	 * @return the dictionary info with order
	 * @throws GeocodingException the geocoding exception
	 */
	@WebMethod
	public abstract List<DictionaryInfo> getDictionaryInfoWithOrder(
			String countryCode, String dictionaryOrder, String databaseName)
			throws GeocodingException;

	/**
	 * Gets the dictionary info.
	 *
	 * @param countryCode the country code
	 * @param databasename the databasename
	 * @return the dictionary info
	 * @throws GeocodingException the geocoding exception
	 */
	@WebMethod
	public abstract List<DictionaryInfo> getDictionaryInfo(String countryCode,
			String databasename) throws GeocodingException;

	/**
	 * Gets the countries.
	 *
	 * @param hasOptions the has options
	 * @param forReverseGeocoding the for reverse geocoding
	 * @param databaseName the database name
	 * @return the countries
	 */
	@WebMethod
	public abstract List<Country> getCountries(boolean hasOptions,
			boolean forReverseGeocoding, String databaseName);

	/**
	 * Gets the all countries.
	 *
	 * @param databaseName the database name
	 * @return the all countries
	 */
	@WebMethod
	public abstract List<Country> getAllCountries(String databaseName);

}
