/*
 * Runs one child of a step for each element of a collection held in the parent's parameters. The
 * constructor finds the first copy-in scope binding for the declaration, reads the collection it
 * names from the parent and opens an iterator over it. Each elaboration takes the next element,
 * copies it and stores the copy in a new child under the child-side declaration's name. Children
 * can never be optional or opt out. Elaboration stops at the upper bound or when the iterator is
 * exhausted.
 */
package laser.juliette.interpreter;

import java.io.Serializable;
import java.util.Iterator;

import laser.juliette.ams.AMSException;
import laser.juliette.ams.InterpreterAgendaItem;
import laser.juliette.ams.UnknownParameter;
import laser.juliette.runtime.InvalidPathExpression;
import laser.juliette.runtime.RuntimeFactory;
import laser.lj.Binding;
import laser.lj.InterfaceDeclaration;
import laser.lj.ResolutionException;
import laser.lj.ScopeBinding;
import laser.lj.Step;

public class CollectionBoundedEdgeController extends NonUnitEdgeController {
	
	private Serializable collection;
	private String controller;
	/**
	 * This iterator is shared across every elaboration, and each elaborateNextChild advances it by
	 * one. Read it only after canElaborateMoreChildren has confirmed an element remains.
	 */
	private Iterator<?> iterator;
	private ScopeBinding binding;
	
	CollectionBoundedEdgeController(ThreadGroup group, Step step,
			InterpreterAgendaItem parent, InterfaceDeclaration decl) {
		super(group, step, parent);
		try {
			// Only the first binding whose mode is COPY_IN or COPY_IN_AND_OUT is used. If none
			// matches, binding, controller, collection and iterator all stay null.
			for (Binding rawbinding : step.getBindingsFor(decl.getName())) {
				if (rawbinding instanceof ScopeBinding) {
					ScopeBinding.Mode mode = ((ScopeBinding) rawbinding).getMode();
					if (mode.equals(ScopeBinding.Mode.COPY_IN) ||
							mode.equals(ScopeBinding.Mode.COPY_IN_AND_OUT)) {
						binding = (ScopeBinding) rawbinding;
						controller = binding.getDeclarationInChild().getName();
						collection = parent.getParameter(
								binding.getDeclarationInParent().getName());
						// getIterator drops the last field accessor, so the path ends at the
						// collection itself: accessors {"items","[]"} iterate over getItems().
						iterator = myParent.getRuntimeFactory().getObjectModel()
								.getIterator(collection,
										binding.getFieldAccessorsForDeclarationInParent());
						break;
					}
				}
			}					
		} catch (ResolutionException e) {
			throw new RuntimeException(e);
		} catch (InvalidPathExpression e) {
			throw new RuntimeException(e);
		} catch (AMSException e) {
			throw new RuntimeException(e);
		} catch (UnknownParameter e) {
			throw new RuntimeException(e);
		}
	}

	protected boolean shouldBeOptional(InterpreterAgendaItem child) {
		return false;
	}
	
	synchronized void childOptedOut(InterpreterAgendaItem child) {
		throw new RuntimeException("illegal opting out");
	}

	@Override
	void elaborateNextChild() {
		InterpreterAgendaItem child = instantiateChild(myStep());
		try {
			RuntimeFactory	runtime = myParent.getRuntimeFactory();
			// Each child gets its own copy made by the object model, so changes made by one child
			// do not reach the collection or its siblings.
			Serializable	in = (Serializable) iterator.next();
			Serializable	out = runtime.getObjectModel().copy(in);
			// A DDG builder, when present, records the copy as a COPY_IN from the collection
			// through this binding.
			if (runtime.getDDGBuilder() != null) {
				runtime.getDDGBuilder().copied(collection, out, binding,
							ScopeBinding.Mode.COPY_IN);
			}
			child.createParameter(controller, out);
		} catch (AMSException e) {
			throw new RuntimeException(e);
		}
		// The child is counted and registered before it is elaborated.
		numElaborators++;
		mySubstepItems.add(child);
		elaborateAChild(child);
	}

	@Override
	void elaborateChildren() {
		// i counts the children started by this call. The loop ends at the upper bound or when no
		// element or permission to elaborate remains.
		for (int i = 0; isLessThanUpperBound(i) &&
				canElaborateMoreChildren(); i++) {
			elaborateNextChild();
		}
	}

	@Override
	boolean isDone() {
		// The controller is done once the finished children reach the upper bound, even if
		// elements remain. Otherwise it is done only when nothing more can be elaborated and no
		// child is unfinished.
		if (!isLessThanUpperBound(numFinishedItems())) {
			return true;
		} else if (canElaborateMoreChildren() || unfinishedChildrenExist()) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	boolean canElaborateMoreChildren() {
		// Both the superclass's permission and a remaining collection element are needed.
		if (super.canElaborateMoreChildren() &&
				iterator.hasNext()) {
			return true;
		} else {
			return false;
		}
	}
	
}
