/*
 * Checks how DatasetScanner sorts dataset folders found under several root folders. It fills a map
 * that the caller supplies and keeps a second map for interactive data and a list of folders that
 * hold no dataset. Datasets.dataset writes each folder, with a properties file and one data file
 * whose extension decides where the folder should land.
 */
package com.pb.spectrum.globalgeocode.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import testdata.Datasets;

public class DatasetScannerTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void findsDatasetsAtAnyDepthByType() throws Exception {
		File first = temp.newFolder("first");
		// Three levels below the root; the .sac dataset is expected in the geocoding map.
		Datasets.dataset(first, "usa/deep/streets", ".sac", "country=usa");
		// The .rdx extension is expected to put CAN in the interactive map and keep it out of the
		// geocoding map.
		Datasets.dataset(first, "CAN", ".rdx", "country=CAN");
		// A .txt data file does not count as a dataset, so this folder is expected among the
		// invalid ones.
		Datasets.dataset(first, "nodata", ".txt", "country=FRA");
		new File(first, "empty").mkdir();
		// Only folders directly under a root are listed as invalid.
		new File(first, "usa/notes").mkdir();
		// A second root that is a dataset folder itself.
		File second = Datasets.dataset(temp.getRoot(), "GBR", ".mmj", "country=GBR");
		// The scanner fills this caller-owned map; the assertSame below checks that the same
		// instance comes back.
		Map<String, Properties> geocoding = new HashMap<String, Properties>();
		DatasetScanner scanner = new DatasetScanner(new String[] {first.getPath(), second.getPath()}, geocoding);
		assertSame(geocoding, scanner.getCountryProperties());
		// Keys are upper case: country=usa gives the key USA, while the stored property keeps
		// "usa", as the next assertion shows.
		assertEquals(new TreeSet<String>(Arrays.asList("GBR", "USA")), geocoding.keySet());
		assertEquals("usa", geocoding.get("USA").getProperty("country"));
		assertEquals(new TreeSet<String>(Arrays.asList("CAN")), scanner.getCountryPropertiesInteractive().keySet());
		// Invalid folders are reported by absolute path.
		assertEquals(new TreeSet<String>(Arrays.asList(new File(first, "empty").getAbsolutePath(), new File(first, "nodata").getAbsolutePath())),
				new TreeSet<String>(scanner.getInvalidFoldersList()));
	}

	@Test(expected = IOException.class)
	public void anUnreadablePropertiesFileFails() throws Exception {
		// A properties file that is a dangling symbolic link cannot be read, and the constructor
		// is expected to throw rather than skip the folder.
		File folder = temp.newFolder("broken");
		Files.write(new File(folder, "data.mmj").toPath(), new byte[0]);
		Files.createSymbolicLink(new File(folder, "data.properties").toPath(), new File(folder, "gone").toPath());
		new DatasetScanner(new String[] {temp.getRoot().getPath()}, new HashMap<String, Properties>());
	}
}
