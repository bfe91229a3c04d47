package com.pb.spectrum.geocoding.model;

import com.pb.spectrum.api.remoting.MessageType;
import com.pb.spectrum.api.remoting.NodeFilter;
import com.pb.spectrum.api.remoting.RemoteManager;
import com.pb.spectrum.geocoding.DictionaryValidationResponse;
import com.pb.spectrum.globalgeocode.car.service.CountryOverrides;
import com.pb.spectrum.globalgeocode.component.Country;
import com.pb.spectrum.globalgeocode.component.DictionaryInfo;

import java.util.List;

/**
 * The Interface DataConfigurationRuntimeProvider.
 *
 */
@RemoteManager(beanName = "geocodingRuntimeManager", nodeType = NodeFilter.Runtime, destinationType = MessageType.PointToPoint, async=false)
public interface DataConfigurationRuntimeProvider {
	
	/**
	 * Verify root folder.
	 *
	 * @param rootFolderPath the root folder path
	 * @return the dictionary validation response
	 */
	public DictionaryValidationResponse verifyRootFolder(String rootFolderPath);

	/**
	 * Gets all countries.
	 *
	 * @param databaseName
	 *            the database name
	 * @return all the countries
	 */
	public List<Country> getAllCountries(String databaseName);

	/**
	 * Gets the countries.
	 *
	 * @param hasOptions
	 *            the has options
	 * @param forReverseGeocoding
	 *            the for reverse geocoding
	 * @param databaseName
	 *            the database name
	 * @return the countries
	 */
	public List<Country> getCountries(boolean hasOptions,
			boolean forReverseGeocoding, String databaseName);

	/**
	 * Parses the given comma separated country overrides.
	 *
	 * @param body the country overrides as key=value pairs
	 * @return the country overrides
	 */
	public CountryOverrides getCountryOverrides(String body);
	
	/**
	 * Gets the dictionary info with order.
	 *
	 * @param countryCode the country code
	 * @param dictionaryOrder the dictionary order
	 * @param databaseName the database name
	 * @return the dictionary info with order
	 */
	public List<DictionaryInfo> getDictionaryInfoWithOrder(String countryCode,
			String dictionaryOrder, String databaseName);

}
