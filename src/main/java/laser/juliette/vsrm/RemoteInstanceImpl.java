/*
 * In-memory resource instance. The model creates it the first time a name appears and adds a class
 * for each section that names it. Classes form an insertion-ordered set, so duplicates collapse
 * and first-seen order is kept. The lock flag is package-private and is set by the model's lock
 * and unlock.
 */
package laser.juliette.vsrm;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** A resource instance: its name, classes, attributes and lock. */
class RemoteInstanceImpl implements RemoteInstance, Serializable
{
    RemoteInstanceImpl(final String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public Serializable getAttribute(final String attribute)
    {
        // Returns null for an attribute that was never set.
        return attributes.get(attribute);
    }

    public void setAttribute(final String attribute, final Serializable value)
    {
        attributes.put(attribute, value);
    }

    public void addResourceClass(final String resourceClass)
    {
        classes.add(resourceClass);
    }

    public void removeResourceClass(final String resourceClass)
    {
        classes.remove(resourceClass);
    }

    public String[] getResourceClasses()
    {
        // Returns a new array on each call, so changing it does not change the class set.
        return classes.toArray(new String[classes.size()]);
    }

    /** @return True if this instance has the given resource class. */
    boolean isA(final String resourceClass)
    {
        return classes.contains(resourceClass);
    }

    /** @return True while the instance is acquired. */
    boolean locked()
    {
        return locked;
    }

    /**
     * Does not check the current state; the model's unlock checks before clearing.
     */
    void setLocked(final boolean locked)
    {
        this.locked = locked;
    }

    private String name;
    private Set<String> classes = new LinkedHashSet<String>();
    private Map<String, Serializable> attributes = new HashMap<String, Serializable>();
    /**
     * Starts false, so a new instance is free.
     */
    private boolean locked;
}
