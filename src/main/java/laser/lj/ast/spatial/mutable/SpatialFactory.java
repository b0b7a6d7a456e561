/*
 * Creates mutable spatial nodes. Every creator except the post-it one takes a structure-layer
 * argument: a step declaration, a step reference, a module, a handler connector or any structure
 * node.
 */
package laser.lj.ast.spatial.mutable;

import laser.lj.ast.structure.HandlerConnector;
import laser.lj.ast.structure.Module;
import laser.lj.ast.structure.StructureNode;

public interface SpatialFactory {

	public StepDeclaration createNewStepDeclaration(laser.lj.ast.structure.StepDeclaration step);
	public StepReference createNewStepReference(laser.lj.ast.structure.StepReference step);
	public PostIt createNewPostIt();
	public Diagram createNewDiagram(Module module);
	public SimpleHandlerConnector createNewSimpleHandlerConnector(HandlerConnector connector);
	/**
	 * A tagged location also needs the tag that tells it apart.
	 */
	public MutableTaggedLocation createNewMutableTaggedLocation(StructureNode node, String tag);

}
