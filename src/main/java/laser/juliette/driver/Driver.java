package laser.juliette.driver;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import laser.juliette.ams.AgendaItemImpl;
import laser.juliette.ams.InterpreterAgendaItem.State;
import laser.juliette.jul.JarJulFile;
import laser.juliette.runtime.JulietteService;
import laser.juliette.runtime.RuntimeConfigurator;
import laser.juliette.runtime.RuntimeFactory;
import laser.lj.Step;
import laser.lj.ast.resolved.StepDeclaration;
import laser.lj.simple.StepFactory;
import laser.lj.xml.AdapterFactoryImpl;

/**
 * Runs the process of a .jul file: starts the services of the configuration,
 * configures the runtime, and runs the entry point of the process to its end.
 *
 * <pre>java laser.juliette.driver.Driver [CONFIG.properties] PROCESS.jul</pre>
 *
 * The configuration lists, comma-separated and in order, the class names of the
 * {@code services} and of the {@code configurators}; without one, the local
 * configuration beside this class is used.
 */
public class Driver {

	public static final String LOCAL_CONFIGURATION = "local.properties";

	private static Map<String, JulietteService> services = new HashMap<String, JulietteService>();

	public static Map<String, JulietteService> getServicesCatalog() {
		return services;
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 1 || args.length > 2) {
			System.err.println("usage: java laser.juliette.driver.Driver [CONFIG.properties] PROCESS.jul");
			System.exit(2);
		}
		try {
			Properties configuration = new Properties();
			InputStream in = args.length == 2 ? new FileInputStream(args[0])
				: Driver.class.getResourceAsStream(LOCAL_CONFIGURATION);
			configuration.load(in);
			in.close();
			AgendaItemImpl root = run(configuration, new File(args[args.length - 1]));
			System.out.println(outcome(root));
			System.exit(root.getState() == State.COMPLETED ? 0 : 1);
		} catch (Exception e) {
			// the services' remote objects would keep the virtual machine alive
			e.printStackTrace();
			System.exit(1);
		}
	}

	/**
	 * Runs the process of the .jul file and returns its root item once it has ended.
	 */
	public static AgendaItemImpl run(Properties configuration, File jul) throws Exception {
		List<JulietteService> started = new ArrayList<JulietteService>();
		for (String name : list(configuration, "services")) {
			JulietteService service = (JulietteService) Class.forName(name).getDeclaredConstructor().newInstance();
			service.initialize(services, configuration);
			started.add(service);
		}
		for (JulietteService service : started) {
			service.run(new HashMap<String, Object>());
		}
		JarJulFile file = new JarJulFile(jul);
		RuntimeFactory factory = new RuntimeFactory(
				new URLClassLoader(new URL[] { jul.toURI().toURL() }, Driver.class.getClassLoader()));
		for (String name : list(configuration, "configurators")) {
			RuntimeConfigurator configurator =
				(RuntimeConfigurator) Class.forName(name).getDeclaredConstructor().newInstance();
			configurator.visit(factory, file);
		}
		Step step = StepFactory.createStep((StepDeclaration)
				new AdapterFactoryImpl().wrapAsResolvedNode(file.getEntryPoint(), file.getPath()));
		AgendaItemImpl root = new AgendaItemImpl(step, factory);
		factory.getInterpreterFactory().createInterpreter(root).elaborate();
		root.waitForEnd();
		return root;
	}

	/**
	 * One line: the process, how it ended, and its root's parameters by name.
	 */
	public static String outcome(AgendaItemImpl root) {
		String result = "Process " + root + " " + root.getState().toString().toLowerCase();
		if (root.getExceptions() != null) {
			result += " with " + root.getExceptions();
		}
		return result + ": " + new TreeMap<String, Serializable>(root.getParameters());
	}

	private static List<String> list(Properties configuration, String key) {
		List<String> names = new ArrayList<String>();
		for (String name : configuration.getProperty(key, "").split(",")) {
			if (name.trim().length() > 0) {
				names.add(name.trim());
			}
		}
		return names;
	}

}
