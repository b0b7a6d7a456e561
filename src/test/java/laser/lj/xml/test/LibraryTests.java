/*
 * Exercises the XML-backed Little-JIL model end to end. The shop() fixture builds a module through
 * the structure factory, and each test edits that module, stores and reloads it through the shared
 * persistent store, or views it through the adapter factory as diagrams, annotations, resolved
 * nodes or simple Step objects. The static F, STORE and A are shared by every test. roundTrip
 * validates each stored file against the DTD before loading it back. The resolution and
 * simple-client tests put client.xml ahead of shop in the search path, so that Main's reference to
 * Root resolves across the two modules.
 */
package laser.lj.xml.test;

import static laser.lj.ast.structure.InterfaceDeclaration.DeclarationKind.*;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import junit.framework.TestCase;
import laser.lj.Step;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.PersistentStoreInterface;
import laser.lj.ast.annotation.mutable.MutableAnnotator;
import laser.lj.ast.observer.ChangeManager;
import laser.lj.ast.observer.LJEvent;
import laser.lj.ast.resolved.MultipleResolutionsException;
import laser.lj.ast.resolved.UnresolvedReferenceException;
import laser.lj.ast.spatial.Locatable;
import laser.lj.ast.spatial.Point;
import laser.lj.ast.spatial.PostIt;
import laser.lj.ast.spatial.mutable.Diagram;
import laser.lj.ast.spatial.mutable.MutableLocatable;
import laser.lj.ast.spatial.mutable.SpatialFactory;
import laser.lj.ast.structure.ChangeEvent;
import laser.lj.ast.structure.mutable.*;
import laser.lj.ast.structure.mutable.Module;
import laser.lj.simple.StepFactory;
import laser.lj.template.AggregateInstanceDescriptor;
import laser.lj.template.SimpleInstanceDescriptor;
import laser.lj.xml.ASTNodeImpl;
import laser.lj.xml.AdapterFactoryImpl;
import laser.lj.xml.spatial.SpatialFactoryImpl;
import laser.lj.xml.structure.StructureFactoryImpl;

import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Tests of the Little-JIL library, over the module Shop built
 * by {@link #shop()} and the hand-written module client.xml, which calls
 * Shop's exported step Root.
 */
public class LibraryTests extends TestCase {

	static final StructureFactory F = new StructureFactoryImpl();
	static final PersistentStoreInterface STORE = FactoryFactory.createPersistentStoreInterface();
	/**
	 * Wraps the same model nodes as spatial, annotated, resolved or tagged views; one instance
	 * serves all tests.
	 */
	static final AdapterFactoryImpl A = new AdapterFactoryImpl();

	/**
	 * Tests compare descriptors with equals, so an aid("Cancel") built later is expected to equal
	 * the one stored on the model.
	 */
	static AggregateInstanceDescriptor aid(String type) {
		return new AggregateInstanceDescriptor(type);
	}

	/**
	 * Reads decls as kind/name pairs: step("Pick", LEAF, IN_PARAMETER, "item", LOCAL_PARAMETER,
	 * "msg") adds two declarations. A decls of odd length fails on its last pair, and an element
	 * of the wrong type fails its cast.
	 */
	static StepDeclaration step(String name, StepDeclaration.StepKind kind, Object... decls) throws Exception {
		StepDeclaration s = F.createNewStepDeclaration();
		s.setStepName(name);
		s.setStepKind(kind);
		for (int i = 0; i < decls.length; i += 2) {
			InterfaceDeclaration d = F.createNewInterfaceDeclaration();
			d.setDeclarationKind((InterfaceDeclaration.DeclarationKind) decls[i]);
			d.setName((String) decls[i + 1]);
			s.addDeclaration(d);
		}
		return s;
	}

	/**
	 * Builds a new Order on each call, with int, boolean, float and string fields, a nested
	 * aggregate and a null field. Equality checks after editing, storing or resolving therefore
	 * compare against an independent instance.
	 */
	static AggregateInstanceDescriptor order() {
		AggregateInstanceDescriptor order = aid("Order");
		order.setField("n", new SimpleInstanceDescriptor(7, false));
		order.setField("rush", new SimpleInstanceDescriptor(true, false));
		order.setField("price", new SimpleInstanceDescriptor(1.5f, false));
		order.setField("state", new SimpleInstanceDescriptor("NEW", true));
		order.setField("note", new SimpleInstanceDescriptor("a b", false));
		order.setField("to", aid("Address"));
		// A null field makes the equality after a round trip also cover a value that is explicitly
		// absent.
		order.setField("from", null);
		return order;
	}

	/**
	 * Module Shop, exporting Root: SEQUENTIAL Root(in order) with aborter Cancel;
	 * pre "order != null" else BadOrder; post Check; substeps Pick(in item, msg)*
	 * controlled by item, bound to order.items[] and channel chan, and a reference
	 * to Check; handlers Failure(err) -> Fix CONTINUE and Other RETHROW; reaction
	 * Ping(ping) -> React, whose level is the constant High.
	 */
	static Module shop() throws Exception {
		Module m = F.createNewModule();
		StepDeclaration root = step("Root", StepDeclaration.StepKind.SEQUENTIAL, IN_PARAMETER, "order");
		((InterfaceDeclaration) root.getDeclarations().iterator().next()).setTemplate(order());
		m.addProcessFragment(root);
		m.exportProcessFragment("Root");
		root.addAborter(aid("Cancel"));
		SimpleRequisiteConnector pre = F.createNewSimpleRequisiteConnector();
		pre.setExceptionTemplate(aid("BadOrder"));
		pre.setPredicateExpression("order != null");
		root.setPrerequisite(pre);
		RequisiteConnector post = F.createNewRequisiteConnector();
		// The postrequisite target is named Check, the same name that the second substep
		// references and that testResolution later imports.
		post.setTarget(step("Check", StepDeclaration.StepKind.LEAF));
		root.setPostrequisite(post);
		SubstepConnector sub = F.createNewSubstepConnector();
		Cardinality c = F.createNewCardinality();
		c.setLowerBound(0);
		// A lower bound of 0 with an upper bound of Integer.MAX_VALUE is what the simple API reads
		// as optional and unbounded.
		c.setUpperBound(Integer.MAX_VALUE);
		c.setParameterName("item");
		sub.setCardinality(c);
		sub.setTarget(step("Pick", StepDeclaration.StepKind.LEAF, IN_PARAMETER, "item", LOCAL_PARAMETER, "msg"));
		ScopeBinding sb = F.createNewScopeBinding();
		sb.setMode(ScopeBinding.Mode.COPY_IN);
		// Resolution splits this name into the declaration order and the field accessors items and
		// [].
		sb.setNameInParent("order.items[]");
		sb.setNameInChild("item");
		sub.addBinding(sb);
		ChannelBinding cb = F.createNewChannelBinding();
		cb.setMode(ChannelBinding.Mode.READ);
		// No shop step declares chan, so this binding resolves only when client.xml is in the
		// path.
		cb.setChannelName("chan");
		cb.setNameInChild("msg");
		sub.addBinding(cb);
		root.addSubstep(sub);
		SubstepConnector sub2 = F.createNewSubstepConnector();
		StepReference ref = F.createNewStepReference();
		// Names Check instead of nesting a step, so the target is looked up only at resolution
		// against the module path.
		ref.setTargetStepName("Check");
		sub2.setTarget(ref);
		root.addSubstep(sub2);
		HandlerConnector h = F.createNewHandlerConnector();
		h.setException(aid("Failure"));
		h.setParameterName("err");
		h.setContinuationAction(HandlerConnector.ContinuationAction.CONTINUE);
		h.setTarget(step("Fix", StepDeclaration.StepKind.LEAF, IN_PARAMETER, "err"));
		root.addHandler(h);
		HandlerConnector h2 = F.createNewHandlerConnector();
		h2.setException(aid("Other"));
		h2.setContinuationAction(HandlerConnector.ContinuationAction.RETHROW);
		// h2 has no target and no parameter name; the simple API reads it as a null Step that
		// rethrows.
		root.addHandler(h2);
		ReactionConnector r = F.createNewReactionConnector();
		r.setMessage(aid("Ping"));
		r.setParameterName("ping");
		r.setTarget(step("React", StepDeclaration.StepKind.LEAF, IN_PARAMETER, "ping", IN_PARAMETER, "level"));
		ConstantBinding k = F.createNewConstantBinding();
		k.setNameInChild("level");
		// Binds the child's level declaration to a constant template rather than to a name in the
		// parent.
		k.setTemplate(aid("High"));
		r.addBinding(k);
		root.addReaction(r);
		return m;
	}

	/**
	 * Takes the first process fragment, which is the root step for shop() and client.xml. The cast
	 * fails if the first fragment is a reference.
	 */
	static StepDeclaration root(laser.lj.ast.structure.Module m) {
		return (StepDeclaration) m.getProcessFragments().iterator().next();
	}

	static Module client() throws Exception {
		// Loads client.xml from the classpath next to this class, through the shared store.
		return (Module) STORE.retrieve(LibraryTests.class.getResource("client.xml").toURI());
	}

	static File temp() throws Exception {
		File file = File.createTempFile("module", ".xml");
		// Each temp file is deleted when the JVM exits, so tests create several without cleaning
		// up.
		file.deleteOnExit();
		return file;
	}

	/** Stores m in file, checks the file against the DTD, and loads it back. */
	static Module roundTrip(Module m, File file) throws Exception {
		// Validation runs before retrieval, so a DTD violation fails the test even if the store
		// could still read the file.
		STORE.store(file.toURI(), m);
		validate(file);
		return (Module) STORE.retrieve(file.toURI());
	}

	static List<LJEvent> listen(laser.lj.ast.ASTNode node) {
		List<LJEvent> events = new ArrayList<LJEvent>();
		ChangeManager.getChangeManager().addChangeListener(node, events::add, true);
		return events;
	}

	/**
	 * Checks that each part shop() builds reads back through the getters, that edits fire change
	 * events in order, and that illegal structure edits are refused.
	 */
	public void testBuildAndEdit() throws Exception {
		Module m = shop();
		StepDeclaration root = root(m);
		assertEquals("Root", root.getStepName());
		assertEquals(StepDeclaration.StepKind.SEQUENTIAL, root.getStepKind());
		assertEquals(order(), root.getDeclarations().iterator().next().getTemplate());
		assertEquals(aid("Cancel"), root.getAborters().iterator().next());
		assertEquals("order != null", ((SimpleRequisiteConnector) root.getPrerequisite()).getPredicateExpression());
		assertEquals(aid("BadOrder"), ((SimpleRequisiteConnector) root.getPrerequisite()).getExceptionTemplate());
		assertEquals("Check", ((StepDeclaration) root.getPostrequisite().getTarget()).getStepName());
		// Substeps come back as a list in the order they were added: index 0 is Pick and index 1
		// is the Check reference.
		SubstepConnector sub = (SubstepConnector) root.getSubsteps().get(0);
		assertEquals(Integer.MAX_VALUE, sub.getCardinality().getUpperBound());
		assertEquals("item", sub.getCardinality().getParameterName());
		assertEquals(2, sub.getBindings().size());
		assertEquals("Check", ((StepReference) root.getSubsteps().get(1).getTarget()).getTargetStepName());
		HandlerConnector h = (HandlerConnector) root.getHandlers().get(0);
		assertEquals(HandlerConnector.ContinuationAction.CONTINUE, h.getContinuationAction());
		assertEquals(aid("Failure"), h.getException());
		assertNull(root.getHandlers().get(1).getTarget());
		assertEquals(aid("Ping"), root.getReactions().get(0).getMessage());
		assertEquals("Root", m.getExportedProcessFragments().iterator().next());

		// Listening starts only here, so no events from building shop() reach the list.
		List<LJEvent> events = listen(root);
		StepDeclaration pick = (StepDeclaration) sub.getTarget();
		pick.setStepKind(StepDeclaration.StepKind.CHOICE);
		assertEquals(StepDeclaration.StepKind.CHOICE, pick.getStepKind());
		// The listener is on root, but it also receives the edit made on Pick, a descendant of
		// root, with Pick as the source.
		assertEquals("stepKind", ((ChangeEvent) events.get(0)).getPropertyName());
		assertEquals(pick, events.get(0).getSource());
		Cardinality c = (Cardinality) sub.getCardinality();
		// Each clear reports one event; the predicate change is reported under the name
		// "predicate".
		c.setParameterName(null);
		c.setPredicateExpression(null);
		// Inserts at index 2, after the two existing substeps, which reports a fourth event,
		// "substeps".
		root.addSubstep(2, F.createNewSubstepConnector());
		assertEquals(List.of("stepKind", "parameterName", "predicate", "substeps"),
				events.stream().map(e -> ((ChangeEvent) e).getPropertyName()).toList());
		h.setParameterName(null);
		assertNull(h.getParameterName());
		SubstepConnector loose = F.createNewSubstepConnector();
		loose.setTarget(step("A", StepDeclaration.StepKind.LEAF));
		// A second setTarget replaces the first target without throwing, unlike adding a node that
		// already has a parent.
		loose.setTarget(step("B", StepDeclaration.StepKind.LEAF));
		assertEquals("B", ((StepDeclaration) loose.getTarget()).getStepName());
		try {
			// pick already belongs to the Pick connector, so making it a process fragment too must
			// throw MultipleParentException.
			m.addProcessFragment(pick);
			fail("second parent");
		} catch (MultipleParentException e) {
		}
		try {
			// A null substep must be refused with IllegalArgumentException rather than stored.
			root.addSubstep(null);
			fail("null substep");
		} catch (IllegalArgumentException e) {
		}
	}

	/**
	 * Round-trips shop and checks that storing the loaded copy again gives the same file apart
	 * from ids and keys. Then it releases the copy, reads client.xml, and expects malformed XML to
	 * fail.
	 */
	public void testStoreAndLoad() throws Exception {
		Module m = shop();
		// The import makes the round trip cover imported step names too.
		m.importStepName("Elsewhere");
		File file = temp();
		Module back = roundTrip(m, file);
		// The loaded module is a separate node and must not equal the module that was stored.
		assertFalse(back.equals(m));
		File again = temp();
		STORE.store(again.toURI(), back);
		// The two stores may write different id and key values, so both files are stripped of them
		// before comparing.
		assertEquals(stripIDs(file), stripIDs(again));
		assertEquals(order(), root(back).getDeclarations().iterator().next().getTemplate());
		STORE.release(back);
		// After release, the test expects the grandparent of the module's backing XML node to be
		// gone.
		assertNull(((ASTNodeImpl) back).getNode().getParentNode().getParentNode());

		validate(new File(LibraryTests.class.getResource("client.xml").toURI()));
		StepDeclaration main = root(client());
		assertEquals("Main", main.getStepName());
		assertEquals("Root", ((StepReference) main.getSubsteps().get(0).getTarget()).getTargetStepName());
		// Overwrites the stored file with unclosed elements; retrieval must surface this as an
		// IOException.
		Files.writeString(file.toPath(), "<littlejil><module>");
		try {
			STORE.retrieve(file.toURI());
			fail("malformed file");
		} catch (java.io.IOException e) {
		}
	}

	static String stripIDs(File file) throws Exception {
		// Removes each space-prefixed id or key attribute: <step id="s1" name="x"> becomes <step
		// name="x">.
		return Files.readString(file.toPath()).replaceAll(" (id|key)=\"[^\"]*\"", "");
	}

	static void validate(File file) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Turns on DTD validation. The resolver returns littlejil.dtd from the classpath for any
		// external entity, whatever its public or system id.
		factory.setValidating(true);
		DocumentBuilder builder = factory.newDocumentBuilder();
		builder.setEntityResolver((p, s) -> new InputSource(ASTNodeImpl.class.getResourceAsStream("littlejil.dtd")));
		// DefaultHandler ignores validation errors, so error() rethrows them to make an invalid
		// file fail the test; fatalError already throws by default.
		builder.setErrorHandler(new DefaultHandler() {
			@Override
			public void error(SAXParseException e) throws SAXParseException {
				throw e;
			}
		});
		builder.parse(file);
	}

	/**
	 * Puts one locatable of each kind on a diagram at point (i, 10*i). It then checks that the
	 * positions, the tag and the PostIt text survive a round trip, in the order they were added.
	 */
	public void testDiagrams() throws Exception {
		Module m = shop();
		StepDeclaration root = root(m);
		SpatialFactory sf = new SpatialFactoryImpl();
		Diagram d = sf.createNewDiagram(m);
		MutableLocatable[] locs = {sf.createNewMutableTaggedLocation(root, "tag"), sf.createNewStepDeclaration(root),
				sf.createNewStepReference((StepReference) root.getSubsteps().get(1).getTarget()),
				sf.createNewSimpleHandlerConnector(root.getHandlers().get(0)), sf.createNewPostIt()};
		((laser.lj.ast.spatial.mutable.PostIt) locs[4]).setText("todo");
		for (int i = 0; i < locs.length; i++) {
			d.addLocatable(locs[i]);
			// Position follows index, so locatable 1, the root step, sits at (1, 10) and later
			// reads back with x equal to 1.
			locs[i].setLocation(new Point(i, 10 * i));
		}
		try {
			// locs[0] is already on d, so adding it a second time must throw.
			d.addLocatable(locs[0]);
			fail("second parent");
		} catch (MultipleParentException e) {
		}
		// The copy's result is discarded; copying must leave d's five locatables in place.
		m.copy();
		assertEquals(5, d.getLocatables().size());
		laser.lj.ast.spatial.mutable.Module sm = (laser.lj.ast.spatial.mutable.Module) A.wrapAsMutableSpatialNode(m);
		// Removing the diagram and adding it back through the spatial view must keep it, with its
		// contents, for the store.
		sm.removeDiagram(d);
		sm.addDiagram(d);

		Module back = roundTrip(m, temp());
		Diagram d2 = (Diagram) ((laser.lj.ast.spatial.Module) A.wrapAsSpatialNode(back)).getDiagrams().iterator().next();
		int i = 0;
		for (Locatable loc : d2.getLocatables()) {
			// Y values 0, 10, 20, 30 and 40 show that the loaded diagram keeps the order in which
			// locatables were added.
			assertEquals(10 * i++, loc.getLocation().getY());
		}
		assertEquals(5, i);
		// In d2, the loaded root's step view has x 1, while its tagged location "tag" has x 0, as
		// placed before storing.
		assertEquals(1, ((Locatable) A.wrapAsSpatialNode(root(back), d2)).getLocation().getX());
		assertEquals(0, A.wrapAsTaggedLocation(root(back), "tag", d2).getLocation().getX());
		assertEquals("todo", ((PostIt) d2.getLocatables().toArray()[4]).getText());
	}

	/**
	 * Puts three annotations and removes one. It then checks the events, what survives a round
	 * trip, the annotation in client.xml, the refusal on a detached step, and a value of a type
	 * from outside the library.
	 */
	public void testAnnotations() throws Exception {
		Module m = shop();
		StepDeclaration root = root(m);
		List<LJEvent> events = listen(root);
		MutableAnnotator an = A.wrapAsMutableAnnotator(root);
		an.putAnnotation("text", "hi");
		an.putAnnotation("template", order());
		an.putAnnotation("other", new Point(1, 2));
		an.removeAnnotation("text");
		// Three puts plus one remove give four events.
		assertEquals(4, events.size());
		Map<String, Serializable> back = A.wrapAsAnnotator(root(roundTrip(m, temp()))).getAnnotations();
		// Keys come back in insertion order, template before other, and the removed text is
		// absent.
		assertEquals(List.of("template", "other"), new ArrayList<String>(back.keySet()));
		assertEquals(order(), back.get("template"));
		assertEquals(2, ((Point) back.get("other")).getY());
		assertEquals("hello", A.wrapAsAnnotator(root(client())).getAnnotations().get("note"));
		try {
			// A step that was never added to a module must refuse annotations with
			// IllegalStateException.
			A.wrapAsMutableAnnotator(F.createNewStepDeclaration()).putAnnotation("x", "y");
			fail("detached node");
		} catch (IllegalStateException e) {
		}
		// ObjectName is a JDK Serializable; only the in-memory read is checked here, not a round
		// trip.
		an.putAnnotation("foreign", new javax.management.ObjectName("d:k=v"));
		assertEquals(new javax.management.ObjectName("d:k=v"), an.getAnnotations().get("foreign"));
	}

	/**
	 * Resolves client's Main against a path of client.xml then shop and follows its call into
	 * Root. It checks that each name in bindings, cardinalities, handlers and reactions maps to a
	 * declaration, then adds a dangling reference and an ambiguous one to check both failures.
	 */
	public void testResolution() throws Exception {
		Module shop = shop();
		List<laser.lj.ast.structure.Module> path = List.of(client(), shop);
		laser.lj.ast.resolved.StepDeclaration main = (laser.lj.ast.resolved.StepDeclaration) A.wrapAsResolvedNode(root(path.get(0)), path);
		laser.lj.ast.resolved.SubstepConnector call = main.getSubsteps().get(0);
		laser.lj.ast.resolved.StepDeclaration root = call.getTarget();
		// Root is reached through Main's reference, so it is a reference, and its resolved parent
		// has Main as its source.
		assertTrue(root.isReference());
		assertEquals(main, root.getParentNode().getSource());
		assertEquals(order(), root.getDeclarations().iterator().next().getTemplate());
		laser.lj.ast.resolved.ScopeBinding sb = (laser.lj.ast.resolved.ScopeBinding) call.getBindings().iterator().next();
		// In the call's binding, the parent side is a local of Main and the child side is Root's
		// in parameter order.
		assertEquals(LOCAL_PARAMETER, sb.getDeclarationInParent().getDeclarationKind());
		assertEquals(IN_PARAMETER, sb.getDeclarationInChild().getDeclarationKind());
		laser.lj.ast.resolved.SubstepConnector sub = root.getSubsteps().get(0);
		assertEquals("item", sub.getCardinality().getParameterDeclaration().getName());
		for (laser.lj.ast.resolved.Binding b : sub.getBindings()) {
			if (b instanceof laser.lj.ast.resolved.ChannelBinding) {
				// Main declares both chan and the local bound into Root, and together these two
				// make up its whole declaration set.
				assertEquals(main.getDeclarations(), Set.of(((laser.lj.ast.resolved.ChannelBinding) b).getChannelDeclaration(),
						((laser.lj.ast.resolved.ScopeBinding) A.wrapAsResolvedNode(call.getBindings().iterator().next(), path)).getDeclarationInParent()));
				try {
					((laser.lj.ast.resolved.ChannelBinding) A.wrapAsResolvedNode(b, List.of(shop))).getChannelDeclaration();
					fail("no channel without the client");
				} catch (UnresolvedReferenceException e) {
				}
			} else {
				assertEquals("order", ((laser.lj.ast.resolved.ScopeBinding) b).getDeclarationInParent().getName());
				assertEquals(List.of("items", "[]"), List.of(((laser.lj.ast.resolved.ScopeBinding) b).getFieldAccessorsForDeclarationInParent()));
			}
		}
		assertEquals("err", root.getHandlers().get(0).getParameterDeclaration().getName());
		assertEquals("ping", root.getReactions().get(0).getParameterDeclaration().getName());
		StepReference nowhere = F.createNewStepReference();
		nowhere.setTargetStepName("Nowhere");
		// Nowhere names a step that no module defines, so resolving it must throw
		// UnresolvedReferenceException.
		shop.addProcessFragment(nowhere);
		// After this import, the Check reference under Root resolves to more than one step and
		// must throw MultipleResolutionsException.
		shop.importStepName("Check");
		for (StepReference ref : List.of(nowhere, (StepReference) root(shop).getSubsteps().get(1).getTarget())) {
			try {
				// Each catch checks the reference's name, so each exception is accepted only from
				// the reference expected to raise it.
				A.wrapAsResolvedNode(ref, path);
				fail(ref.getTargetStepName());
			} catch (UnresolvedReferenceException e) {
				assertEquals("Nowhere", ref.getTargetStepName());
			} catch (MultipleResolutionsException e) {
				assertEquals("Check", ref.getTargetStepName());
			}
		}
	}

	/**
	 * Wraps the resolved Main as a simple Step and checks that Root's bindings, requisites,
	 * substeps, handlers and reactions read as shop() built them.
	 */
	public void testSimpleClientAPI() throws Exception {
		Module shop = shop();
		List<laser.lj.ast.structure.Module> path = List.of(client(), shop);
		Step main = StepFactory.createStep((laser.lj.ast.resolved.StepDeclaration) A.wrapAsResolvedNode(root(path.get(0)), path));
		Step root = main.getSubstepAt(0);
		assertTrue(root.isReference() && root.isSequential() && root.hasParent());
		assertEquals(main, root.getParent());
		assertEquals(0, main.indexOf(root));
		assertEquals(laser.lj.ScopeBinding.Mode.COPY_IN, ((laser.lj.ScopeBinding) root.getBindingsFor("order").iterator().next()).getMode());
		assertEquals("order", root.getInputParameters().iterator().next().getName());
		assertEquals("order != null", root.getPrerequisiteExpression());
		assertEquals(aid("BadOrder"), root.getPrerequisiteExpressionException());
		// The prerequisite has an expression and an exception but no step target, and
		// hasPrerequisite is expected to be false.
		assertFalse(root.hasPrerequisite());
		assertEquals("Check", root.getPostrequisite().getName());
		assertEquals(Set.of(aid("Cancel")), root.getAborters());
		Step pick = root.getSubstepAt(0);
		// Pick reads as optional and unbounded because its cardinality runs from 0 to
		// Integer.MAX_VALUE.
		assertTrue(pick.isLeaf() && pick.isOptional() && pick.isUnbounded());
		assertEquals("item", pick.getCardinalityControllingParameter().getName());
		assertEquals("chan", ((laser.lj.ChannelBinding) pick.getBindingsFor("msg").iterator().next()).getChannelDeclaration().getName());
		assertEquals(1, root.indexOf(root.getSubstepAt(1)));
		Step fix = root.getHandlerFor(aid("Failure"));
		assertEquals("err", fix.getExceptionParameter().getName());
		assertEquals(laser.lj.ContinuationAction.CONTINUE, fix.getContinuationAction());
		// The targetless Other handler gives a null Step that still reports RETHROW.
		assertTrue(root.getHandlerFor(aid("Other")).isNull());
		assertEquals(laser.lj.ContinuationAction.RETHROW, root.getHandlerFor(aid("Other")).getContinuationAction());
		assertEquals(2, root.getHandlers().size());
		Step react = root.getReactionFor(aid("Ping"));
		assertEquals(aid("High"), ((laser.lj.ConstantBinding) react.getBindingsFor("level").iterator().next()).getTemplate());
		assertEquals("ping", react.getMessageParameter().getName());
		// A message with no reaction, Pong, also gives a null Step rather than null.
		assertTrue(root.getReactionFor(aid("Pong")).isNull());
		try {
			// Root has only two substeps, so index 2 must throw.
			root.getSubstepAt(2);
			fail("no third substep");
		} catch (IndexOutOfBoundsException e) {
		}
	}
}
