/*
 * Wraps a remote instance as a serializable resource handle that can be acquired, reserved as an
 * agent and released. Methods that call the remote object rethrow any RemoteException as an
 * unchecked RuntimeException, so callers see no checked remote errors. The resource class reported
 * is the name given at construction, while the class list, name and attributes are fetched
 * remotely on each call.
 */
package laser.juliette.vsrm;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashSet;

import laser.juliette.ams.AMSException;
import laser.juliette.ams.InterpreterAgenda;
import laser.juliette.ams.InterpreterAgendaManager;
import laser.juliette.resource.AcquiredResource;
import laser.juliette.resource.AgentResourceReservation;
import laser.juliette.resource.ReleasedResource;

public class InstanceRef implements Serializable, AcquiredResource, AgentResourceReservation, ReleasedResource {
    InstanceRef(final RemoteInstance instance, String name) {
        this.instance = instance;
	this.query = name;
    }

    /*
     * Remote methods for remote instance.
     */
    public void addResourceClass(final String resourceClass) {
        try {
            instance.addResourceClass(resourceClass);
        }
        catch(java.rmi.RemoteException re) {
            throw new RuntimeException(re);
        }
    }

    public java.io.Serializable getAttribute(final String  name) {
        try {
            return instance.getAttribute(name);
        }
        catch(java.rmi.RemoteException re) {
            throw new RuntimeException(re);
        }
    }

    public String getName() {
        try {
            return instance.getName();
        }
        catch(java.rmi.RemoteException re) {
            throw new RuntimeException(re);
        }
    }

    /*
     * Remote methods for remote instance.
     */
    public void removeResourceClass(final String         resourceClass) {
        try {
            instance.removeResourceClass(resourceClass);
        }
        catch(java.rmi.RemoteException re) {
            throw new RuntimeException(re);
        }
    }

    public void setAttribute(final String        name, final Serializable value) {
        try {
            instance.setAttribute(name, value);
        }
        catch(java.rmi.RemoteException re) {
            throw new RuntimeException(re);
        }
    }
    /**
     * Returns the name stored at construction rather than asking the remote instance, so it may
     * not appear in getResourceClasses.
     */
    public String getResourceClass() {
        return query;
    }

    public String[] getResourceClasses() {
        try {
            return instance.getResourceClasses();
        }
        catch(java.rmi.RemoteException re) {
            throw new RuntimeException(re);
        }
    }

    /** @return True if this instance has the given resource class. */
    public boolean isA(final String resourceClass)
    {
        // Fetches the class list remotely on every call, so classes added or removed through this
        // handle show up at once.
        return new HashSet<String>(Arrays.asList(getResourceClasses())).
                                  contains(resourceClass);
    }

    public InterpreterAgenda getAgenda()
        throws AMSException
    {
        // Looks up the agenda by the instance's remote name, with null as the second argument, and
        // wraps it for interpreter use. A failure in getName surfaces as a RuntimeException.
        return InterpreterAgendaManager.getAgendaManagerWrapperFactory().
            wrapAsInterpreterAgenda(laser.juliette.ams.AgendaManager.
                getAgendaFactory().getAgenda(getName(), null));
    }

    private RemoteInstance instance;
    private String query;
}
