package com.pb.spectrum.geocoding;

import java.util.List;

/**
 * The values of a request to validate a reference-data folder.
 */
public class DatasetValidationRequest {

	private String country;

	private boolean custom;

	private String rootFolder;

	private List<String> rootFolders;

	private String type;

	/**
	 * Gets the country code.
	 *
	 * @return the country code
	 */
	public String getCountry() {
		return country;
	}

	/**
	 * Sets the country code.
	 *
	 * @param country the country code
	 */
	public void setCountry(String country) {
		this.country = country;
	}

	/**
	 * Whether the folder is a custom one.
	 *
	 * @return true for a custom folder
	 */
	public boolean isCustom() {
		return custom;
	}

	/**
	 * Sets whether the folder is a custom one.
	 *
	 * @param custom true for a custom folder
	 */
	public void setCustom(boolean custom) {
		this.custom = custom;
	}

	/**
	 * Gets the folder to validate.
	 *
	 * @return the folder
	 */
	public String getRootFolder() {
		return rootFolder;
	}

	/**
	 * Sets the folder to validate.
	 *
	 * @param rootFolder the folder
	 */
	public void setRootFolder(String rootFolder) {
		this.rootFolder = rootFolder;
	}

	/**
	 * Gets the root folders scanned for the country.
	 *
	 * @return the root folders
	 */
	public List<String> getRootFolders() {
		return rootFolders;
	}

	/**
	 * Sets the root folders scanned for the country.
	 *
	 * @param rootFolders the root folders
	 */
	public void setRootFolders(List<String> rootFolders) {
		this.rootFolders = rootFolders;
	}

	/**
	 * Gets the data type, GEOCODING or INTERACTIVE.
	 *
	 * @return the data type
	 */
	public String getType() {
		return type;
	}

	/**
	 * Sets the data type, GEOCODING or INTERACTIVE.
	 *
	 * @param type the data type
	 */
	public void setType(String type) {
		this.type = type;
	}
}
