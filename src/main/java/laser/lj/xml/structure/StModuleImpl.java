/*
 * Presents a module as a live view over one DOM element: every getter rescans the element's
 * children, so the DOM tree is the only state and nothing is cached between calls.
 * Step-declaration and step-reference children become process fragments, while export and import
 * children each carry a step-name attribute. Mutators edit the children first and then fire a
 * CollectionChangeEvent through the inherited notifier, naming the collection they changed.
 */
package laser.lj.xml.structure;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import laser.lj.ast.structure.CollectionChangeEvent;
import laser.lj.ast.structure.Step;
import laser.lj.ast.structure.mutable.Module;
import laser.lj.ast.structure.mutable.MultipleParentException;
import laser.lj.xml.ASTNodeImpl;

import org.w3c.dom.Element;

public class StModuleImpl extends StructureNodeImpl implements Module {

	public StModuleImpl(Element element) {
		super(element);
	}

	// ------------------------
	// ---- "ProcessFragmentContainer" implementation
	@Override
	public Set<Step> getProcessFragments() {
		// Declarations always come before references, whatever their order in the DOM, because the
		// two lists are added in turn into an insertion-ordered set; each call builds fresh
		// wrapper objects.
		Set<Step> pr = new LinkedHashSet<Step>();
		List<Element> stepDecs = this.getChildrenNamed("step-declaration", false);
		List<Element> stepRefs = this.getChildrenNamed("step-reference", false);
		for (Element decl : stepDecs)
			pr.add(new StStepDeclarationImpl(decl));
		for (Element ref : stepRefs)
			pr.add(new StStepReferenceImpl(ref));
		return pr;
	}

	@Override
	public Set<String> getExportedProcessFragments() {
		// An export element without a step-name attribute adds an empty string, since DOM
		// getAttribute returns "" for a missing attribute, and duplicate names collapse into one
		// entry.
		Set<String> e = new LinkedHashSet<String>();
		List<Element> procFragList = this.getChildrenNamed("export", false);
		for (Element fragment : procFragList) {
			e.add(fragment.getAttribute("step-name"));
		}
		return e;
	}

	@Override
	public Set<String> getImportedStepNames() {
		Set<String> i = new LinkedHashSet<String>();
		List<Element> modNames = this.getChildrenNamed("import", false);
		for (Element fragment : modNames) {
			i.add(fragment.getAttribute("step-name"));
		}
		return i;
	}

	/**
	 * @see laser.lj.ast.structure.ProcessFragmentContainer#addProcessFragment(laser.lj.ast.structure.Step)
	 */
	@Override
	public void addProcessFragment(Step root) throws IllegalArgumentException, MultipleParentException {
		// A Step that is not an ASTNodeImpl fails the casts below with ClassCastException.
		if (root == null)
			throw new IllegalArgumentException();
		// The node must be detached: one that already has a DOM parent, even this module, is
		// refused rather than moved, so callers remove it from its old container first.
		if (((ASTNodeImpl) root).getNode().getParentNode() != null)
			throw new MultipleParentException();

		this.getNode().appendChild(((ASTNodeImpl) root).getNode());

		// The event fires only after the append succeeded, so listeners see the new child already
		// in the tree.
		this.notifier.fireChangeEvent(new CollectionChangeEvent(this, "processFragments", CollectionChangeEvent.Action.ADD, root));

	}

	/**
	 * @see laser.lj.ast.structure.ProcessFragmentContainer#removeProcessFragment(laser.lj.ast.structure.Step)
	 */
	@Override
	public void removeProcessFragment(Step root) {
		// DOM removeChild throws a DOMException when the node is not a child of this element, and
		// then no event is fired.
		this.getNode().removeChild(((ASTNodeImpl) root).getNode());
		this.notifier.fireChangeEvent(new CollectionChangeEvent(this, "processFragments", CollectionChangeEvent.Action.REMOVE, root));
	}

	/**
	 * @see laser.lj.ast.structure.Module#exportProcessFragment(java.lang.String)
	 */
	@Override
	public void exportProcessFragment(String name) throws IllegalArgumentException {
		if (name == null)
			throw new IllegalArgumentException();

		// Keeps exports unique: an already exported name is a no-op with no event.
		Set<String> exports = this.getExportedProcessFragments();
		if (!exports.contains(name)) {
			Element export = document.createElement("export");
			export.setAttribute("step-name", name);
			this.getNode().appendChild(export);
			this.notifier.fireChangeEvent(new CollectionChangeEvent(this, "exportedProcessFragments", CollectionChangeEvent.Action.ADD, name));
		}
	}

	/**
	 * @see laser.lj.ast.structure.Module#unexportProcessFragment(java.lang.String)
	 */
	@Override
	public void unexportProcessFragment(String name) {
		List<Element> exports = this.getChildrenNamed("export", false);
		for (Element export : exports) {
			// Every export whose name matches is removed, so duplicates written directly into the
			// XML go as well.
			if (export.getAttribute("step-name").equals(name))
				this.getNode().removeChild(export);
		}
		// The REMOVE event fires even when no export matched the name.
		this.notifier.fireChangeEvent(new CollectionChangeEvent(this, "exportedProcessFragments", CollectionChangeEvent.Action.REMOVE, name));
	}

	@Override
	public void importStepName(String name) throws IllegalArgumentException {
		if (name == null)
			throw new IllegalArgumentException();

		// Same uniqueness rule as exports: a repeated name adds nothing and fires nothing.
		Set<String> imports = this.getImportedStepNames();
		if (!imports.contains(name)) {
			Element importNode = document.createElement("import");
			importNode.setAttribute("step-name", name);
			this.getNode().appendChild(importNode);
			this.notifier.fireChangeEvent(new CollectionChangeEvent(this, "importedStepNames", CollectionChangeEvent.Action.ADD, name));
		}
	}

	@Override
	public void unimportStepName(String name) {
		List<Element> imports = this.getChildrenNamed("import", false);
		for (Element importNode : imports) {
			if (importNode.getAttribute("step-name").equals(name))
				this.getNode().removeChild(importNode);
		}
		// Fired whether or not any import element matched.
		this.notifier.fireChangeEvent(new CollectionChangeEvent(this, "importedStepNames", CollectionChangeEvent.Action.REMOVE, name));
	}

	public Set<StStepDeclarationImpl> getStepDeclarations() {
		Set<StStepDeclarationImpl> result = new HashSet<StStepDeclarationImpl>();

		// Passes true where the other lookups pass false; the result is an unordered HashSet
		// holding declarations only.
		List<Element> elements = this.getChildrenNamed("step-declaration", true);
		for (Element element : elements) {
			result.add(new StStepDeclarationImpl(element));
		}
		return result;
	}

	public Set<StStepReferenceImpl> getReferencesTo(String name) {
		Set<StStepReferenceImpl> result = new HashSet<StStepReferenceImpl>();

		List<Element> elements = this.getChildrenNamed("step-reference", true);
		for (Element element : elements) {
			StStepReferenceImpl ref = new StStepReferenceImpl(element);
			// Exact String equality on the target step name; a reference to any other name is
			// skipped.
			if (ref.getTargetStepName().equals(name)) {
				result.add(ref);
			}
		}
		return result;
	}

}
