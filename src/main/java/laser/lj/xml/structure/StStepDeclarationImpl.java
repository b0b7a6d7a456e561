/*
 * Presents a step-declaration DOM element through the StepDeclaration interface, reading and
 * writing its name and kind attributes and its child elements. Child connectors are stored as
 * "connector" elements whose first child names the connector kind. Every getter builds new wrapper
 * objects from the DOM on each call, so the DOM is the only state. Each mutator changes the DOM
 * first and then fires a change event through the inherited notifier. The add and set methods
 * refuse nodes that already have a DOM parent, so a node must be removed from one place before it
 * is added to another.
 */
package laser.lj.xml.structure;

import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import laser.lj.ast.ASTNode;
import laser.lj.ast.structure.ChangeEvent;
import laser.lj.ast.structure.CollectionChangeEvent;
import laser.lj.ast.structure.Connector;
import laser.lj.ast.structure.HandlerConnector;
import laser.lj.ast.structure.InterfaceDeclaration;
import laser.lj.ast.structure.ReactionConnector;
import laser.lj.ast.structure.RequisiteConnector;
import laser.lj.ast.structure.SubstepConnector;
import laser.lj.ast.structure.mutable.MultipleParentException;
import laser.lj.ast.structure.mutable.StepDeclaration;
import laser.lj.template.AggregateInstanceDescriptor;
import laser.lj.xml.support.ObjectTemplateFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Wraps a DOM element as a step declaration
 */
public class StStepDeclarationImpl extends StructureNodeImpl implements StepDeclaration {
	public StStepDeclarationImpl(Element element) {
		super(element);
	}

	/**
	 * Starts with empty name and kind attributes, which the getters report as null, so a new step
	 * has neither until the setters are called.
	 */
	public StStepDeclarationImpl() {
		super("step-declaration");
		getNode().setAttribute("name", "");
		getNode().setAttribute("kind", "");
	}
	
	public StepKind getStepKind() {
		String kind = super.getNode().getAttribute("kind");
		// an unset kind is stored as the empty string
		if (kind==null || kind.equals("")) return null;
		// Turns the stored text back into a constant with valueOf; setStepKind writes
		// kind.toString(), so the two must agree for the value to round-trip.
		return StepKind.valueOf(kind);
	}
	
	/**
	 * An empty name attribute means unset and is reported as null.
	 */
	public String getStepName() {
		if (super.getNode().getAttribute("name").equals(""))
			return null;
		return super.getNode().getAttribute("name");
	}

	/**
	 * Wraps each interface-decl child of this element in a new wrapper; the LinkedHashSet keeps
	 * document order.
	 */
	@SuppressWarnings("unchecked")
	public Set<InterfaceDeclaration> getDeclarations() {
		Set<Element> decls = new LinkedHashSet<Element>();
		Set<InterfaceDeclaration> ret = new LinkedHashSet<InterfaceDeclaration>();
		decls.addAll(getChildrenNamed("interface-decl", false));
		for (Element decl : decls) {
			ret.add(new StInterfaceDeclarationImpl(decl));
		}
		return ret;
	}
	
	/**
	 * Scans connector children in document order and returns the first whose kind element is a
	 * requisite or simple requisite connector marked pre, wrapped in the matching class, or null
	 * when none matches. getPostrequisite below does the same for post.
	 */
	public RequisiteConnector getPrerequisite() {
		@SuppressWarnings("unchecked")
		List<Element> connectors = getChildrenNamed("connector", false);
		for (Element connector : connectors) {
			if (connector.getFirstChild().getNodeName().equals("requisite-connector") &&
					((Element)connector.getFirstChild()).getAttribute("pre-or-post").equals("pre")) {
				return new StRequisiteConnectorImpl(connector);
			} else if (connector.getFirstChild().getNodeName().equals("simple-requisite-connector") &&
					((Element)connector.getFirstChild()).getAttribute("pre-or-post").equals("pre")) {
				return new StSimpleRequisiteConnectorImpl(connector);
			}
		}
		return null;
	}

	public RequisiteConnector getPostrequisite() {
		@SuppressWarnings("unchecked")
		List<Element> connectors = getChildrenNamed("connector", false);
		for (Element connector : connectors) {
			if (connector.getFirstChild().getNodeName().equals("requisite-connector") &&
					((Element)connector.getFirstChild()).getAttribute("pre-or-post").equals("post")) {
				return new StRequisiteConnectorImpl(connector);
			} else if (connector.getFirstChild().getNodeName().equals("simple-requisite-connector") &&
					((Element)connector.getFirstChild()).getAttribute("pre-or-post").equals("post")) {
				return new StSimpleRequisiteConnectorImpl(connector);
			}
		}
		return null;
	}

	/**
	 * Returns a new wrapper for every connector child whose kind element is substep-connector, in
	 * document order. Connectors of other kinds share the same child list and are skipped, so
	 * positions in this list count substeps only.
	 */
	public List<SubstepConnector> getSubsteps() {
		List<SubstepConnector> ret = new LinkedList<SubstepConnector>();
		@SuppressWarnings("unchecked")
		List<Element> connectors = getChildrenNamed("connector", false);
		for (Element connector : connectors) {
			if (connector.getFirstChild().getNodeName().equals("substep-connector")) {
				ret.add(new StSubstepConnectorImpl(connector));
			}
		}
		return ret;
	}

	/**
	 * Same filtering as getSubsteps, keeping only reaction-connector kinds.
	 */
	public List<ReactionConnector> getReactions() {
		List<ReactionConnector> ret = new LinkedList<ReactionConnector>();
		@SuppressWarnings("unchecked")
		List<Element> connectors = getChildrenNamed("connector", false);
		for (Element connector : connectors) {
			if (connector.getFirstChild().getNodeName().equals("reaction-connector")) {
				ret.add(new StReactionConnectorImpl(connector));
			}
		}
		return ret;
	}

	/**
	 * Same filtering as getSubsteps, keeping only handler-connector kinds.
	 */
	public List<HandlerConnector> getHandlers() {
		List<HandlerConnector> ret = new LinkedList<HandlerConnector>();
		@SuppressWarnings("unchecked")
		List<Element> connectors = getChildrenNamed("connector", false);
		for (Element connector : connectors) {
			if (connector.getFirstChild().getNodeName().equals("handler-connector")) {
				ret.add(new StHandlerConnectorImpl(connector));
			}
		}
		return ret;
	}

	/**
	 * Returns null both when the step is detached and when its parent is a module rather than a
	 * connector.
	 */
	public Connector getEnclosingConnector() {
		ASTNode node = getParentNode();
		if (node instanceof Connector) {
			return (Connector)node;
		}
		return null;
	}

	/**
	 * Maps the DOM parent to a wrapper. A connector element is wrapped by the class matching its
	 * first child's name, and a module element is wrapped as a module. Any other connector kind or
	 * parent element throws a RuntimeException.
	 */
	public ASTNode getParentNode() {
		if (getNode().getParentNode() == null) {
			return null;
		}
		Element parent = (Element)getNode().getParentNode();
		if (parent.getNodeName().equals("connector")) {
			String kind = parent.getFirstChild().getNodeName();
			if (kind.equals("requisite-connector")) {
				return new StRequisiteConnectorImpl(parent);
			} else if (kind.equals("substep-connector")) {
				return new StSubstepConnectorImpl(parent);
			} else if (kind.equals("reaction-connector")) {
				return new StReactionConnectorImpl(parent);
			} else if (kind.equals("handler-connector")) {
				return new StHandlerConnectorImpl(parent);
			} else {
				throw new RuntimeException("Unexpected connector kind: "+kind);
			}
		}
		if (parent.getNodeName().equals("module")) {
			return new StModuleImpl(parent);
		}
		throw new RuntimeException("Unexpected parent of step!");
	}

	/**
	 * Null is stored as the empty string, which getStepKind reads back as null.
	 */
	public void setStepKind(StepKind kind) {
		String kindStr = "";
		if (kind != null) {
			kindStr = kind.toString();
		}
		getNode().setAttribute("kind", kindStr);
		notifier.fireChangeEvent(new ChangeEvent(this, "stepKind"));
	}

	public void setStepName(String name) {
		getNode().setAttribute("name", name);
		notifier.fireChangeEvent(new ChangeEvent(this, "stepName"));
	}

	/**
	 * Rejects null and any declaration already attached elsewhere, then appends it as the last
	 * child and fires an ADD event.
	 */
	public void addDeclaration(InterfaceDeclaration declaration)
			throws MultipleParentException {
		if (declaration==null) throw new IllegalArgumentException();
		if (((StInterfaceDeclarationImpl)declaration).getNode().getParentNode() != null) 
			throw new MultipleParentException();
		getNode().appendChild(((StInterfaceDeclarationImpl)declaration).getNode());
		notifier.fireChangeEvent(new CollectionChangeEvent(this, "declarations", 
				CollectionChangeEvent.Action.ADD, declaration));
	}

	public void removeDeclaration(InterfaceDeclaration declaration) {
		super.getNode().removeChild(((StInterfaceDeclarationImpl)declaration).getNode());
		notifier.fireChangeEvent(new CollectionChangeEvent(this, "declarations", 
				CollectionChangeEvent.Action.REMOVE, declaration));
	}

	/**
	 * The parent check runs before the old prerequisite is removed, so a rejected connector leaves
	 * the step unchanged. The old one must go before the new one is appended, because
	 * getPrerequisite returns the first match and would otherwise keep finding the old one.
	 * Passing null only clears the prerequisite, and the event fires in both cases.
	 */
	public void setPrerequisite(RequisiteConnector connector)
			throws MultipleParentException {
		StRequisiteConnectorImpl impl = (StRequisiteConnectorImpl)connector;
		if (impl != null && impl.getNode().getParentNode() != null) throw new MultipleParentException(); 
		if (getPrerequisite() != null) {
			getNode().removeChild(((StRequisiteConnectorImpl)getPrerequisite()).getNode());
		}
		if (impl != null) {
			// Marking the connector as pre is what lets getPrerequisite recognise it.
			impl.setRequisiteKind("pre");
			getNode().appendChild(impl.getNode());
		}
		notifier.fireChangeEvent(new ChangeEvent(this, "prerequisite"));
	}

	public void setPostrequisite(RequisiteConnector connector)
			throws MultipleParentException {
		StRequisiteConnectorImpl impl = (StRequisiteConnectorImpl)connector;
		if (impl != null && impl.getNode().getParentNode() != null) throw new MultipleParentException();
		if (getPostrequisite() != null) {
			getNode().removeChild(((StRequisiteConnectorImpl)getPostrequisite()).getNode());
		}
		if (impl != null) {
			// Marking it post is what lets getPostrequisite find it, and not getPrerequisite.
			impl.setRequisiteKind("post");
			getNode().appendChild(impl.getNode());
		}
		notifier.fireChangeEvent(new ChangeEvent(this, "postrequisite"));
	}

	public void addSubstep(SubstepConnector connector)
			throws IllegalArgumentException, MultipleParentException {
		if (connector == null) {
			throw new IllegalArgumentException();
		}
		if (((StSubstepConnectorImpl)connector).getParentNode() != null) {
			throw new MultipleParentException();
		}
		// Appends after all existing children, so the new connector becomes the last substep.
		getNode().appendChild(((StSubstepConnectorImpl)connector).getNode());
		notifier.fireChangeEvent(new CollectionChangeEvent(this, "substeps", 
				CollectionChangeEvent.Action.ADD, connector));
	}

	public void addSubstep(int index, SubstepConnector connector)
			throws IllegalArgumentException, IndexOutOfBoundsException,
			MultipleParentException {
		if (connector == null) {
			throw new IllegalArgumentException();
		}
		if (((StSubstepConnectorImpl)connector).getNode().getParentNode() != null) {
			throw new MultipleParentException();
		}
		// The index counts substeps only. An index equal to the count appends. A smaller index
		// inserts before the substep now at that position: with substeps A and B, index 1 places
		// the new one between them. A negative index reaches list.get, where LinkedList throws
		// IndexOutOfBoundsException.
		if (index > getSubsteps().size()) {
			throw new IndexOutOfBoundsException();
		}
		if (index == getSubsteps().size()) {
			getNode().appendChild(((StSubstepConnectorImpl)connector).getNode());
		} else {
			List<SubstepConnector> list = getSubsteps();
			Node tmp = ((StSubstepConnectorImpl)list.get(index)).getNode();
			getNode().insertBefore(((StSubstepConnectorImpl)connector).getNode(), tmp);
		}
		notifier.fireChangeEvent(new CollectionChangeEvent(this, "substeps", 
				CollectionChangeEvent.Action.ADD, connector));
	}

	public void removeSubstep(SubstepConnector connector) {
		// DOM removeChild throws a DOMException if this connector's node is not a child of this
		// element.
		getNode().removeChild(((StSubstepConnectorImpl)connector).getNode());
		notifier.fireChangeEvent(new CollectionChangeEvent(this, "substeps", 
				CollectionChangeEvent.Action.REMOVE, connector));
	}

	public void addReaction(ReactionConnector connector)
			throws MultipleParentException {
		if (connector == null) {
			throw new IllegalArgumentException();
		}
		if (((StReactionConnectorImpl)connector).getNode().getParentNode() != null) {
			throw new MultipleParentException();
		}
		getNode().appendChild(((StReactionConnectorImpl)connector).getNode());
		notifier.fireChangeEvent(new CollectionChangeEvent(this, "reactions", 
				CollectionChangeEvent.Action.ADD, connector));
	}

	public void addReaction(int index, ReactionConnector connector)
			throws IllegalArgumentException, IndexOutOfBoundsException,
			MultipleParentException {
		if (connector == null) {
			throw new IllegalArgumentException();
		}
		if (((StReactionConnectorImpl)connector).getNode().getParentNode() != null) {
			throw new MultipleParentException();
		}
		// Same position rules as addSubstep(int, ...), counting reactions only.
		if (index > getReactions().size()) {
			throw new IndexOutOfBoundsException();
		}
		if (index == getReactions().size()) {
			getNode().appendChild(((StReactionConnectorImpl)connector).getNode());
		} else {
			List<ReactionConnector> list = getReactions();
			Node tmp = ((StReactionConnectorImpl)list.get(index)).getNode();
			getNode().insertBefore(((StReactionConnectorImpl)connector).getNode(), tmp);
		}
		notifier.fireChangeEvent(new CollectionChangeEvent(this, "reactions", 
				CollectionChangeEvent.Action.ADD, connector));
	}

	public void removeReaction(ReactionConnector connector) {
		getNode().removeChild(((StReactionConnectorImpl)connector).getNode());
		notifier.fireChangeEvent(new CollectionChangeEvent(this, "reactions", 
				CollectionChangeEvent.Action.REMOVE, connector));
	}

	public void addHandler(HandlerConnector connector)
			throws MultipleParentException {
		if (connector == null) {
			throw new IllegalArgumentException();
		}
		if (((StHandlerConnectorImpl)connector).getParentNode() != null) {
			throw new MultipleParentException();
		}
		getNode().appendChild(((StHandlerConnectorImpl)connector).getNode());
		notifier.fireChangeEvent(new CollectionChangeEvent(this, "handlers", 
				CollectionChangeEvent.Action.ADD, connector));
	}

	public void addHandler(int index, HandlerConnector connector)
			throws MultipleParentException, IndexOutOfBoundsException {
		if (connector == null) {
			throw new IllegalArgumentException();
		}
		if (((StHandlerConnectorImpl)connector).getNode().getParentNode() != null) {
			throw new MultipleParentException();
		}
		// Same position rules as addSubstep(int, ...), counting handlers only.
		if (index > getHandlers().size()) {
			throw new IndexOutOfBoundsException();
		}
		if (index == getHandlers().size()) {
			getNode().appendChild(((StHandlerConnectorImpl)connector).getNode());
		} else {
			List<HandlerConnector> handlers = getHandlers();
			Node location = ((StHandlerConnectorImpl)handlers.get(index)).getNode();
			super.getNode().insertBefore(((StHandlerConnectorImpl)connector).getNode(), location);
		}
		notifier.fireChangeEvent(new CollectionChangeEvent(this, "handlers", 
				CollectionChangeEvent.Action.ADD, connector));
	}

	public void removeHandler(HandlerConnector connector) {
		super.getNode().removeChild(((StHandlerConnectorImpl)connector).getNode());
		notifier.fireChangeEvent(new CollectionChangeEvent(this, "handlers", 
				CollectionChangeEvent.Action.REMOVE, connector));
	}
	
	@Override
	public String toString() {
		// A step without a name prints as null here.
		return "Step "+getStepName()+"(" + super.toString() + ")";
	}
	
	public void addAborter(AggregateInstanceDescriptor aborter)
			throws IllegalArgumentException {
		if (aborter == null) {
			throw new IllegalArgumentException();
		}
		// The descriptor is serialised as an object template inside a new aborter element, created
		// in the inherited document and appended to this step.
		Node aborterNode = document.createElement("aborter");
		aborterNode.appendChild(new ObjectTemplateFactory().createObjectTemplate(aborter));
		super.getNode().appendChild(aborterNode);
		
		notifier.fireChangeEvent(new CollectionChangeEvent(this, "aborters", 
				CollectionChangeEvent.Action.ADD, aborter));
	}

	/**
	 * Rebuilds each stored aborter from its template, compares it with equals, and removes only
	 * the first match. The REMOVE event is fired whether or not anything matched.
	 */
	@SuppressWarnings("unchecked")
	public void removeAborter(AggregateInstanceDescriptor aborter) {
		for (Element child : getChildrenNamed("aborter", false)) {
			if (aborter.equals(new ObjectTemplateFactory().createObjectFromTemplate((Element)child.getFirstChild()))) {
				super.getNode().removeChild(child);
				break;
			}
		}
		notifier.fireChangeEvent(new CollectionChangeEvent(this, "aborters", 
				CollectionChangeEvent.Action.REMOVE, aborter));
	}

	/**
	 * Each call rebuilds new descriptor objects from the stored templates. Equal ones collapse
	 * into one entry in the set, which keeps document order.
	 */
	@SuppressWarnings("unchecked")
	public Set<AggregateInstanceDescriptor> getAborters() {
		Set<AggregateInstanceDescriptor> results = new LinkedHashSet<AggregateInstanceDescriptor>();
		for (Element child : getChildrenNamed("aborter", false)) {
			results.add((AggregateInstanceDescriptor)new ObjectTemplateFactory().createObjectFromTemplate((Element)child.getFirstChild()));
		}
		return results;
	}


}
