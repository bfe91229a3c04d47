package com.pb.spectrum.geocoding;

import com.pb.spectrum.globalgeocode.remote.DatasetScanner;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;

/**
 * Class to verify if a folder contains a valid reference server database
 */
public final  class DictionaryValidator {
				
  /**
	 * This method checks whether a folder contains a valid reference server database. It is true only if
	 * at the end of the validation at least one country properties is available
	 * @param rootFolderPath Is the root folder
	 * @return Object with the result and any error encountered if not valid
	 */
	public static final DictionaryValidationResponse verifyRootFolder(String rootFolderPath) {
		boolean isValid = false;
		DictionaryValidationResponse dictionaryValidationResponse = new DictionaryValidationResponse();

		File path = new File(StringUtils.defaultString(rootFolderPath));
		isValid = path.exists() && path.isDirectory();
		if (isValid) {
			DatasetScanner scanner = null;
			String[] source = {path.getAbsolutePath()};
			try {
				scanner = new DatasetScanner(source, new HashMap<>());
			} catch (IOException e) {
				e.printStackTrace();
				dictionaryValidationResponse.setValid(false);
				return dictionaryValidationResponse;
			}
			int mapSize = scanner.getCountryProperties().size();
			int mapSizeInteractive = scanner.getCountryPropertiesInteractive().size();
			isValid = mapSize > 0 || mapSizeInteractive > 0;
			List<String> invalidFoldersList = scanner.getInvalidFoldersList();
			if (invalidFoldersList.size() > 0) {
				dictionaryValidationResponse.setInvalidFolderList(invalidFoldersList);
			}
		}
		dictionaryValidationResponse.setValid(isValid);
		return dictionaryValidationResponse;
	}

	/**
	 * Method to check whether the folder specified in the form contains a valid reference server database. All the
	 * root folders given are scanned to find the requested country. This validation applies for
	 * custom rootfolder only. We are just checking if the folder has a file with the extension expected for the type
	 * 
	 * @param request The object containing the values for the validation
	 * @return Object with the result and any error encountered if not valid
	 */
	public static DictionaryValidationResponse verifyRootFolder(DatasetValidationRequest request) {
		DictionaryValidationResponse response = new DictionaryValidationResponse();
		DictionaryValidationResponse.StatusCode code = initialCheck(request);
		if (code != null) {
			response.setValid(false);
			response.setCode(code);
			return response;
		}
		File path = new File(request.getRootFolder());
		boolean isValid = path.exists() && path.isDirectory();
		String[] geo = {".mmj", ".sac"};
		String[] interactive = {".rdx"};
		String[] extensions = "GEOCODING".equalsIgnoreCase(request.getType()) ? geo : interactive;
		if (!"GEOCODING".equals(request.getType()) && !"INTERACTIVE".equals(request.getType())) {
			response.setValid(false);
			response.setCode(DictionaryValidationResponse.StatusCode.BAD_TYPE);
		} else if (isValid) {
			isValid = checkFileExtension(extensions, path);
			if (isValid) {
				isValid = checkIfCountryExists(request.getCountry(), request.getType(), request.getRootFolders());
				if (!isValid) {
					response.setCode(DictionaryValidationResponse.StatusCode.BAD_COUNTRY);
				}
				response.setValid(isValid);
			} else {
				response.setValid(false);
				response.setCode(DictionaryValidationResponse.StatusCode.BAD_PATH);
			}
		} else {
			response.setValid(false);
			response.setCode(DictionaryValidationResponse.StatusCode.BAD_PATH);
		}
		return response;
	}

	/**
	 * Method to check if the specified country exists
	 * 
	 * @param country The specified country code
	 * @param dataType The data type
	 * @param rootFolders The list of root folder to check
	 * @return True if the country exists, false otherwise
	 */
	private static boolean checkIfCountryExists(String country, String dataType, List<String> rootFolders) {
		Properties properties;
		DatasetScanner scanner = null;
		try {
			scanner = new DatasetScanner(rootFolders.toArray(new String[]{}), new HashMap<>());
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		if ("GEOCODING".equals(dataType)) {
			properties = scanner.getCountryProperties().get(country.toUpperCase());
			return properties != null;
		} else if ("INTERACTIVE".equals(dataType)) {
			properties = scanner.getCountryPropertiesInteractive().get(country.toUpperCase());
			return properties != null;
		}
		return false;
	}

	/**
	 * Check if the folder specified in the form contains a file with one of the given extensions
	 * 
	 * @param extensions The list of file extensions to use for test validation
	 * @param directory The folder to check
	 * @return True if contains such a file, false otherwise
	 */
	private static boolean checkFileExtension(String[] extensions, File directory) {
		File[] files = directory.listFiles();
		if (files == null) {
			return false;
		}
		for (File file : files) {
			for (String extension : extensions) {
				if (file.getName().endsWith(extension)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Method to perform the initial checks on the form
	 * 
	 * @param request The form to check
	 * @return StatusCode if the validation failed, null otherwise
	 */
	private static DictionaryValidationResponse.StatusCode initialCheck(DatasetValidationRequest request) {
		if (StringUtils.isEmpty(request.getRootFolder())) {
			return DictionaryValidationResponse.StatusCode.BAD_PATH;
		}
		if ((request.getRootFolders() == null || request.getRootFolders().size() == 0)) {
			return DictionaryValidationResponse.StatusCode.BAD_COUNTRY;
		}
		if (StringUtils.isEmpty(request.getType())) {
			return DictionaryValidationResponse.StatusCode.BAD_TYPE;
		}
		if (StringUtils.isEmpty(request.getCountry())) {
			return DictionaryValidationResponse.StatusCode.BAD_COUNTRY;
		}
		return null;
	}

	/**
	 * Just for test
	 */
	public static void main(String[] args) {
		DatasetValidationRequest request = new DatasetValidationRequest();
		request.setType("INTERACTIVE");
		request.setRootFolder("C:/new-spd/USA/poi/USA");
		request.setCustom(true);
		request.setCountry("USA");
		String str = "C:\\Program Files\\Acme Software\\Spectrum\\server\\app\\repository\\datastorage\\geocoding-all\\geocoding-all\\GCM-AMERICAS_201712";
		List<String> folders = Arrays.asList(str.split(","));
		request.setRootFolders(folders);
		System.out.println(verifyRootFolder(request));
	}
}
