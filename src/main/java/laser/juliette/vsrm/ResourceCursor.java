package laser.juliette.vsrm;

import java.util.Collections;
import java.util.List;

import laser.juliette.runtime.ResourceConstraint;
import laser.juliette.runtime.ResourceIterator;

/**
 * The model's state of a resource iterator: the instances it walks and how
 * far it has gone.  As a constraint it allows the instances it walks.
 */
class ResourceCursor implements ResourceConstraint
{
    ResourceCursor(final List<String> instanceNames)
    {
        this.names = instanceNames;
    }

    /** @return True iff instances remain. */
    boolean hasNext(final ResourceModel model)
    {
        return position < names.size();
    }

    /** @return An iterator that designates the next instance only. */
    ResourceIterator next(final ResourceModel model)
    {
        return model.createIterator(Collections.singletonList(names.get(position++)));
    }

    /** @return True if the named instance is one this cursor walks. */
    boolean allows(final String instanceName)
    {
        return names.contains(instanceName);
    }

    private List<String> names;
    private int position = 0;
}
