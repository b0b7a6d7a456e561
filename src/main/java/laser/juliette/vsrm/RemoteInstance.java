/*
 * Remote view of one resource instance: its name, its named serializable attributes and its
 * resource classes, where each call can fail with RemoteException. The lock is not part of this
 * view.
 */
package laser.juliette.vsrm;

import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;

/** A resource instance of the model, as its references see it. */
public interface RemoteInstance extends Remote
{
    public String getName() throws RemoteException;

    public Serializable getAttribute(String name) throws RemoteException;

    public void setAttribute(String name, Serializable value) throws RemoteException;

    public void addResourceClass(String resourceClass) throws RemoteException;

    public void removeResourceClass(String resourceClass) throws RemoteException;

    public String[] getResourceClasses() throws RemoteException;
}
