package laser.juliette.runtime;

import java.util.Map;
import java.util.Properties;

/**
 * A service that the driver starts before the process: it is initialized
 * with the services catalog and the driver's configuration, then run.
 */
public interface JulietteService {

	public void initialize(Map<String, JulietteService> services, Properties properties);

	public void run(Map<String, Object> parameters);

}
