package laser.juliette.grid.api;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Hands out the nodes of the grid on which agents are launched.
 */
public interface GridController extends Remote {

    public void register(GridNode node) throws RemoteException;

    public GridNode getNode() throws RemoteException;

}
