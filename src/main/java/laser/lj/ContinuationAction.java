/*
 * A plain enum of four continuation choices, with no fields or behavior of its own.
 */
package laser.lj;

public enum ContinuationAction { CONTINUE, COMPLETE, RESTART, RETHROW }
