/*
 * Gives iterators a serializable handle. Rather than holding the ResourceModel, each ref stores an
 * integer model ID and its own key, and it looks the model up in static maps on every hasNext or
 * next call. The model then maps the ref to its live iterator. Equality and hashing use only the
 * key.
 */
package laser.juliette.vsrm;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** A serializable handle on a resource iterator. */
public class ResourceIteratorRef implements laser.juliette.runtime.ResourceIterator,
                                            Serializable
{
    ResourceIteratorRef(final ResourceModel model)
    {
        // Field initializers run first, so key takes a number before modelID does. For example,
        // the first ref on a new model gets key 0 and model ID 1; a second ref on the same model
        // reuses ID 1 and gets key 2.
        if (modelToID.get(model) != null) {
            this.modelID = modelToID.get(model).intValue();
        } else {
            this.modelID = nextkey++;
            modelToID.put(model, modelID);
            IDToModel.put(modelID, model);
        }
    }

    /**
     * @return True iff this iterator has more instances to offer.
     */
    public boolean hasNext()
    {
        // The maps exist only in this JVM. A ref whose model ID was never registered here gets
        // null and fails with a NullPointerException.
        ResourceModel model = IDToModel.get(this.modelID);
        return model.getIterator(this).hasNext(model);
    }

    /**
     * Advance the iterator.
     */
    public laser.juliette.runtime.ResourceIterator next()
    {
        ResourceModel model = IDToModel.get(this.modelID);
        return model.getIterator(this).next(model);
    }

    /**
     * Throw an exception.
     */
    public void remove()
    {
        throw new UnsupportedOperationException();
    }

    private final Integer getKey() {
        return key;
    }

    /** Two references are equal when they share the same key. */
    public boolean equals(final Object another)
    {
	return another instanceof ResourceIteratorRef
	    && ((ResourceIteratorRef)another).getKey().equals(key);
    }

    public int hashCode() {
        return key;
    }

    private static Map<ResourceModel, Integer> modelToID = new HashMap<ResourceModel, Integer>();
    private static Map<Integer, ResourceModel> IDToModel = new HashMap<Integer, ResourceModel>();
    private static int nextkey = 0;

    private int key = nextkey++;
    private int modelID;
}
