package laser.juliette.vsrm;

import java.util.ArrayList;
import java.util.List;

import laser.juliette.ams.ResourceManagerAgendaItem;
import laser.juliette.resource.AcquiredResource;
import laser.juliette.resource.IdentifiedResource;
import laser.juliette.runtime.ResourceConstraint;
import laser.juliette.runtime.ResourceOperationGroup;
import laser.lj.template.AggregateInstanceDescriptor;

/** Group of actions to be done in a single logical group. */
public class ActionGroup
    implements ResourceOperationGroup
{
    /**
     * Actions are only recorded until close() runs them, and they all share this model.
     */
    ActionGroup(final ResourceModel resourceModel)
    {
        this.model = resourceModel;
    }

    /**
     * Now actually perform the sequence of actions.
     *
     * @param group A thread group in which the actions can operate.
     */
    public void close(final ThreadGroup group)
    {
        // Actions run in the order they were added. The list is never cleared, so a second close()
        // runs every action again.
        for (final Action action : actions)
        {
            action.invoke(group);
        }
    }

    /**
     * Adds an acquisition step to this group.
     */
    public void acquire(final ResourceManagerAgendaItem stepInstance,
                        final String                    binding,
                        final IdentifiedResource        resource)
    {
        // Only the acquisition is queued here; nothing touches the model until close().
        actions.add(new AcquireAction(stepInstance, binding, resource, model));
    }

    /**
     * Sets a share binding in the group.
     */
    public void share(final ResourceManagerAgendaItem stepInstance,
                      final String                    binding,
                      final AcquiredResource          resource)
    {
        // The share is queued and takes effect when the group is closed.
        actions.add(new ShareAction(stepInstance, binding, resource, model));
    }

    /**
     * Adds a release step to the group.
     */
    public void release(final ResourceManagerAgendaItem stepInstance,
                        final String                    binding,
                        final AcquiredResource          resource)
    {
        // The release is queued and runs in order after any earlier actions in the group.
        actions.add(new ReleaseAction(stepInstance, binding, resource, model));
    }

    /**
     * Adds an identify step to this group.
     */
    public void identify(final ResourceManagerAgendaItem stepInstance,
                         final String                    binding,
                         final AggregateInstanceDescriptor decl,
                         final ResourceConstraint       collection)
    {
        // The collection is kept as given. The action resolves it against the model when it runs.
        actions.add(new IdentifyAction(stepInstance, binding, decl, collection, model));
    }

    /**
     * Adds a reserveAgent step to this group.
     */
    public void reserveAgent(final ResourceManagerAgendaItem stepInstance,
                             final String                    binding,
                             final IdentifiedResource             decl)
    {
        // The reservation is queued and runs only when close() is called.
        actions.add(new ReserveAgentAction(stepInstance, binding, decl, model));
    }

    /** Resource model in which everything is stored. */
    private ResourceModel model;

    /** The sequence of actions in the group. */
    private List<Action> actions = new ArrayList<Action>();
}
