package com.pb.spectrum.globalgeocode.component;

import com.g1.dcg.component.ConfigurationException;
import com.g1.dcg.component.resource.ResourceException;
import com.g1.dcg.component.resource.ResourceManager;
import com.mapinfo.geocode.GeocodingException;
import com.pb.spectrum.globalgeocode.stage.utils.HelperUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reaches the geocoding engine of a database by its name, as the stages do.
 */
public class LocationUtilityAdaptor {

	private ResourceManager remoteBeanManager;

	/**
	 * Sets the host's resource manager, which holds the databases.
	 *
	 * @param remoteBeanManager the resource manager
	 */
	public void setRemoteBeanManager(ResourceManager remoteBeanManager) {
		this.remoteBeanManager = remoteBeanManager;
	}

	/**
	 * Gets the installed datasets of each country of a database.
	 *
	 * @param databaseName the database name
	 * @return the datasets by country code
	 * @throws GeocodingException when the database is unnamed, missing or expired
	 */
	public HashMap<String, ArrayList<DictionaryInfo>> getConfiguredDictionaries(String databaseName) throws GeocodingException {
		try {
			if (databaseName == null || databaseName.length() == 0) {
				throw new ConfigurationException(String.format(HelperUtil.CONFIGURATION_UNDEFINED_ERROR_MESSAGE, databaseName));
			}
			ILocationUtility locationUtility = (ILocationUtility) HelperUtil.checkDBExistanceExpiration(remoteBeanManager.get(databaseName), databaseName);
			return locationUtility.getConfiguredDictionaries();
		} catch (ConfigurationException | ResourceException e) {
			throw new GeocodingException(e.getMessage(), e);
		}
	}
}
