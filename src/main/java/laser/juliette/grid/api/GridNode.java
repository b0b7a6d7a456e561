package laser.juliette.grid.api;

import java.rmi.Remote;
import java.rmi.RemoteException;

import laser.juliette.grid.AgentDescriptor;

/**
 * A node of the grid: it launches agents.
 */
public interface GridNode extends Remote {

    public void launch(AgentDescriptor agent) throws RemoteException;

}
