/*
 * Creates new mutable structure nodes through thirteen no-argument creators, one for each kind of
 * node. Since no creator takes content, any content must be set afterwards through the returned
 * node's setters and add methods.
 */
package laser.lj.ast.structure.mutable;

public interface StructureFactory {

	public ScopeBinding createNewScopeBinding();
	public Cardinality createNewCardinality();
	public HandlerConnector createNewHandlerConnector();
	public InterfaceDeclaration createNewInterfaceDeclaration();
	public Module createNewModule();
	public ReactionConnector createNewReactionConnector();
	public RequisiteConnector createNewRequisiteConnector();
	public StepDeclaration createNewStepDeclaration();
	public StepReference createNewStepReference();
	public SubstepConnector createNewSubstepConnector();
	public ChannelBinding createNewChannelBinding();
	public ConstantBinding createNewConstantBinding();
	public SimpleRequisiteConnector createNewSimpleRequisiteConnector();

}
