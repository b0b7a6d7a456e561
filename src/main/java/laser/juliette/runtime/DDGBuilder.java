/*
 * Declares the callbacks a builder receives as agenda items move through their lifecycle:
 * starting, started, completing, completed and terminated. Further callbacks report a message
 * being handled and a value being copied between scopes.
 */
package laser.juliette.runtime;

import java.io.Serializable;
import java.util.Set;

import laser.juliette.ams.AgendaItem;
import laser.lj.Binding;
import laser.lj.ScopeBinding;

public interface DDGBuilder
{
    public void starting(final AgendaItem item);

    /**
     * Overloads that also take a Serializable report a message passed along with the transition.
     */
    public void starting(final AgendaItem    item,
                         final Serializable message);

    public void started(final AgendaItem item);

    public void started(final AgendaItem    item,
                        final Serializable message);

    public void completing(final AgendaItem item);

    public void completed(final AgendaItem item);

    public void terminated(final AgendaItem      item,
                           final Set<Serializable> delivered);

    public void handled(final AgendaItem    item,
                        final Serializable message);

    /**
     * Reports a value copied from source to target through the given binding, together with the
     * scope binding's mode.
     */
    public void copied(final Serializable source,
                       final Serializable target,
                       final Binding     binding,
                       final ScopeBinding.Mode mode);
}
