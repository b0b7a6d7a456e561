/*
 * Declares the callbacks by which the resource manager reports the outcome of each operation it
 * does for an item: agent reservation, resource identification, acquisition, release and sharing.
 * Each callback names the binding the operation was for. Failures carry the criteria, declaration
 * or resource involved, and successes carry what was obtained. AgendaItemImpl forwards each
 * callback to its interpreter.
 */
package laser.juliette.ams;

import laser.juliette.resource.AcquiredResource;
import laser.juliette.resource.AgentResourceReservation;
import laser.juliette.resource.IdentifiedResource;
import laser.juliette.resource.ReleasedResource;

/**
 * What the resource manager tells an item about the operations done for it.
 */
public interface ResourceManagerAgendaItem {

	public void agentReservationFailed(String binding, IdentifiedResource criteria) throws AMSException;

	public void agentReservationSucceeded(String binding, AgentResourceReservation agent) throws AMSException;

	public void resourceAcquireFailed(String binding, IdentifiedResource criteria) throws AMSException;

	public void resourceAcquireSucceeded(String binding, AcquiredResource resource) throws AMSException;

	public void resourceIdentifyFailed(String binding, Object decl) throws AMSException;

	public void resourceIdentifySucceeded(String binding, IdentifiedResource resource) throws AMSException;

	public void resourceReleaseFailed(String binding, AcquiredResource resource) throws AMSException;

	public void resourceReleaseSucceeded(String binding, ReleasedResource resource) throws AMSException;

	public void shareSucceeded(String binding, AcquiredResource resource) throws AMSException;

}
