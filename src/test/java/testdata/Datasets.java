package testdata;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import standin.StandInResourceManager;

/**
 * Reference data for the tests.
 */
public final class Datasets {

	/** The example database that ships in stubs/data. */
	public static final String EXAMPLE_ROOT = "stubs/data/reference";

	private Datasets() {
	}

	/**
	 * Makes a dataset folder: a properties file and one data file with one record.
	 *
	 * @param root the folder it goes under
	 * @param path its path under the root
	 * @param extension the data file's extension, such as ".mmj"
	 * @param properties the properties file's text
	 * @return the dataset folder
	 * @throws IOException when it cannot be written
	 */
	public static File dataset(File root, String path, String extension, String properties) throws IOException {
		File folder = new File(root, path);
		folder.mkdirs();
		Files.write(new File(folder, "dataset.properties").toPath(), properties.getBytes());
		Files.write(new File(folder, "dataset" + extension).toPath(), "Key,AddressLine1,City,PostalCode,X,Y\nK1,1 Main St,Town,1,0,0\n".getBytes());
		return folder;
	}

	/**
	 * The host stand-in's resources with one database.
	 *
	 * @param name the database name
	 * @param root its root folder
	 * @return the resources
	 * @throws IOException when a dataset cannot be read
	 */
	public static StandInResourceManager database(String name, String root) throws IOException {
		Map<String, String[]> databases = Collections.singletonMap(name, new String[] {root});
		return new StandInResourceManager(databases);
	}
}
