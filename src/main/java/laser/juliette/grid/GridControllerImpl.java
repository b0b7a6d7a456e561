/*
 * Keeps the registered grid nodes in a list behind an RMI remote object and hands them out in
 * turn.
 */
package laser.juliette.grid;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.List;

import laser.juliette.grid.api.GridController;
import laser.juliette.grid.api.GridNode;

/**
 * The controller of the grid: nodes register with it, and it hands them out in turn.
 */
public class GridControllerImpl extends UnicastRemoteObject implements GridController {

    public GridControllerImpl() throws RemoteException {}

    public synchronized void register(final GridNode node) {
        nodes.add(node);
    }

    public synchronized GridNode getNode() throws RemoteException {
        if (nodes.isEmpty()) {
            throw new RemoteException("No grid node is registered");
        }
        // next grows by one on each call and is taken modulo the current size, so with two nodes
        // the calls return indexes 0, 1, 0, 1. A node registered later joins the rotation at
        // whatever index next has reached.
        return nodes.get(next++ % nodes.size());
    }

    private List<GridNode> nodes = new ArrayList<GridNode>();
    private int next = 0;
}
