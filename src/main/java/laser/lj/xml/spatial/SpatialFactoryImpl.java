/*
 * Builds new spatial objects from structural ones by casting them to the XML-backed
 * implementations and wrapping them, so an argument from any other implementation fails with
 * ClassCastException. Steps, references, post-its, handler connectors and tagged locations come
 * back as detached elements until they are added to a diagram. createNewDiagram differs: the new
 * diagram is attached to the module's metadata at once.
 */
package laser.lj.xml.spatial;

import laser.lj.ast.spatial.mutable.Diagram;
import laser.lj.ast.spatial.mutable.MutableTaggedLocation;
import laser.lj.ast.spatial.mutable.PostIt;
import laser.lj.ast.spatial.mutable.SimpleHandlerConnector;
import laser.lj.ast.spatial.mutable.SpatialFactory;
import laser.lj.ast.spatial.mutable.StepDeclaration;
import laser.lj.ast.spatial.mutable.StepReference;
import laser.lj.ast.structure.HandlerConnector;
import laser.lj.ast.structure.Module;
import laser.lj.ast.structure.StructureNode;
import laser.lj.xml.ASTNodeImpl;
import laser.lj.xml.structure.StHandlerConnectorImpl;
import laser.lj.xml.structure.StModuleImpl;
import laser.lj.xml.structure.StStepDeclarationImpl;
import laser.lj.xml.structure.StStepReferenceImpl;

public class SpatialFactoryImpl implements SpatialFactory {

	public StepDeclaration createNewStepDeclaration(laser.lj.ast.structure.StepDeclaration step) {
		return new SpStepDeclarationImpl((StStepDeclarationImpl) step);
	}

	public StepReference createNewStepReference(laser.lj.ast.structure.StepReference step) {
		return new SpStepReferenceImpl((StStepReferenceImpl) step);
	}

	public PostIt createNewPostIt() {
		return new SpPostItImpl();
	}

	public Diagram createNewDiagram(Module module) {
		// Wraps the module's own element, so the diagram's constructor can add it to that module's
		// metadata and fire the module's ADD event.
		return new SpDiagramImpl(new SpModuleImpl((StModuleImpl) module));
	}

	public SimpleHandlerConnector createNewSimpleHandlerConnector(HandlerConnector connector) {
		return new SpSimpleHandlerConnectorImpl((StHandlerConnectorImpl) connector);
	}

	public MutableTaggedLocation createNewMutableTaggedLocation(StructureNode node, String tag) {
		// Any ASTNodeImpl-based node can be tagged; its ID becomes the key.
		return new SpTaggedLocationImpl((ASTNodeImpl) node, tag);
	}

}
