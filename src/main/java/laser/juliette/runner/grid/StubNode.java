/*
 * A grid node that runs each agent it is given in the current process, by passing the agent
 * descriptor the class loader supplied at construction.
 */
package laser.juliette.runner.grid;

import laser.juliette.grid.AgentDescriptor;
import laser.juliette.grid.api.GridNode;

public class StubNode implements GridNode {
    public StubNode(final ClassLoader loader) {
        this.loader = loader;
    }

    public void launch(final AgentDescriptor agent)
                throws java.rmi.RemoteException {

        agent.launch(loader);
    }
    private ClassLoader loader;
}
