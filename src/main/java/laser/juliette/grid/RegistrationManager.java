package laser.juliette.grid;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import laser.juliette.ams.AMSException;
import laser.juliette.grid.api.GridController;

/**
 * Launches the agents of a process on the nodes of a grid.
 */
public class RegistrationManager {

    public RegistrationManager(final GridController controller) {
        this.controller = controller;
    }

    /**
     * Reads the grid configuration, one agentName=agent.class.Name per
     * line, and launches each agent on a node of the controller.
     */
    public void configureGrid(final InputStream configuration) throws IOException, AMSException {
        Properties agents = new Properties();
        agents.load(configuration);
        for (String name : agents.stringPropertyNames()) {
            controller.getNode().launch(new AgentDescriptor(name, agents.getProperty(name).trim()));
        }
    }

    private GridController controller;
}
