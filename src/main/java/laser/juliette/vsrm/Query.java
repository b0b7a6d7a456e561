package laser.juliette.vsrm;

import java.io.Serializable;

import laser.juliette.resource.IdentifiedResource;
import laser.juliette.runtime.ResourceConstraint;

/** Self-constraining identifier. */
class Query implements Serializable, ResourceConstraint, IdentifiedResource
{
        /**
       * Create the identified resource.
       *
       * @param resourceName Name of the resource to identify.
       */
    Query(final String resourceName)
    {
        // A query without a constraint; getConstraint() then returns null.
        this(resourceName, null);
    }

    /**
     * Create the identified resource.
     *
     * @param resourceName Name of the resource to identify.
     * @param constraint Constraint to apply to acquisition.
     */
    Query(final String resourceName, final ResourceConstraint constraint)
    {
        this.name = resourceName;
        this.constraint = constraint;
    }

    public boolean isA(final String resourceName)
    {
        throw new UnsupportedOperationException("VSRM does not support " +
            "isA() for identified resources.");
    }

    public String getResourceClass()
    {
        throw new UnsupportedOperationException("VSRM does not support " +
            "getResourceClass() for identified resources.");
    }

    public String[] getResourceClasses()
    {
        throw new UnsupportedOperationException("VSRM does not support " +
            "getResourceClasses() for identified resources.");
    }

    /** Return resource name. */
    String getName()
    {
        return name;
    }

    /** Return constraint. */
    ResourceConstraint getConstraint(final ResourceModel model)
    {
        // An iterator handle is swapped for the model's live iterator. Other constraints, and
        // null, are returned unchanged.
        if (constraint instanceof ResourceIteratorRef)
        {
            return model.getIterator((ResourceIteratorRef)constraint);
        }
        return constraint;
    }

    /** Return constraint. */
    ResourceConstraint getConstraint()
    {
        return constraint;
    }

    /** Name of the resource acquired by this query. */
    private String name;

    /** Constraint to apply to instances during iteration. */
    private ResourceConstraint constraint;
}
