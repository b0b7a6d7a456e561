/*
 * Turns AST nodes that wrap DOM elements into typed adapters. Structure adapters are chosen by
 * element name; for "binding" and "connector" the name of the first child decides. Spatial
 * adapters are found among a diagram's children, and resolved adapters are built on a structure
 * adapter plus a module path. Each method that takes an ASTNode casts it to ASTNodeImpl to reach
 * its Element, so any other ASTNode implementation throws ClassCastException. A "location" or
 * "tagged-location" element names the node it places through its "key" attribute, which is looked
 * up as an element ID in the shared Workspace document.
 */
package laser.lj.xml;

import java.util.List;

import laser.lj.ast.ASTNode;
import laser.lj.ast.ASTNodeAdapterFactory;
import laser.lj.ast.NoSuchAdapterForNodeException;
import laser.lj.ast.annotation.Annotator;
import laser.lj.ast.annotation.mutable.MutableAnnotator;
import laser.lj.ast.resolved.ResolutionException;
import laser.lj.ast.resolved.ResolvedNode;
import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.spatial.TaggedLocation;
import laser.lj.ast.spatial.mutable.MutableLocatable;
import laser.lj.ast.spatial.mutable.MutableSpatialNode;
import laser.lj.ast.spatial.mutable.MutableTaggedLocation;
import laser.lj.ast.structure.Module;
import laser.lj.ast.structure.StructureNode;
import laser.lj.ast.structure.mutable.MutableStructureNode;
import laser.lj.xml.annotation.AnnotatorImpl;
import laser.lj.xml.resolved.ResolvedCardinalityImpl;
import laser.lj.xml.resolved.ResolvedChannelBindingImpl;
import laser.lj.xml.resolved.ResolvedConstantBindingImpl;
import laser.lj.xml.resolved.ResolvedHandlerConnectorImpl;
import laser.lj.xml.resolved.ResolvedInterfaceDeclarationImpl;
import laser.lj.xml.resolved.ResolvedReactionConnectorImpl;
import laser.lj.xml.resolved.ResolvedRequisiteConnectorImpl;
import laser.lj.xml.resolved.ResolvedScopeBindingImpl;
import laser.lj.xml.resolved.ResolvedSimpleRequisiteConnectorImpl;
import laser.lj.xml.resolved.ResolvedStepDeclarationImpl;
import laser.lj.xml.resolved.ResolvedStepReferenceImpl;
import laser.lj.xml.resolved.ResolvedSubstepConnectorImpl;
import laser.lj.xml.spatial.SpDiagramImpl;
import laser.lj.xml.spatial.SpModuleImpl;
import laser.lj.xml.spatial.SpPostItImpl;
import laser.lj.xml.spatial.SpSimpleHandlerConnectorImpl;
import laser.lj.xml.spatial.SpStepDeclarationImpl;
import laser.lj.xml.spatial.SpStepReferenceImpl;
import laser.lj.xml.spatial.SpTaggedLocationImpl;
import laser.lj.xml.structure.StCardinalityImpl;
import laser.lj.xml.structure.StChannelBindingImpl;
import laser.lj.xml.structure.StConstantBindingImpl;
import laser.lj.xml.structure.StHandlerConnectorImpl;
import laser.lj.xml.structure.StInterfaceDeclarationImpl;
import laser.lj.xml.structure.StModuleImpl;
import laser.lj.xml.structure.StReactionConnectorImpl;
import laser.lj.xml.structure.StRequisiteConnectorImpl;
import laser.lj.xml.structure.StScopeBindingImpl;
import laser.lj.xml.structure.StSimpleRequisiteConnectorImpl;
import laser.lj.xml.structure.StStepDeclarationImpl;
import laser.lj.xml.structure.StStepReferenceImpl;
import laser.lj.xml.structure.StSubstepConnectorImpl;
import laser.lj.xml.support.Workspace;

import org.w3c.dom.Element;

public class AdapterFactoryImpl implements ASTNodeAdapterFactory {
  public AdapterFactoryImpl() {
  }

  /**
   * Each read-only wrap method delegates to its mutable counterpart and returns the same adapter
   * typed as the read-only interface.
   */
  public Annotator wrapAsAnnotator(ASTNode node) throws NoSuchAdapterForNodeException {
    return wrapAsMutableAnnotator(node);
  }

  public MutableAnnotator wrapAsMutableAnnotator(ASTNode node) throws NoSuchAdapterForNodeException {
    // The annotator wraps the ASTNodeImpl itself rather than its underlying Element.
    return new AnnotatorImpl((ASTNodeImpl)node);
  }

  public laser.lj.ast.structure.StructureNode wrapAsStructureNode(ASTNode node) throws NoSuchAdapterForNodeException {
    return wrapAsMutableStructureNode(node);
  }
  
  public MutableStructureNode wrapAsMutableStructureNode(ASTNode node) throws NoSuchAdapterForNodeException {
    Element raw = ((ASTNodeImpl)node).getNode();
    return wrapAsMutableStructureNode(raw);
  }
  /**
   * The adapter always wraps the outer element, even when a child picked the kind. For example,
   * <connector><reaction-connector/></connector> yields an StReactionConnectorImpl built on the
   * <connector> element.
   */
  public MutableStructureNode wrapAsMutableStructureNode(Element raw) throws NoSuchAdapterForNodeException {
    String name = raw.getNodeName();
    if (name.equals("binding")) {
      // Requires the first child to be an element; a whitespace text node in that position makes
      // this cast throw ClassCastException.
      Element child = (Element) raw.getFirstChild();
      String childName = child.getNodeName();
      if (childName.equals("scope-binding")) {
        return new StScopeBindingImpl(raw);
      } else if (childName.equals("channel-binding")) {
        return new StChannelBindingImpl(raw);
      } else if (childName.equals("constant-binding")) {
        return new StConstantBindingImpl(raw);
      } else {
        throw new NoSuchAdapterForNodeException();
      }
    } else if (name.equals("cardinality")) {
      return new StCardinalityImpl(raw);
    } else if (name.equals("connector")) {
      Element child = (Element) raw.getFirstChild();
      String childName = child.getNodeName();
      if (childName.equals("handler-connector")) {
        return new StHandlerConnectorImpl(raw);
      } else if (childName.equals("reaction-connector")) {
        return new StReactionConnectorImpl(raw);
      } else if (childName.equals("requisite-connector")) {
        return new StRequisiteConnectorImpl(raw);
      } else if (childName.equals("substep-connector")) {
        return new StSubstepConnectorImpl(raw);
      } else if (childName.equals("simple-requisite-connector")) {
        return new StSimpleRequisiteConnectorImpl(raw);
      } else {
        throw new NoSuchAdapterForNodeException();
      }
    } else if (name.equals("interface-decl")) {
      return new StInterfaceDeclarationImpl(raw);
    } else if (name.equals("module")) {
      return new StModuleImpl(raw);
    } else if (name.equals("step-declaration")) {
      return new StStepDeclarationImpl(raw);
    } else if (name.equals("step-reference")) {
      return new StStepReferenceImpl(raw);
    } else if (name.equals("location") || name.equals("tagged-location")) {
      // A location stands for the node it places: its key is resolved through getElementById on
      // the workspace document, and the recursion adapts that target. This lookup only finds
      // elements whose "id" was marked as an ID attribute, as PersistentStoreInterfaceImpl.markIDs
      // does on load.
      Element target = Workspace.getWorkspace().getDocument().getElementById(raw.getAttribute("key"));
      return wrapAsMutableStructureNode(target);
    } else {
      // Also reached for "diagram" and "post-it", which have only spatial adapters.
      throw new NoSuchAdapterForNodeException(("No adapter for: " + name));
    }
  }

  public laser.lj.ast.spatial.SpatialNode wrapAsSpatialNode(ASTNode node, laser.lj.ast.spatial.Diagram spatialDiagram) throws NoSuchAdapterForNodeException {
    return wrapAsMutableSpatialNode(node, spatialDiagram);
  }
  /**
   * Placement nodes ("location", "post-it") must themselves be children of the diagram. Any other
   * node is matched to the diagram's "location" child whose key equals its id. For example, a step
   * declaration with id "s1" is found through <location key="s1">, while a "tagged-location" with
   * that key is never returned here.
   */
  public MutableSpatialNode wrapAsMutableSpatialNode(ASTNode node, laser.lj.ast.spatial.Diagram spatialDiagram) throws NoSuchAdapterForNodeException {
    Element impl = ((ASTNodeImpl)node).getNode();
    if (impl.getNodeName().equals("location") || impl.getNodeName().equals("post-it")) {
      for (Element child :  (((SpDiagramImpl)spatialDiagram).getChildren())) {
        if (child.equals(impl)) {
          return (MutableSpatialNode)wrapAsMutableLocatableNode(child);
        }
      }
    } else {
      for (Element child : (((SpDiagramImpl)spatialDiagram).getChildren())) {
        String key = child.getAttribute("key");
        // DOM getAttribute returns "" for a missing attribute, so the empty-key test keeps unkeyed
        // children from matching nodes that have no id.
        if (!key.equals("") && key.equals(impl.getAttribute("id")) && child.getNodeName().equals("location")) {
          return (MutableSpatialNode)wrapAsMutableLocatableNode(child);
        }
      }    
    }
    // Reached when no diagram child matched in either branch, including when the diagram has no
    // children.
    throw new NoSuchAdapterForNodeException(("No adapter for: " + impl.getAttribute("id")));
  }

  public laser.lj.ast.spatial.SpatialNode wrapAsSpatialNode(ASTNode node) throws NoSuchAdapterForNodeException {
    return wrapAsMutableSpatialNode(node);
  }
  /**
   * No diagram is involved here; only module, diagram and post-it elements have adapters that work
   * on the element directly.
   */
  public MutableSpatialNode wrapAsMutableSpatialNode(ASTNode node) throws NoSuchAdapterForNodeException {
    Element raw = ((ASTNodeImpl)node).getNode();
    String nodeName = raw.getNodeName();
    if (nodeName.equals("module")) {
      return new SpModuleImpl(raw);
    } else if (nodeName.equals("diagram")) {
      return new SpDiagramImpl(raw);
    } else if (nodeName.equals("post-it")) {
      return new SpPostItImpl(raw);
    } else {
      throw new NoSuchAdapterForNodeException( "No adapter for:" + nodeName );
    }
  }

  /**
   * Post-its and tagged locations are adapted directly. A plain location is classified by the kind
   * of node its key points to, while the adapter still wraps the location element.
   */
  public MutableLocatable wrapAsMutableLocatableNode(Element element) throws NoSuchAdapterForNodeException {
    String nodeName = element.getNodeName();
    if (nodeName.equals("post-it")) {
      return new SpPostItImpl(element);
    } else if (nodeName.equals("tagged-location")) {
      return new SpTaggedLocationImpl(element);
    } else if (nodeName.equals("location")) {
      Element target = Workspace.getWorkspace().getDocument().getElementById(
                                                                             element.getAttribute("key"));
      // From here on nodeName holds the target's name. A location keyed to a module therefore
      // reports "module" in the exception below.
      nodeName = target.getNodeName();
      if (nodeName.equals("step-declaration")) {
        return new SpStepDeclarationImpl(element);
      } else if (nodeName.equals("step-reference")) {
        return new SpStepReferenceImpl(element);
      } else if (nodeName.equals("connector")) {
        return new SpSimpleHandlerConnectorImpl(element);        
      }
    }
    throw new NoSuchAdapterForNodeException( "No adapter for:" + nodeName );
  }

  public TaggedLocation wrapAsTaggedLocation(ASTNode node,
                                             String tag,
                                             Diagram diagram)
    throws NoSuchAdapterForNodeException {
    return wrapAsMutableTaggedLocation( node, tag, diagram );
  }

  /**
   * Matches on key and tag only, not on element name, and returns the first matching child in
   * document order. Example: tag "start" and node id "s1" select the first child with key="s1" and
   * tag="start".
   */
  public MutableTaggedLocation wrapAsMutableTaggedLocation(ASTNode node,
                                                           String tag,
                                                           Diagram diagram)
    throws NoSuchAdapterForNodeException {
    Element impl = ((ASTNodeImpl)node).getNode();
    for (Element child : (((SpDiagramImpl)diagram).getChildren())) {
      if (child.getAttribute("key").equals(impl.getAttribute("id")) &&
          child.getAttribute("tag").equals(tag)) {
        return new SpTaggedLocationImpl(child);
      }
    }
    throw new NoSuchAdapterForNodeException(("No adapter for: " + impl.getAttribute("id") + "with tag:" + tag));    
  }
  /**
   * Builds the structure adapter first, then wraps it in the resolved adapter for its concrete
   * class, passing the same module path along. Location elements therefore resolve as the node
   * they place.
   */
  public laser.lj.ast.resolved.ResolvedNode wrapAsResolvedNode(ASTNode node, List<Module> path) throws NoSuchAdapterForNodeException, ResolutionException {
    StructureNode struct = wrapAsStructureNode(node);
    if (struct instanceof StCardinalityImpl) {
      return new ResolvedCardinalityImpl((StCardinalityImpl)struct,path);
    } else if (struct instanceof StHandlerConnectorImpl) {
      return new ResolvedHandlerConnectorImpl((StHandlerConnectorImpl)struct,path);
    } else if (struct instanceof StInterfaceDeclarationImpl) {
      return new ResolvedInterfaceDeclarationImpl((StInterfaceDeclarationImpl)struct,path);
    } else if (struct instanceof StReactionConnectorImpl) {
      return new ResolvedReactionConnectorImpl((StReactionConnectorImpl)struct,path);
    } else if (struct instanceof StSimpleRequisiteConnectorImpl) {
      return new ResolvedSimpleRequisiteConnectorImpl((StSimpleRequisiteConnectorImpl)struct,path);
    } else if (struct instanceof StRequisiteConnectorImpl) {
      return new ResolvedRequisiteConnectorImpl((StRequisiteConnectorImpl)struct,path);
    } else if (struct instanceof StScopeBindingImpl) {
      return new ResolvedScopeBindingImpl((StScopeBindingImpl)struct,path);
    } else if (struct instanceof StStepDeclarationImpl) {
      return new ResolvedStepDeclarationImpl((StStepDeclarationImpl)struct,path);      
    } else if (struct instanceof StStepReferenceImpl) {
      return new ResolvedStepReferenceImpl((StStepReferenceImpl)struct,path);      
    } else if (struct instanceof StSubstepConnectorImpl) {
      return new ResolvedSubstepConnectorImpl((StSubstepConnectorImpl)struct,path);      
    } else if (struct instanceof StChannelBindingImpl) {
      return new ResolvedChannelBindingImpl((StChannelBindingImpl)struct,path);      
    } else if (struct instanceof StConstantBindingImpl) {
      return new ResolvedConstantBindingImpl((StConstantBindingImpl)struct,path);
    } else if (struct instanceof StSimpleRequisiteConnectorImpl) {
      return new ResolvedSimpleRequisiteConnectorImpl((StSimpleRequisiteConnectorImpl)struct,path);
    }
    // Modules get a structure adapter, but no branch above covers StModuleImpl, so they end here.
    throw new NoSuchAdapterForNodeException();
  }
}
