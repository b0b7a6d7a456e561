/*
 * Holds the runtime services of one process. The class loader is fixed when the factory is built.
 * Every other service starts null until a configurator sets it, so a getter called before
 * configuration returns null. Setters replace any earlier value without checks, so the last
 * configurator to set a service wins.
 */
package laser.juliette.runtime;

/**
 * Holds the services of a running process, as the configurators set them.
 */
public class RuntimeFactory {

	/**
	 * Has no setter, so the loader given here is kept for the factory's whole life.
	 */
	public RuntimeFactory(ClassLoader classLoader) {
		this.classLoader = classLoader;
	}

	public ClassLoader getClassLoader() {
		return classLoader;
	}

	public InterpreterFactory getInterpreterFactory() {
		return interpreterFactory;
	}

	public void setInterpreterFactory(InterpreterFactory interpreterFactory) {
		this.interpreterFactory = interpreterFactory;
	}

	public ObjectModel getObjectModel() {
		return objectModel;
	}

	public void setObjectModel(ObjectModel objectModel) {
		this.objectModel = objectModel;
	}

	public MessageMonitor getMessageMonitor() {
		return messageMonitor;
	}

	public void setMessageMonitor(MessageMonitor messageMonitor) {
		this.messageMonitor = messageMonitor;
	}

	public ClockService getClockService() {
		return clockService;
	}

	public void setClockService(ClockService clockService) {
		this.clockService = clockService;
	}

	public TimerService getTimerService() {
		return timerService;
	}

	public void setTimerService(TimerService timerService) {
		this.timerService = timerService;
	}

	public ResourceManager getResourceManager() {
		return resourceManager;
	}

	public void setResourceManager(ResourceManager resourceManager) {
		this.resourceManager = resourceManager;
	}

	public DDGBuilder getDDGBuilder() {
		return ddgBuilder;
	}

	public void setDDGBuilder(DDGBuilder ddgBuilder) {
		this.ddgBuilder = ddgBuilder;
	}

	// private fields

	private ClassLoader classLoader;
	/**
	 * Service fields stay null until set; nothing here checks that all of them are set before the
	 * process runs.
	 */
	private InterpreterFactory interpreterFactory;
	private ObjectModel objectModel;
	private MessageMonitor messageMonitor;
	private ClockService clockService;
	private TimerService timerService;
	private ResourceManager resourceManager;
	private DDGBuilder ddgBuilder;

}
