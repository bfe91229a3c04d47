/*
 * Stand-in for the host's resource manager, which cannot be had here: it holds the databases
 * named at the start, each served by a reference engine over its root folders.
 */
package standin;

import com.g1.dcg.component.resource.Resource;
import com.g1.dcg.component.resource.ResourceManager;

import java.io.IOException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The databases by name, in the order given.
 */
public class StandInResourceManager implements ResourceManager {

	private final Map<String, Resource> databases = new LinkedHashMap<>();

	/**
	 * Reads each database.
	 *
	 * @param rootFoldersByName the root folders of each database, by name
	 * @throws IOException when a dataset cannot be read
	 */
	public StandInResourceManager(Map<String, String[]> rootFoldersByName) throws IOException {
		for (Map.Entry<String, String[]> database : rootFoldersByName.entrySet()) {
			ReferenceEngine engine = new ReferenceEngine(database.getValue());
			databases.put(database.getKey(), part -> "default".equals(part) ? engine : null);
		}
	}

	@Override
	public Resource get(String name) {
		return databases.get(name);
	}

	@Override
	public Collection<String> listNames() {
		return databases.keySet();
	}
}
