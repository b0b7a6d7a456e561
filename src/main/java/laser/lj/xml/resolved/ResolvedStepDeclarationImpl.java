/*
 * Presents a structural step declaration as a resolved one by delegating to the wrapped
 * StStepDeclarationImpl. Kind, name and aborters pass through unchanged. Connectors and interface
 * declarations are rewrapped through AdapterFactoryImpl or CollectionWrapper, always with the
 * module path given at construction. Each getter builds new wrapper objects on every call, so
 * nothing is cached, and checked resolution failures are rethrown as RuntimeException.
 */
package laser.lj.xml.resolved;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import laser.lj.ast.ASTNode;
import laser.lj.ast.NoSuchAdapterForNodeException;
import laser.lj.ast.resolved.Connector;
import laser.lj.ast.resolved.HandlerConnector;
import laser.lj.ast.resolved.InterfaceDeclaration;
import laser.lj.ast.resolved.ReactionConnector;
import laser.lj.ast.resolved.RequisiteConnector;
import laser.lj.ast.resolved.ResolutionException;
import laser.lj.ast.resolved.StepDeclaration;
import laser.lj.ast.resolved.SubstepConnector;
import laser.lj.ast.structure.Module;
import laser.lj.template.AggregateInstanceDescriptor;
import laser.lj.xml.ASTNodeImpl;
import laser.lj.xml.AdapterFactoryImpl;
import laser.lj.xml.structure.StModuleImpl;
import laser.lj.xml.structure.StStepDeclarationImpl;

public class ResolvedStepDeclarationImpl extends ASTNodeImpl implements
		StepDeclaration {

	/**
	 * Module path handed unchanged to every resolved wrapper built here; the list passed to the
	 * constructor is stored as is.
	 */
	private List<Module> path;
	private StStepDeclarationImpl structure;
	
	public ResolvedStepDeclarationImpl(StStepDeclarationImpl wrap, List<Module> path) {
		// The structural step's DOM element becomes this node's element, so both views read the
		// same XML.
		super(wrap.getNode());
		this.structure = wrap;
		this.path = path;
	}

	public laser.lj.ast.structure.StepDeclaration.StepKind getStepKind() {
		return structure.getStepKind();
	}

	public String getStepName() {
		return structure.getStepName();
	}

	public boolean isReference() {
		// A declaration is never a reference, so this is fixed at false.
		return false;
	}
	
	public Set<InterfaceDeclaration> getDeclarations() {
		// Declarations are collected into a HashSet, so the result carries no order, unlike the
		// list-based getters below.
		return new CollectionWrapper<laser.lj.ast.structure.InterfaceDeclaration,InterfaceDeclaration>().wrap(structure.getDeclarations(), new HashSet<InterfaceDeclaration>(), path);
	}
	
	public RequisiteConnector getPrerequisite() {
		// A missing prerequisite yields null instead of a call to the factory.
		if (structure.getPrerequisite() == null) return null;
		try {
			return (RequisiteConnector) new AdapterFactoryImpl().wrapAsResolvedNode(structure.getPrerequisite(), path);
		} catch (NoSuchAdapterForNodeException e) {
			// Both checked exceptions are turned into RuntimeException so callers of this getter
			// need not handle them.
			throw new RuntimeException(e);
		} catch (ResolutionException e) {
			throw new RuntimeException(e);
		}
	}
	
	public RequisiteConnector getPostrequisite() {
		if (structure.getPostrequisite() == null) return null;
		try {
			return (RequisiteConnector) new AdapterFactoryImpl().wrapAsResolvedNode(structure.getPostrequisite(), path);
		} catch (NoSuchAdapterForNodeException e) {
			throw new RuntimeException(e);
		} catch (ResolutionException e) {
			throw new RuntimeException(e);
		}
	}
	
	
	public List<SubstepConnector> getSubsteps() {
		// Substeps go into an ArrayList, so the order CollectionWrapper adds them in is kept.
		return new CollectionWrapper<laser.lj.ast.structure.SubstepConnector,SubstepConnector>().wrap(structure.getSubsteps(), new ArrayList<SubstepConnector>(), path);
	}

	public List<ReactionConnector> getReactions() {
		return new CollectionWrapper<laser.lj.ast.structure.ReactionConnector,ReactionConnector>().wrap(structure.getReactions(), new ArrayList<ReactionConnector>(), path);
	}

	public List<HandlerConnector> getHandlers() {
		return new CollectionWrapper<laser.lj.ast.structure.HandlerConnector,HandlerConnector>().wrap(structure.getHandlers(), new ArrayList<HandlerConnector>(), path);
	}



	
	
	public Connector getParentNode() {
		try {
			// A step directly under a module has no connector parent, so null is returned then, as
			// it is for a step with no parent at all.
			if ((structure.getParentNode() == null) || (structure.getParentNode() instanceof Module)) return null;
			return (Connector) new AdapterFactoryImpl().wrapAsResolvedNode(structure.getParentNode(), path);
		} catch (NoSuchAdapterForNodeException e) {
			throw new RuntimeException(e);
		} catch (ResolutionException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Aborters come straight from the structural node without any resolution against the path.
	 */
	public Set<AggregateInstanceDescriptor> getAborters() {
		return structure.getAborters();
	}
	
	/**
	 * Climbs parent links until a Module is found, returning null if the chain ends first; the
	 * module found is cast to StModuleImpl.
	 */
	StModuleImpl getModule() {
		ASTNode node = structure.getParentNode();
		while ((node != null) && !(node instanceof Module)) {
			node = node.getParentNode();
		}
		return (StModuleImpl) node;
	}
	
	
}
