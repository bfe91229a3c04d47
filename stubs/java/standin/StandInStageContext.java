/*
 * Stand-in for the host's stage context, which cannot be had here: it reads the input records from
 * a CSV file and prints each output record on one line.
 */
package standin;

import com.g1.dcg.stage.DataMap;
import com.g1.dcg.stage.DataMapFactory;
import com.g1.dcg.stage.InputPort;
import com.g1.dcg.stage.License;
import com.g1.dcg.stage.OutputPort;
import com.g1.dcg.stage.Stage;
import com.g1.dcg.stage.StageContext;
import com.g1.dcg.stage.annotations.DataflowStage;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * One run of a stage over a CSV file: a header line, then one record a row, all values strings.
 */
public class StandInStageContext implements StageContext {

	/** A record, its fields sorted by name. */
	private static final class Record implements DataMap {
		private final Map<String, Object> values;

		Record(Map<String, ?> values) {
			this.values = new TreeMap<>(values);
		}

		@Override
		public Object get(String name) {
			return values.get(name);
		}

		@Override
		public String toString() {
			return values.toString();
		}
	}

	private final Map<String, String> options;

	private final boolean preview;

	private final License license;

	private final List<String> fieldNames = new ArrayList<>();

	private final Iterator<DataMap> input;

	private final PrintStream out;

	/**
	 * Prepares a run.
	 *
	 * @param stage the stage, whose interface file names its input fields
	 * @param inputFile the CSV input
	 * @param options the stage options
	 * @param preview whether this is a preview run
	 * @param license the licence handed to the stage
	 * @param out where the output records are printed
	 * @throws IOException when the input or the interface file cannot be read
	 */
	public StandInStageContext(Stage stage, Path inputFile, Map<String, String> options, boolean preview, License license, PrintStream out) throws IOException {
		this.options = options;
		this.preview = preview;
		this.license = license;
		this.out = out;
		String stageInterface = stage.getClass().getAnnotation(DataflowStage.class).stageInterface();
		try (InputStream in = stage.getClass().getClassLoader().getResourceAsStream(stageInterface)) {
			NodeList fields = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("field");
			for (int i = 0; i < fields.getLength(); i++) {
				fieldNames.add(((Element) fields.item(i)).getAttribute("name"));
			}
		} catch (ParserConfigurationException | SAXException e) {
			throw new IOException(e);
		}
		List<DataMap> records = new ArrayList<>();
		for (Map<String, String> row : ReferenceEngine.readCsv(inputFile)) {
			records.add(new Record(row));
		}
		input = records.iterator();
	}

	@Override
	public Map<String, String> getOptions() {
		return options;
	}

	@Override
	public boolean isPreview() {
		return preview;
	}

	@Override
	public <T> T getInterface(Class<T> type) {
		if (type == License.class) {
			return type.cast(license);
		}
		return type == DataMapFactory.class ? type.cast((DataMapFactory) Record::new) : null;
	}

	@Override
	public InputPort getInputPort(int index) {
		return () -> input.hasNext() ? input.next() : null;
	}

	@Override
	public List<String> getInputPortFieldNames(int index) {
		return fieldNames;
	}

	@Override
	public OutputPort getOutputPort(int index) {
		return out::println;
	}
}
