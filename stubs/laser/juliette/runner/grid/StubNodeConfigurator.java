package laser.juliette.runner.grid;

import java.rmi.Naming;
import java.rmi.server.UnicastRemoteObject;

import laser.juliette.grid.api.GridController;
import laser.juliette.grid.api.GridNode;
import laser.juliette.jul.JulFile;
import laser.juliette.runtime.InitializationError;
import laser.juliette.runtime.RuntimeConfigurator;
import laser.juliette.runtime.RuntimeFactory;

/**
 * STAND-IN for the grid nodes. Real grid nodes are other machines, which are
 * not here: this configurator exports one StubNode, over the class loader of
 * the process, and registers it with the grid controller found in the RMI
 * registry, so that the agents launched through the controller run in this
 * virtual machine, through the real controller and RMI.
 */
public class StubNodeConfigurator implements RuntimeConfigurator {

    public void visit(final RuntimeFactory factory, final JulFile jul) throws InitializationError {
        try {
            GridNode node = (GridNode) UnicastRemoteObject.exportObject(new StubNode(factory.getClassLoader()), 0);
            ((GridController) Naming.lookup("laser.juliette.gridcontroller")).register(node);
        } catch (Exception e) {
            throw new InitializationError("Cannot register a grid node " + e);
        }
    }

}
