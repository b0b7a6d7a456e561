/*
 * Turns a generic AST node into one of several typed views: annotator, structure node, spatial
 * node, tagged location or resolved node. All but the resolved view come in a read-only and a
 * mutable form. Every method declares NoSuchAdapterForNodeException for a node that cannot be
 * viewed that way.
 */
package laser.lj.ast;

import java.util.List;

import laser.lj.ast.annotation.Annotator;
import laser.lj.ast.annotation.mutable.MutableAnnotator;
import laser.lj.ast.resolved.ResolutionException;
import laser.lj.ast.resolved.ResolvedNode;
import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.spatial.SpatialNode;
import laser.lj.ast.spatial.TaggedLocation;
import laser.lj.ast.spatial.mutable.MutableSpatialNode;
import laser.lj.ast.spatial.mutable.MutableTaggedLocation;
import laser.lj.ast.structure.Module;
import laser.lj.ast.structure.StructureNode;
import laser.lj.ast.structure.mutable.MutableStructureNode;

public interface ASTNodeAdapterFactory {

	public Annotator wrapAsAnnotator(ASTNode node) throws NoSuchAdapterForNodeException;
	public MutableAnnotator wrapAsMutableAnnotator(ASTNode node) throws NoSuchAdapterForNodeException;

	public StructureNode wrapAsStructureNode(ASTNode node) throws NoSuchAdapterForNodeException;
	public MutableStructureNode wrapAsMutableStructureNode(ASTNode node) throws NoSuchAdapterForNodeException;

	/**
	 * Spatial views come in two forms, with and without a Diagram argument.
	 */
	public SpatialNode wrapAsSpatialNode(ASTNode node, Diagram diagram) throws NoSuchAdapterForNodeException;
	public MutableSpatialNode wrapAsMutableSpatialNode(ASTNode node, Diagram diagram) throws NoSuchAdapterForNodeException;
	public SpatialNode wrapAsSpatialNode(ASTNode node) throws NoSuchAdapterForNodeException;
	public MutableSpatialNode wrapAsMutableSpatialNode(ASTNode node) throws NoSuchAdapterForNodeException;

	/**
	 * A tagged location needs a tag and a diagram as well as the node.
	 */
	public TaggedLocation wrapAsTaggedLocation(ASTNode node, String tag, Diagram diagram)
		throws NoSuchAdapterForNodeException;
	public MutableTaggedLocation wrapAsMutableTaggedLocation(ASTNode node, String tag, Diagram diagram)
		throws NoSuchAdapterForNodeException;

	/**
	 * Only the resolved view takes a module path, and it alone may also throw ResolutionException,
	 * so callers must handle both exceptions.
	 */
	public ResolvedNode wrapAsResolvedNode(ASTNode node, List<Module> path)
		throws NoSuchAdapterForNodeException, ResolutionException;

}
