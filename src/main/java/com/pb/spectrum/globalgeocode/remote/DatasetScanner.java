package com.pb.spectrum.globalgeocode.remote;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Finds the datasets under root folders. A dataset folder directly holds one properties file with
 * a "country" key and its data files: ".mmj" or ".sac" files make a geocoding dataset, ".rdx" files
 * an interactive one.
 */
public class DatasetScanner {

	private final Map<String, Properties> countryProperties;

	private final Map<String, Properties> countryPropertiesInteractive = new HashMap<String, Properties>();

	private final List<String> invalidFoldersList = new ArrayList<String>();

	/**
	 * Scans each root folder and every folder below it.
	 *
	 * @param rootFolders the root folders
	 * @param countryProperties the map that receives the geocoding datasets
	 * @throws IOException when a properties file cannot be read
	 */
	public DatasetScanner(String[] rootFolders, Map<String, Properties> countryProperties) throws IOException {
		this.countryProperties = countryProperties;
		for (String rootFolder : rootFolders) {
			scan(new File(rootFolder), true);
		}
	}

	/**
	 * Records the dataset of a folder and of every folder below it. Under a root, the folders that
	 * hold no dataset are listed as invalid.
	 *
	 * @return whether the folder is or holds a dataset
	 */
	private boolean scan(File folder, boolean root) throws IOException {
		File[] files = folder.listFiles();
		if (files == null) {
			return false;
		}
		boolean found = false;
		File propertiesFile = null;
		boolean geocoding = false;
		boolean interactive = false;
		for (File file : files) {
			String name = file.getName();
			if (file.isDirectory()) {
				boolean holdsDataset = scan(file, false);
				if (root && !holdsDataset) {
					invalidFoldersList.add(file.getAbsolutePath());
				}
				found |= holdsDataset;
			} else if (name.endsWith(".properties")) {
				propertiesFile = file;
			} else if (name.endsWith(".mmj") || name.endsWith(".sac")) {
				geocoding = true;
			} else if (name.endsWith(".rdx")) {
				interactive = true;
			}
		}
		if (propertiesFile != null && (geocoding || interactive)) {
			Properties properties = new Properties();
			try (InputStream in = new FileInputStream(propertiesFile)) {
				properties.load(in);
			}
			String country = properties.getProperty("country");
			if (country != null) {
				(geocoding ? countryProperties : countryPropertiesInteractive).put(country.toUpperCase(), properties);
				found = true;
			}
		}
		return found;
	}

	/**
	 * Gets the geocoding datasets by upper-case country code.
	 *
	 * @return the properties of each country's geocoding dataset
	 */
	public Map<String, Properties> getCountryProperties() {
		return countryProperties;
	}

	/**
	 * Gets the interactive datasets by upper-case country code.
	 *
	 * @return the properties of each country's interactive dataset
	 */
	public Map<String, Properties> getCountryPropertiesInteractive() {
		return countryPropertiesInteractive;
	}

	/**
	 * Gets the folders directly under a root that neither are nor hold a dataset.
	 *
	 * @return the absolute paths of those folders
	 */
	public List<String> getInvalidFoldersList() {
		return invalidFoldersList;
	}
}
