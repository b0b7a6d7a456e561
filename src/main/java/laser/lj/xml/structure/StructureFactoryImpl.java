/*
 * Creates structure nodes, one method per node type. Each method returns a new wrapper built by
 * that type's no-argument constructor, so no node is shared between calls. Callers then attach the
 * results with the add and set methods of their future parents, such as those of
 * StStepDeclarationImpl, which reject nodes that already have a DOM parent.
 */
package laser.lj.xml.structure;

import laser.lj.ast.structure.mutable.Cardinality;
import laser.lj.ast.structure.mutable.ChannelBinding;
import laser.lj.ast.structure.mutable.ConstantBinding;
import laser.lj.ast.structure.mutable.HandlerConnector;
import laser.lj.ast.structure.mutable.InterfaceDeclaration;
import laser.lj.ast.structure.mutable.Module;
import laser.lj.ast.structure.mutable.ReactionConnector;
import laser.lj.ast.structure.mutable.RequisiteConnector;
import laser.lj.ast.structure.mutable.ScopeBinding;
import laser.lj.ast.structure.mutable.SimpleRequisiteConnector;
import laser.lj.ast.structure.mutable.StepDeclaration;
import laser.lj.ast.structure.mutable.StepReference;
import laser.lj.ast.structure.mutable.StructureFactory;
import laser.lj.ast.structure.mutable.SubstepConnector;
import laser.lj.xml.support.LittleJILDocument;

/**
 * A factory for creating structure nodes. These nodes are not connected to
 * anything initially and will require the use of the add/remove interface
 * as appropriate.
 */
public class StructureFactoryImpl implements StructureFactory {

	public ScopeBinding createNewScopeBinding() {
		return new StScopeBindingImpl();
	}

	public Cardinality createNewCardinality() {
		return new StCardinalityImpl();
	}

	public HandlerConnector createNewHandlerConnector() {
		return new StHandlerConnectorImpl();
	}

	public InterfaceDeclaration createNewInterfaceDeclaration() {
		return new StInterfaceDeclarationImpl();
	}

	/**
	 * A module is not built directly. A new LittleJILDocument is created and its module is
	 * returned, so each call yields a module belonging to its own document.
	 */
	public Module createNewModule() {
		return new LittleJILDocument().getModule();
	}

	public ReactionConnector createNewReactionConnector() {
		return new StReactionConnectorImpl();
	}

	public RequisiteConnector createNewRequisiteConnector() {
		return new StRequisiteConnectorImpl();
	}

	public StepDeclaration createNewStepDeclaration() {
		return new StStepDeclarationImpl();
	}

	public StepReference createNewStepReference() {
		return new StStepReferenceImpl();
	}

	public SubstepConnector createNewSubstepConnector() {
		return new StSubstepConnectorImpl();
	}

	public ChannelBinding createNewChannelBinding() {
		return new StChannelBindingImpl();
	}

	public ConstantBinding createNewConstantBinding() {
		return new StConstantBindingImpl();
	}

	public SimpleRequisiteConnector createNewSimpleRequisiteConnector() {
		return new StSimpleRequisiteConnectorImpl();
	}

}
