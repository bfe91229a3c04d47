/*
 * Stand-in for the host server, which cannot be had here, and the start of the plug-in. It creates
 * the plug-in's classes and wires them by their setters as the host would, then either serves the
 * REST and SOAP management services on this machine or runs one stage over a CSV file.
 */
package standin;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.g1.dcg.stage.License;
import com.g1.dcg.stage.Stage;
import com.g1.dcg.stage.StageException;
import com.g1.dcg.stage.annotations.DataflowStage;
import com.pb.spectrum.geocoding.model.impl.DataConfigurationRuntimeManagerImpl;
import com.pb.spectrum.globalgeocode.component.CountryInfoProvider;
import com.pb.spectrum.globalgeocode.component.LocationUtilityAdaptor;
import com.pb.spectrum.globalgeocode.stage.GlobalGeocodeStage;
import com.pb.spectrum.globalgeocode.stage.GlobalInteractiveGeocodeStage;
import com.pb.spectrum.globalgeocode.stage.GlobalKeyLookupStage;
import com.pb.spectrum.globalgeocode.stage.GlobalReverseGeocodeStage;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.ext.ContextResolver;
import javax.xml.ws.Endpoint;

import org.glassfish.jersey.jackson.JacksonFeature;
import org.glassfish.jersey.jdkhttp.JdkHttpHandlerContainer;
import org.glassfish.jersey.server.ContainerFactory;
import org.glassfish.jersey.server.ResourceConfig;

/**
 * The host stand-in.
 */
public final class Main {

	private static final String USAGE = "usage: serve [--port=8080] --db=NAME=ROOT[,ROOT...]...\n"
			+ "       run STAGE INPUT.csv [--preview] [KEY=VALUE...] --db=NAME=ROOT[,ROOT...]...";

	private final License license = new RefusingLicense();

	private final com.pb.spectrum.geocoding.config.rest.DataConfigurationManagerService restService;

	private final com.pb.spectrum.geocoding.config.soap.DataConfigurationManagerService soapService;

	private final List<Stage> stages;

	/**
	 * Creates the plug-in's classes over the databases and wires them.
	 *
	 * @param databases the root folders of each database, by name
	 * @throws IOException when a dataset cannot be read
	 */
	Main(Map<String, String[]> databases) throws IOException {
		StandInResourceManager resources = new StandInResourceManager(databases);
		LocationUtilityAdaptor geocodeService = new LocationUtilityAdaptor();
		geocodeService.setRemoteBeanManager(resources);
		CountryInfoProvider countryInfoProvider = new CountryInfoProvider();
		countryInfoProvider.setGeocodeService(geocodeService);
		DataConfigurationRuntimeManagerImpl runtimeManager = new DataConfigurationRuntimeManagerImpl();
		runtimeManager.setGeocodeService(geocodeService);
		runtimeManager.setCountryInfoProvider(countryInfoProvider);
		restService = new com.pb.spectrum.geocoding.config.rest.DataConfigurationManagerService();
		restService.setDataConfigurationManager(runtimeManager);
		soapService = new com.pb.spectrum.geocoding.config.soap.DataConfigurationManagerService();
		soapService.setDataConfigurationManager(runtimeManager);
		GlobalGeocodeStage forward = new GlobalGeocodeStage();
		forward.setRemoteBeanManager(resources);
		GlobalReverseGeocodeStage reverse = new GlobalReverseGeocodeStage();
		reverse.setRemoteBeanManager(resources);
		GlobalInteractiveGeocodeStage interactive = new GlobalInteractiveGeocodeStage();
		interactive.setRemoteBeanManager(resources);
		GlobalKeyLookupStage keyLookup = new GlobalKeyLookupStage();
		keyLookup.setRemoteBeanManager(resources);
		stages = Arrays.asList(forward, reverse, interactive, keyLookup);
	}

	/**
	 * Serves REST at /rest/GlobalGeocode/ and SOAP at /soap/GlobalGeocodeManager on the loopback
	 * address.
	 *
	 * @param port the port, 0 for any free one
	 * @return the started server
	 * @throws IOException when the port cannot be bound
	 */
	HttpServer serve(int port) throws IOException {
		// Fields are seen, so the inner fields of CountryOverrides are written.
		ObjectMapper mapper = new ObjectMapper().setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
		ResourceConfig config = new ResourceConfig().register(restService).register(JacksonFeature.class)
				.register(new ContextResolver<ObjectMapper>() {
					@Override
					public ObjectMapper getContext(Class<?> type) {
						return mapper;
					}
				});
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/rest/GlobalGeocode", ContainerFactory.createContainer(JdkHttpHandlerContainer.class, config));
		Endpoint.create(soapService).publish(server.createContext("/soap/GlobalGeocodeManager"));
		server.start();
		return server;
	}

	/**
	 * Runs the stage with the given name over a CSV file, printing each output record.
	 *
	 * @param name the stage's name in its DataflowStage annotation
	 * @param input the CSV input
	 * @param options the stage options
	 * @param preview whether this is a preview run
	 * @param out where the output records are printed
	 * @throws IOException when the input cannot be read
	 * @throws StageException when the stage fails
	 */
	void run(String name, Path input, Map<String, String> options, boolean preview, PrintStream out) throws IOException, StageException {
		for (Stage stage : stages) {
			if (stage.getClass().getAnnotation(DataflowStage.class).name().equals(name)) {
				stage.execute(new StandInStageContext(stage, input, options, preview, license, out));
				return;
			}
		}
		throw new IllegalArgumentException("No stage is named " + name);
	}

	/**
	 * Starts the stand-in.
	 *
	 * @param args the command, see USAGE
	 * @throws Exception when the start or the stage fails
	 */
	public static void main(String[] args) throws Exception {
		Map<String, String[]> databases = new LinkedHashMap<>();
		Map<String, String> options = new LinkedHashMap<>();
		List<String> positional = new ArrayList<>();
		int port = 8080;
		boolean preview = false;
		for (String arg : args) {
			if (arg.startsWith("--db=") && arg.indexOf('=', 5) > 5) {
				String[] database = arg.substring(5).split("=", 2);
				databases.put(database[0], database[1].split(","));
			} else if (arg.startsWith("--port=")) {
				port = Integer.parseInt(arg.substring(7));
			} else if (arg.equals("--preview")) {
				preview = true;
			} else if (arg.indexOf('=') > 0) {
				String[] option = arg.split("=", 2);
				options.put(option[0], option[1]);
			} else {
				positional.add(arg);
			}
		}
		Main host = new Main(databases);
		if (positional.size() == 1 && positional.get(0).equals("serve") && !databases.isEmpty()) {
			HttpServer server = host.serve(port);
			int bound = server.getAddress().getPort();
			System.out.println("REST: http://localhost:" + bound + "/rest/GlobalGeocode/");
			System.out.println("SOAP: http://localhost:" + bound + "/soap/GlobalGeocodeManager");
			Thread.currentThread().join();
		} else if (positional.size() == 3 && positional.get(0).equals("run") && !databases.isEmpty()) {
			host.run(positional.get(1), Paths.get(positional.get(2)), options, preview, System.out);
		} else {
			System.err.println(USAGE);
			System.exit(2);
		}
	}
}
