/*
 * Drives one Main built over the EXAMPLE database. Stage tests feed CSV files from
 * stubs/data/input and compare the printed records line by line. REST and SOAP tests reach the
 * management services over HTTP on the port the server bound. Main licenses with a
 * RefusingLicense, so the stage outputs expected here are licence-refusal error records followed
 * by a no-match record.
 */
package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.g1.dcg.stage.StageException;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import testdata.Datasets;

/**
 * The jobs, through the classes as the stand-in's main wires them over the example data.
 */
public class HostTest {

	/**
	 * The printed no-match record that ends each stage's expected output.
	 */
	private static final String NO_MATCH = "{Status=F, Status.Code=No match found, Status.Description=No Candidates Returned}";

	/**
	 * Created once for the whole class in start and shared by every test.
	 */
	private static Main host;

	private static HttpServer server;

	@BeforeClass
	public static void start() throws Exception {
		host = new Main(Collections.singletonMap("EXAMPLE", new String[] {Datasets.EXAMPLE_ROOT}));
		// Port 0 takes any free port; call reads the bound port back from the server address.
		server = host.serve(0);
	}

	@AfterClass
	public static void stop() {
		// A delay of 0 stops the server without waiting for open exchanges.
		server.stop(0);
	}

	private static List<String> run(String stage, String input, Map<String, String> options) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The input path is resolved against the working directory, and the run is never a
		// preview.
		host.run(stage, Paths.get("stubs/data/input", input), options, false, new PrintStream(out, true, "UTF-8"));
		// Splits the captured output into one element per printed record; empty output still gives
		// one empty element.
		return Arrays.asList(out.toString("UTF-8").split(System.lineSeparator()));
	}

	/**
	 * Builds the error record expected when the licence refuses a country. For example,
	 * ("FORWARD", "USA") yields "An exception was thrown (USA): The licence does not grant FORWARD
	 * geocoding for USA".
	 */
	private static String refused(String type, String country) {
		return "{Status=F, Status.Code=No match found, Status.Description=An exception was thrown (" + country
				+ "): The licence does not grant " + type + " geocoding for " + country + "}";
	}

	@Test
	public void forwardGeocodeEndsMatchesInTheLicenceRefusal() throws Exception {
		assertEquals(Arrays.asList(refused("FORWARD", "USA"), refused("FORWARD", "GBR"), NO_MATCH),
				run("GlobalGeocode", "geocode.csv", Collections.<String, String>emptyMap()));
	}

	@Test
	public void reverseGeocode() throws Exception {
		// Only this stage is given a DatabaseResource option; the other stage tests pass no
		// options.
		assertEquals(Arrays.asList(refused("REVERSE", "USA"), refused("REVERSE", "GBR"), NO_MATCH),
				run("GlobalReverseGeocode", "reverse.csv", Collections.singletonMap("DatabaseResource", "EXAMPLE")));
	}

	@Test
	public void interactiveGeocode() throws Exception {
		assertEquals(Arrays.asList(refused("INTERACTIVE", "CAN"), NO_MATCH),
				run("GlobalInteractiveGeocode", "interactive.csv", Collections.<String, String>emptyMap()));
	}

	@Test
	public void keyLookup() throws Exception {
		assertEquals(Arrays.asList(refused("KEY_LOOKUP", "GBR"), NO_MATCH),
				run("GlobalKeyLookup", "keylookup.csv", Collections.<String, String>emptyMap()));
	}

	@Test
	public void aStageFailsOnAnUnknownDatabase() throws Exception {
		try {
			run("GlobalGeocode", "geocode.csv", Collections.singletonMap("DatabaseResource", "NOPE"));
			fail();
		} catch (StageException e) {
			// The message matches the one checkDBExistanceExpiration gives for a missing database.
			assertEquals("Unable to find the NOPE database with name [NOPE]", e.getMessage());
		}
	}

	private static String call(String method, String path, String contentType, String body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + server.getAddress().getPort() + path).openConnection();
		connection.setRequestMethod(method);
		// A body is sent only when one is given, and only then are output and Content-Type set.
		if (body != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", contentType);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		int status = connection.getResponseCode();
		// HttpURLConnection throws on getInputStream for error statuses, so the error stream is
		// read instead; it can be null, which gives an empty body.
		try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
			// Joins status and body with a space, so an empty 200 reply reads "200 ".
			return status + " " + (in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	private static String get(String query) throws Exception {
		return call("GET", "/rest/GlobalGeocode/" + query, null, null);
	}

	private static String soap(String operation, String... args) throws Exception {
		// Builds a SOAP envelope whose operation element is in the service namespace and holds the
		// arguments as arg0, arg1 and so on. For example, ("getAllCountries", "EXAMPLE") puts
		// <arg0>EXAMPLE</arg0> inside <m:getAllCountries>.
		StringBuilder body = new StringBuilder("<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body><m:")
				.append(operation).append(" xmlns:m=\"http://soap.config.geocoding.spectrum.pb.com/\">");
		for (int i = 0; i < args.length; i++) {
			body.append("<arg").append(i).append('>').append(args[i]).append("</arg").append(i).append('>');
		}
		body.append("</m:").append(operation).append("></S:Body></S:Envelope>");
		return call("POST", "/soap/GlobalGeocodeManager", "text/xml; charset=utf-8", body.toString());
	}

	@Test
	public void restListsCountriesPlainAndFiltered() throws Exception {
		assertEquals("200 [{\"code\":\"CAN\",\"name\":\"Canada\"},{\"code\":\"GBR\",\"name\":\"United Kingdom\"},{\"code\":\"USA\",\"name\":\"United States\"}]",
				get("countries?databaseName=EXAMPLE"));
		// forReverseGeocoding=true is expected to leave out CAN.
		assertEquals("200 [{\"code\":\"GBR\",\"name\":\"United Kingdom\"},{\"code\":\"USA\",\"name\":\"United States\"}]",
				get("countries?databaseName=EXAMPLE&forReverseGeocoding=true"));
		// An unknown database is answered with a server error.
		assertTrue(get("countries?databaseName=NOPE").startsWith("500"));
	}

	@Test
	public void restParsesCountryOverrides() throws Exception {
		String response = call("POST", "/rest/GlobalGeocode/countryOverrides", "text/plain", "USA.maxReturnedCandidates=5");
		// "USA.maxReturnedCandidates=5" is expected to split into country USA and the key
		// ".maxReturnedCandidates", which keeps its leading dot, with value 5.
		assertTrue(response, response.startsWith("200 ") && response.contains(
				"\"maxReturnedCandidatesOverride\":[{\"country\":{\"name\":\"United States\",\"code\":\"USA\"},\"option\":{\"key\":\".maxReturnedCandidates\",\"value\":\"5\"}}]"));
	}

	@Test
	public void restListsDictionariesWithAnOrder() throws Exception {
		String response = get("dictionariesWithOrder?databaseName=EXAMPLE&countryCode=USA&dictionaryOrder=USA,1");
		assertTrue(response, response.matches("200 \\[\\{\"country\":\"USA\",\"name\":\"points\",.*\"datasetEnabled\":false,\"order\":0\\},"
				+ "\\{\"country\":\"USA\",\"name\":\"streets\",.*\"datasetEnabled\":true,\"order\":0\\}\\]"));
	}

	@Test
	public void restVerifiesPlainAndCustomFolders() throws Exception {
		String plain = get("verify?rootFolder=stubs/data/reference");
		// The plain check expects isValid true even though it lists the incomplete folder as
		// invalid.
		assertTrue(plain, plain.startsWith("200 {\"code\":null,\"invalidFolderList\":[") && plain.endsWith("/stubs/data/reference/incomplete\"],\"isValid\":true}"));
		assertEquals("200 {\"code\":null,\"invalidFolderList\":null,\"isValid\":true}",
				get("verify?custom=true&rootFolder=stubs/data/custom/AUS/streets&rootFolders=stubs/data/custom&country=AUS&type=GEOCODING"));
		// The same AUS folder fails with BAD_COUNTRY when the root folders given are the reference
		// ones.
		assertEquals("200 {\"code\":\"BAD_COUNTRY\",\"invalidFolderList\":null,\"isValid\":false}",
				get("verify?custom=true&rootFolder=stubs/data/custom/AUS/streets&rootFolders=stubs/data/reference&country=AUS&type=GEOCODING"));
	}

	@Test
	public void restListsIsoCountryNamesAndAcknowledgesSaveAndDelete() throws Exception {
		String names = get("getCountryNames");
		assertTrue(names.startsWith("200 [{\"code\":\"AFG\",\"name\":\"Afghanistan\"}") && names.contains("{\"code\":\"XKX\",\"name\":\"Kosovo\"}"));
		// Save and delete are expected to answer 200 with an empty body.
		assertEquals("200 ", get("saveCountries?dbName=EXAMPLE&dbPath=x"));
		assertEquals("200 ", get("deleteCountries"));
	}

	@Test
	public void soapListsCountries() throws Exception {
		assertTrue(soap("getAllCountries", "EXAMPLE").contains("<return><code>CAN</code><name>Canada</name></return><return><code>GBR</code>"));
		// An unknown database gives an empty response element rather than a SOAP fault.
		assertTrue(soap("getAllCountries", "NOPE").contains("<ns2:getAllCountriesResponse xmlns:ns2=\"http://soap.config.geocoding.spectrum.pb.com/\"/>"));
		String filtered = soap("getCountries", "true", "false", "EXAMPLE");
		assertTrue(filtered, filtered.contains("<return><code>GBR</code>") && !filtered.contains("CAN"));
	}

	@Test
	public void soapListsDictionaries() throws Exception {
		// Over SOAP, the order string "USA,1,0" is expected to give points order 1 and streets
		// order 0.
		String ordered = soap("getDictionaryInfoWithOrder", "USA", "USA,1,0", "EXAMPLE");
		assertTrue(ordered, ordered.matches(".*<name>points</name><order>1</order>.*<name>streets</name><order>0</order>.*"));
		assertTrue(soap("getDictionaryInfo", "CAN", "EXAMPLE").contains("<name>typeahead</name><order>0</order>"));
	}

	@Test
	public void soapVerifiesAndAnswersEmptyCapabilities() throws Exception {
		String verified = soap("verifyRootFolder", "stubs/data/reference");
		assertTrue(verified, verified.contains("/stubs/data/reference/docs</invalidFolderList>") && verified.contains("<valid>true</valid>"));
		// Capabilities and configured dictionaries are expected to come back as an empty return
		// element.
		assertTrue(soap("getCapabilities", "", "EXAMPLE").contains("<ns2:getCapabilitiesResponse xmlns:ns2=\"http://soap.config.geocoding.spectrum.pb.com/\"><return/>"));
		assertTrue(soap("getConfiguredDictionaries", "", "EXAMPLE").contains("<return/>"));
	}
}
