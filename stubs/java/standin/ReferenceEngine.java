/*
 * Stand-in for the host's geocoding engine, which cannot be had here. It reads the example
 * reference data (stubs/data) and answers from it by plain matching, with no real geocoding.
 */
package standin;

import com.g1.dcg.component.Expirable;
import com.g1.dcg.component.ExpirationInfo;
import com.pb.spectrum.globalgeocode.component.DictionaryInfo;
import com.pb.spectrum.globalgeocode.component.ILocationUtility;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The engine of one database. Each dataset folder under its root folders holds one properties
 * file ("country", optional "expires" as yyyy-MM-dd) and one data file, a CSV with the header
 * Key,AddressLine1,City,PostalCode,X,Y: ".mmj" or ".sac" for geocoding, ".rdx" for interactive.
 */
public class ReferenceEngine implements ILocationUtility, Expirable {

	/** One dataset folder and its records. */
	private static final class Dataset {
		String country;
		String type;
		Path folder;
		List<Map<String, String>> records;
	}

	private final List<Dataset> datasets = new ArrayList<>();

	private ExpirationInfo expirationInfo;

	/**
	 * Reads every dataset under the root folders.
	 *
	 * @param rootFolders the root folders
	 * @throws IOException when a file cannot be read
	 */
	public ReferenceEngine(String[] rootFolders) throws IOException {
		LocalDate earliest = null;
		for (String root : rootFolders) {
			List<Path> dataFiles;
			try (Stream<Path> walk = Files.walk(Paths.get(root))) {
				dataFiles = walk.filter(file -> typeOf(file) != null).sorted().collect(Collectors.toList());
			}
			for (Path dataFile : dataFiles) {
				Optional<Path> propertiesFile;
				try (Stream<Path> files = Files.list(dataFile.getParent())) {
					propertiesFile = files.filter(file -> file.toString().endsWith(".properties")).findFirst();
				}
				if (!propertiesFile.isPresent()) {
					continue;
				}
				Properties properties = new Properties();
				try (InputStream in = Files.newInputStream(propertiesFile.get())) {
					properties.load(in);
				}
				Dataset dataset = new Dataset();
				dataset.country = properties.getProperty("country").toUpperCase();
				dataset.type = typeOf(dataFile);
				dataset.folder = dataFile.getParent().toAbsolutePath();
				dataset.records = readCsv(dataFile);
				datasets.add(dataset);
				String expires = properties.getProperty("expires");
				LocalDate expiry = expires == null ? null : LocalDate.parse(expires);
				if (expiry != null && (earliest == null || expiry.isBefore(earliest))) {
					earliest = expiry;
				}
			}
		}
		if (earliest != null) {
			// The data may be used through its expiry day.
			expirationInfo = new ExpirationInfo(Date.from(earliest.plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant()), true);
		}
	}

	/**
	 * Reads a CSV file with a header line and no quoting: one map a row.
	 *
	 * @param file the file
	 * @return the rows, by header name
	 * @throws IOException when the file cannot be read
	 */
	static List<Map<String, String>> readCsv(Path file) throws IOException {
		List<Map<String, String>> rows = new ArrayList<>();
		List<String> lines = Files.readAllLines(file);
		String[] header = lines.get(0).split(",");
		for (String line : lines.subList(1, lines.size())) {
			String[] values = line.split(",", -1);
			Map<String, String> row = new HashMap<>();
			for (int i = 0; i < header.length && i < values.length; i++) {
				row.put(header[i], values[i]);
			}
			rows.add(row);
		}
		return rows;
	}

	private static String typeOf(Path file) {
		String name = file.getFileName().toString();
		if (name.endsWith(".mmj") || name.endsWith(".sac")) {
			return "GEOCODING";
		}
		return name.endsWith(".rdx") ? "INTERACTIVE" : null;
	}

	/**
	 * The records of the datasets of a type and country (all countries when it is empty) that
	 * match, each as a result; one null when none does.
	 */
	@SuppressWarnings("unchecked")
	private HashMap<String, Object>[] find(String type, Object country, Predicate<Map<String, String>> match) {
		List<HashMap<String, Object>> found = new ArrayList<>();
		for (Dataset dataset : datasets) {
			if (dataset.type.equals(type) && (isEmpty(country) || dataset.country.equalsIgnoreCase((String) country))) {
				for (Map<String, String> record : dataset.records) {
					if (match.test(record)) {
						HashMap<String, Object> result = new HashMap<>(record);
						result.put("Country", dataset.country);
						result.put("Location", "POINT(" + record.get("X") + " " + record.get("Y") + ")");
						found.add(result);
					}
				}
			}
		}
		return found.isEmpty() ? new HashMap[] {null} : found.toArray(new HashMap[0]);
	}

	private static boolean isEmpty(Object value) {
		return value == null || value.toString().isEmpty();
	}

	private static boolean matches(Map<String, String> record, Map<String, ?> input, String field) {
		return isEmpty(input.get(field)) || input.get(field).toString().equalsIgnoreCase(record.get(field));
	}

	@Override
	public HashMap<String, Object>[] geocode(HashMap<String, Object> input, HashMap<String, String> options) {
		return find("GEOCODING", input.get("Country"), record -> matches(record, input, "AddressLine1")
				&& matches(record, input, "City") && matches(record, input, "PostalCode"));
	}

	@Override
	@SuppressWarnings("unchecked")
	public HashMap<String, Object>[] reverseGeocode(HashMap<String, Object> input, HashMap<String, String> options) {
		double x = Double.parseDouble((String) input.get("X"));
		double y = Double.parseDouble((String) input.get("Y"));
		HashMap<String, Object>[] candidates = find("GEOCODING", input.get("Country"), record -> true);
		if (candidates[0] == null) {
			return candidates;
		}
		return new HashMap[] {Arrays.stream(candidates).min(Comparator.comparingDouble(result -> Math.hypot(
				Double.parseDouble((String) result.get("X")) - x, Double.parseDouble((String) result.get("Y")) - y))).get()};
	}

	@Override
	public HashMap<String, Object>[] interactive(HashMap<String, Object> input, HashMap<String, String> options) {
		String typed = String.valueOf(input.get("AddressLine1")).toLowerCase();
		return find("INTERACTIVE", input.get("Country"), record -> record.get("AddressLine1").toLowerCase().startsWith(typed));
	}

	@Override
	public HashMap<String, Object>[] keyLookup(HashMap<String, String> input, HashMap<String, String> options) {
		return find("GEOCODING", input.get("Country"), record -> record.get("Key").equals(input.get("Key")));
	}

	@Override
	public HashMap<String, ArrayList<DictionaryInfo>> getConfiguredDictionaries() {
		HashMap<String, ArrayList<DictionaryInfo>> dictionaries = new HashMap<>();
		for (Dataset dataset : datasets) {
			ArrayList<DictionaryInfo> infos = dictionaries.computeIfAbsent(dataset.country, country -> new ArrayList<>());
			DictionaryInfo info = new DictionaryInfo();
			info.setCountry(dataset.country);
			info.setName(dataset.folder.getFileName().toString());
			info.setPath(dataset.folder.toString());
			info.setType(dataset.type);
			info.setDatasetEnabled(true);
			info.setOrder(infos.size());
			infos.add(info);
		}
		return dictionaries;
	}

	@Override
	public ExpirationInfo getExpirationInfo() {
		return expirationInfo;
	}
}
