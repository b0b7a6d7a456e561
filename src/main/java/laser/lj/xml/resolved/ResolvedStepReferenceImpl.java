/*
 * Resolves a step reference once, at construction, and then stands in for the step it names. The
 * constructor climbs to the enclosing module. If that module imports the name, it switches to the
 * first module of the path that exports it. It then picks the single matching declaration there
 * with a Resolver. Every step query forwards to that declaration, except isReference, which
 * reports true, and getParentNode, which answers from the reference's own structure.
 */
package laser.lj.xml.resolved;

import java.util.List;
import java.util.Set;

import laser.lj.ast.ASTNode;
import laser.lj.ast.NoSuchAdapterForNodeException;
import laser.lj.ast.resolved.Connector;
import laser.lj.ast.resolved.HandlerConnector;
import laser.lj.ast.resolved.InterfaceDeclaration;
import laser.lj.ast.resolved.MultipleResolutionsException;
import laser.lj.ast.resolved.ReactionConnector;
import laser.lj.ast.resolved.RequisiteConnector;
import laser.lj.ast.resolved.ResolutionException;
import laser.lj.ast.resolved.StepDeclaration;
import laser.lj.ast.resolved.SubstepConnector;
import laser.lj.ast.resolved.UnresolvedReferenceException;
import laser.lj.ast.structure.Module;
import laser.lj.template.AggregateInstanceDescriptor;
import laser.lj.xml.ASTNodeImpl;
import laser.lj.xml.AdapterFactoryImpl;
import laser.lj.xml.structure.StModuleImpl;
import laser.lj.xml.structure.StStepDeclarationImpl;
import laser.lj.xml.structure.StStepReferenceImpl;

/**
 * A step reference, resolved to the step it names: in its own module, or,
 * if the module imports the name, in the first module of the path that
 * exports it. It answers as that step, but keeps its own parent.
 */
public class ResolvedStepReferenceImpl extends ASTNodeImpl implements
		StepDeclaration {

	/**
	 * The module search order, also passed on to every resolved node this object creates.
	 */
	private List<Module> path;
	private StStepReferenceImpl structure;
	/**
	 * The resolved declaration that all step queries forward to, fixed once the constructor
	 * succeeds.
	 */
	private StepDeclaration target;

	public ResolvedStepReferenceImpl(StStepReferenceImpl wrap, List<Module> path) throws ResolutionException {
		super(wrap.getNode());
		this.structure = wrap;
		this.path = path;
		final String name = wrap.getTargetStepName();
		ASTNode node = wrap.getParentNode();
		// Climbs one ancestor at a time until the enclosing module is reached.
		while (!(node instanceof Module)) {
			node = node.getParentNode();
		}
		Module module = (Module) node;
		// An imported name must not also be declared locally, since the reference would then have
		// two targets; this check throws before any path search.
		if (module.getImportedStepNames().contains(name)) {
			for (StStepDeclarationImpl decl : ((StModuleImpl) module).getStepDeclarations()) {
				if (name.equals(decl.getStepName())) {
					throw new MultipleResolutionsException("Step \"" + name
							+ "\" is both declared within and imported by module");
				}
			}
			module = null;
			// Path order decides among several exporters: for a path [A, B] in which both export
			// the name, A is chosen.
			for (Module search : path) {
				if (search.getExportedProcessFragments().contains(name)) {
					module = search;
					break;
				}
			}
			if (module == null) {
				throw new UnresolvedReferenceException("No module exports " + name);
			}
		}
		// Within the chosen module the name must match exactly one declaration; Resolver throws if
		// it matches none or several.
		StStepDeclarationImpl decl = new Resolver<StStepDeclarationImpl>(((StModuleImpl) module).getStepDeclarations()) {
			@Override
			String getLabel(StStepDeclarationImpl step) {
				return step.getStepName();
			}
		}.resolve(name);
		target = new ResolvedStepDeclarationImpl(decl, path);
	}

	public laser.lj.ast.structure.StepDeclaration.StepKind getStepKind() {
		return target.getStepKind();
	}

	public String getStepName() {
		return target.getStepName();
	}

	public boolean isReference() {
		return true;
	}

	public Set<InterfaceDeclaration> getDeclarations() {
		return target.getDeclarations();
	}

	public RequisiteConnector getPrerequisite() {
		return target.getPrerequisite();
	}

	public RequisiteConnector getPostrequisite() {
		return target.getPostrequisite();
	}

	public List<SubstepConnector> getSubsteps() {
		return target.getSubsteps();
	}

	public List<ReactionConnector> getReactions() {
		return target.getReactions();
	}

	public List<HandlerConnector> getHandlers() {
		return target.getHandlers();
	}

	public Set<AggregateInstanceDescriptor> getAborters() {
		return target.getAborters();
	}

	/**
	 * The connector of the reference itself, not of the step it names.
	 */
	public Connector getParentNode() {
		try {
			// A reference with no parent, or one placed directly under a module, has no connector,
			// so null is returned.
			if ((structure.getParentNode() == null) || (structure.getParentNode() instanceof Module)) return null;
			// Checked adapter and resolution failures are rethrown unchecked, since this override
			// declares none.
			return (Connector) new AdapterFactoryImpl().wrapAsResolvedNode(structure.getParentNode(), path);
		} catch (NoSuchAdapterForNodeException e) {
			throw new RuntimeException(e);
		} catch (ResolutionException e) {
			throw new RuntimeException(e);
		}
	}
}
