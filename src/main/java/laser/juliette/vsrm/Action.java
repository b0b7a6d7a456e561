package laser.juliette.vsrm;

/**
 * An operation of an {@link ActionGroup}.  Each action takes effect, and
 * tells its step instance the outcome, when it is created, that is when it
 * is added to the group, so that a step can go on at once with what it got.
 */
abstract class Action
{
    /**
     * Called in order when the group is closed.  The action was performed
     * when it was added to the group, so nothing is left to do.
     *
     * @param group A thread group in which the action can operate.
     */
    void invoke(final ThreadGroup group)
    {
    }
}
