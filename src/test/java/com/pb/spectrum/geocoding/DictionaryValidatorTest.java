/*
 * Tests DictionaryValidator.verifyRootFolder in its two forms. The plain form takes a path and
 * reports validity along with the folders under it that hold no data. The custom form takes a
 * DatasetValidationRequest, and each refusal carries a StatusCode. Each test starts from a fresh
 * temporary root that holds one USA geocoding dataset next to an empty "docs" folder.
 */
package com.pb.spectrum.geocoding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pb.spectrum.geocoding.DictionaryValidationResponse.StatusCode;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import testdata.Datasets;

public class DictionaryValidatorTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private File root;

	private File streets;

	/**
	 * Runs before every test. "docs" holds no data files, so it is the one folder under the root
	 * that the plain form should list as invalid.
	 */
	@Before
	public void makeFolders() throws Exception {
		root = temp.newFolder("root");
		streets = Datasets.dataset(root, "USA/streets", ".mmj", "country=USA");
		new File(root, "docs").mkdir();
	}

	@Test
	public void plainFormListsTheFoldersWithoutData() {
		// The root counts as valid even though one of its folders is listed as invalid, because
		// the streets dataset below USA is enough.
		DictionaryValidationResponse response = DictionaryValidator.verifyRootFolder(root.getPath());
		assertTrue(response.isValid());
		assertEquals(Collections.singletonList(new File(root, "docs").getAbsolutePath()), response.getInvalidFolderList());
		assertFalse(DictionaryValidator.verifyRootFolder(new File(root, "docs").getPath()).isValid());
		// A folder that does not exist is refused with a null list, not an empty one.
		response = DictionaryValidator.verifyRootFolder(new File(root, "missing").getPath());
		assertFalse(response.isValid());
		assertNull(response.getInvalidFolderList());
	}

	@Test
	public void aRootWithAnUnreadableDatasetIsRefusedInBothForms() throws Exception {
		// Builds temp/broken/GBR/streets, which holds a ".mmj" data file next to a properties link
		// whose target is missing.
		File broken = new File(temp.newFolder("broken"), "GBR/streets");
		broken.mkdirs();
		Files.write(new File(broken, "streets.mmj").toPath(), new byte[0]);
		// The link's name ends in ".properties" and it is not a directory, so a scan picks it as
		// the properties file, and opening it then fails because its target does not exist.
		Files.createSymbolicLink(new File(broken, "streets.properties").toPath(), new File(broken, "missing").toPath());
		// The parent of streets is GBR, and the parent of GBR is temp/broken, so the root handed
		// in sits two levels above the dataset.
		String brokenRoot = broken.getParentFile().getParent();
		assertFalse(DictionaryValidator.verifyRootFolder(brokenRoot).isValid());
		// The streets folder being validated is sound, but the only root folder given cannot be
		// read, and BAD_COUNTRY is the expected code.
		assertRefused(StatusCode.BAD_COUNTRY, custom(streets.getPath(), "GEOCODING", "USA", brokenRoot));
	}

	private static DictionaryValidationResponse custom(String folder, String type, String country, String... rootFolders) {
		DatasetValidationRequest request = new DatasetValidationRequest();
		request.setCustom(true);
		request.setRootFolder(folder);
		request.setType(type);
		request.setCountry(country);
		// When no root folders are given, the request holds null rather than an empty list.
		request.setRootFolders(rootFolders.length == 0 ? null : Arrays.asList(rootFolders));
		return DictionaryValidator.verifyRootFolder(request);
	}

	private static void assertRefused(StatusCode code, DictionaryValidationResponse response) {
		assertFalse(response.isValid());
		assertEquals(code, response.getCode());
	}

	@Test
	public void customFormRefusesABadPath() {
		String rootFolder = root.getPath();
		// An empty folder path gets the same BAD_PATH code as a folder that does not exist.
		assertRefused(StatusCode.BAD_PATH, custom("", "GEOCODING", "USA", rootFolder));
		assertRefused(StatusCode.BAD_PATH, custom(new File(root, "missing").getPath(), "GEOCODING", "USA", rootFolder));
		// The folder holds geocoding data, not interactive data.
		assertRefused(StatusCode.BAD_PATH, custom(streets.getPath(), "INTERACTIVE", "USA", rootFolder));
	}

	@Test
	public void customFormRefusesABadType() {
		String rootFolder = root.getPath();
		assertRefused(StatusCode.BAD_TYPE, custom(streets.getPath(), "", "USA", rootFolder));
		// The type must match exactly, so lower-case "geocoding" is refused, while the country in
		// the last test is accepted in any case.
		assertRefused(StatusCode.BAD_TYPE, custom(streets.getPath(), "geocoding", "USA", rootFolder));
	}

	@Test
	public void customFormRefusesACountryNotInTheRootFolders() {
		assertRefused(StatusCode.BAD_COUNTRY, custom(streets.getPath(), "GEOCODING", "GBR", root.getPath()));
		// With no root folders there is nowhere to find USA, so the country is refused.
		assertRefused(StatusCode.BAD_COUNTRY, custom(streets.getPath(), "GEOCODING", "USA"));
	}

	@Test
	public void customFormAcceptsTheCountryInAnyCase() {
		// "docs" comes first and holds no dataset; USA is still found under the second root, and
		// the request passes with a null code.
		DictionaryValidationResponse response = custom(streets.getPath(), "GEOCODING", "usa", new File(root, "docs").getPath(), root.getPath());
		assertTrue(response.isValid());
		assertNull(response.getCode());
	}
}
