package laser.juliette.runtime;

/** Restricts the resources that an operation may choose from. */
public interface ResourceConstraint {

}
