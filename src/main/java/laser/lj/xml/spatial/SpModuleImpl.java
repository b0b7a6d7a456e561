/*
 * Spatial view of a module element whose diagrams are the "diagram" elements in the module's
 * metadata, looked up through LittleJILDocument on every call. Adding or removing a diagram
 * changes the metadata children and fires a "diagrams" collection event. The public addDiagram
 * checks that the diagram is detached before using the package-private overload, which
 * SpDiagramImpl's constructor calls directly.
 */
package laser.lj.xml.spatial;

import java.util.LinkedHashSet;
import java.util.Set;

import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.spatial.mutable.Module;
import laser.lj.ast.structure.CollectionChangeEvent;
import laser.lj.ast.structure.mutable.MultipleParentException;
import laser.lj.xml.ASTNodeImpl;
import laser.lj.xml.structure.StModuleImpl;
import laser.lj.xml.support.LittleJILDocument;
import laser.lj.xml.support.ModuleMetadata;

import org.w3c.dom.Element;

public class SpModuleImpl extends ASTNodeImpl implements Module {

	public SpModuleImpl(Element element) {
		super(element);
	}
	
	public SpModuleImpl(StModuleImpl module) {
		// Shares the structural module's DOM element, so both views see the same metadata.
		this(module.getNode());
	}

	public Set<Diagram> getDiagrams() {
		ModuleMetadata meta = new LittleJILDocument(getNode()).getMetadata();
		Set<Diagram> set = new LinkedHashSet<Diagram>();
		for (Element child : meta.getElements()) {
			// Other metadata elements are skipped; the set holds fresh wrappers in metadata order.
			if (child.getNodeName().equals("diagram"))
				set.add(new SpDiagramImpl(child));
		}
		return set;
	}

	public void removeDiagram(Diagram diagram) {
		ModuleMetadata meta = new LittleJILDocument(getNode()).getMetadata();
		// Only SpDiagramImpl diagrams are accepted because of this cast.
		meta.removeChild(((SpDiagramImpl) diagram).getNode());
		notifier.fireChangeEvent(new CollectionChangeEvent(this, "diagrams", CollectionChangeEvent.Action.REMOVE, diagram));
	}

	void addDiagram(SpDiagramImpl diagram) {
		ModuleMetadata meta = new LittleJILDocument(getNode()).getMetadata();
		meta.addChild(diagram.getNode());
		notifier.fireChangeEvent(new CollectionChangeEvent(this, "diagrams", CollectionChangeEvent.Action.ADD, diagram));
	}

	public void addDiagram(Diagram diagram) throws MultipleParentException {
		// getParentNode is null only when the diagram element has no DOM parent, so any attached
		// diagram is refused.
		if (diagram.getParentNode() != null)
			throw new MultipleParentException("Diagram already has a parent");

		// After the check the diagram must be an SpDiagramImpl, or the cast fails.
		addDiagram((SpDiagramImpl) diagram);
	}
	
}
