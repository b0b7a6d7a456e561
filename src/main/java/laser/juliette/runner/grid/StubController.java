/*
 * A grid controller that keeps everything local. Each getNode call returns a new StubNode that
 * uses the class loader given to this controller, and any attempt to register a node is refused.
 */
package laser.juliette.runner.grid;

import laser.juliette.grid.api.GridController;
import laser.juliette.grid.api.GridNode;

public class StubController implements GridController {
    public StubController(final ClassLoader loader) {
        this.loader = loader;
    }

    public void register(final GridNode grid) throws java.rmi.RemoteException {
        throw new UnsupportedOperationException("Stub controller doesn't register nodes");
    }

    public GridNode getNode() throws java.rmi.RemoteException {
        return new StubNode(loader);
    }

    private ClassLoader loader;
}
