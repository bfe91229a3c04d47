package com.pb.spectrum.globalgeocode.component;

import java.io.Serializable;

/**
 * One installed dataset of a country.
 */
public class DictionaryInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String country;

	private String name;

	private String path;

	/**
	 * GEOCODING or INTERACTIVE.
	 */
	private String type;

	private boolean datasetEnabled;

	private int order;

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
	 * Gets the dataset name.
	 *
	 * @return the dataset name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the dataset name.
	 *
	 * @param name the dataset name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Gets the dataset folder.
	 *
	 * @return the dataset folder
	 */
	public String getPath() {
		return path;
	}

	/**
	 * Sets the dataset folder.
	 *
	 * @param path the dataset folder
	 */
	public void setPath(String path) {
		this.path = path;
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

	/**
	 * Whether the dataset is used.
	 *
	 * @return true when the dataset is used
	 */
	public boolean isDatasetEnabled() {
		return datasetEnabled;
	}

	/**
	 * Sets whether the dataset is used.
	 *
	 * @param datasetEnabled true when the dataset is used
	 */
	public void setDatasetEnabled(boolean datasetEnabled) {
		this.datasetEnabled = datasetEnabled;
	}

	/**
	 * Gets the position of the dataset in its country's order.
	 *
	 * @return the position
	 */
	public int getOrder() {
		return order;
	}

	/**
	 * Sets the position of the dataset in its country's order.
	 *
	 * @param order the position
	 */
	public void setOrder(int order) {
		this.order = order;
	}
}
