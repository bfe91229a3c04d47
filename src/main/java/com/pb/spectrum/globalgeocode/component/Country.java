package com.pb.spectrum.globalgeocode.component;

import java.io.Serializable;

/**
 * A country: its ISO 3166 alpha-3 code and its name.
 */
public class Country implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;

	private String name;

	/**
	 * Instantiates an empty country, for SOAP binding.
	 */
	public Country() {
	}

	/**
	 * Instantiates a new country.
	 *
	 * @param code the country code
	 * @param name the country name
	 */
	public Country(String code, String name) {
		this.code = code;
		this.name = name;
	}

	/**
	 * Gets the country code.
	 *
	 * @return the country code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * Sets the country code.
	 *
	 * @param code the country code
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * Gets the country name.
	 *
	 * @return the country name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the country name.
	 *
	 * @param name the country name
	 */
	public void setName(String name) {
		this.name = name;
	}
}
