package laser.juliette.vsrm;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import laser.juliette.runtime.ResourceConstraint;
import laser.juliette.runtime.ResourceIterator;

/**
 * The resource classes and their instances.  In the text read, a line
 * "Name:" starts the resource class Name and each non-blank line after it
 * names one of its instances; an instance named under several classes is
 * one instance with all of them.
 */
class ResourceModel
{
    ResourceModel(final BufferedReader reader) throws IOException
    {
        String resourceClass = null;
        for (String line = reader.readLine(); line != null; line = reader.readLine())
        {
            line = line.trim();
            if (line.endsWith(":"))
            {
                resourceClass = line.substring(0, line.length() - 1).trim();
                classes.add(resourceClass);
            }
            else if (line.length() > 0)
            {
                RemoteInstanceImpl instance = instances.get(line);
                if (instance == null)
                {
                    instance = new RemoteInstanceImpl(line);
                    instances.put(line, instance);
                }
                instance.addResourceClass(resourceClass);
            }
        }
    }

    /** @return True if the model declares the resource class. */
    boolean hasClass(final String resourceClass)
    {
        return classes.contains(resourceClass);
    }

    /** @return A new iterator over the instances the query selects. */
    ResourceIterator createIterator(final Query query)
    {
        return createIterator(select(query));
    }

    /** @return A new iterator over the named instances. */
    synchronized ResourceIterator createIterator(final List<String> instanceNames)
    {
        ResourceIteratorRef ref = new ResourceIteratorRef(this);
        iterators.put(ref, new ResourceCursor(instanceNames));
        return ref;
    }

    /** @return The state of the iterator. */
    synchronized ResourceCursor getIterator(final ResourceIteratorRef ref)
    {
        return iterators.get(ref);
    }

    RemoteInstanceImpl getInstanceByName(final String name)
    {
        return instances.get(name);
    }

    /**
     * @return The names, in the model's order, of the instances of the
     * query's class that meet its constraint.
     */
    synchronized List<String> select(final Query query)
    {
        ResourceConstraint constraint = query.getConstraint(this);
        List<String> names = new ArrayList<String>();
        for (RemoteInstanceImpl instance : instances.values())
        {
            if (instance.isA(query.getName()) && (constraint == null
                || ((ResourceCursor)constraint).allows(instance.getName())))
            {
                names.add(instance.getName());
            }
        }
        return names;
    }

    /** Lock the first free instance the query selects; null if none. */
    synchronized RemoteInstanceImpl lock(final Query query)
    {
        for (String name : select(query))
        {
            RemoteInstanceImpl instance = instances.get(name);
            if (!instance.locked())
            {
                instance.setLocked(true);
                return instance;
            }
        }
        return null;
    }

    /** Unlock the named instance; false if it is unknown or not locked. */
    synchronized boolean unlock(final String name)
    {
        RemoteInstanceImpl instance = instances.get(name);
        if (instance == null || !instance.locked())
        {
            return false;
        }
        instance.setLocked(false);
        return true;
    }

    private Set<String> classes = new HashSet<String>();
    private Map<String, RemoteInstanceImpl> instances = new LinkedHashMap<String, RemoteInstanceImpl>();
    private Map<ResourceIteratorRef, ResourceCursor> iterators = new HashMap<ResourceIteratorRef, ResourceCursor>();
}
