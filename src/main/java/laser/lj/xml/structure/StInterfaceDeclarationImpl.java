/*
 * Wraps an "interface-decl" element with "kind" and "name" attributes and an optional first child
 * holding an object template for its AggregateInstanceDescriptor. Empty or missing attributes read
 * back as null. Each setter writes the DOM and then fires a change event named after its property.
 */
package laser.lj.xml.structure;

import laser.lj.ast.structure.ChangeEvent;
import laser.lj.ast.structure.StepDeclaration;
import laser.lj.ast.structure.mutable.InterfaceDeclaration;
import laser.lj.template.AggregateInstanceDescriptor;
import laser.lj.xml.ASTNodeImpl;
import laser.lj.xml.support.ObjectTemplateFactory;

import org.w3c.dom.Element;

public class StInterfaceDeclarationImpl extends StructureNodeImpl
implements InterfaceDeclaration{

	public StInterfaceDeclarationImpl(Element wrap) {
		super(wrap);
	}
	public StInterfaceDeclarationImpl(){
		super("interface-decl");
		// A new declaration has an empty kind and no name attribute, so both getters return null
		// until set.
		node.setAttribute("kind", "");
	}

	public DeclarationKind getDeclarationKind() {
		String declarationKind;
		 declarationKind = this.getNode().getAttribute("kind");
		 if (declarationKind.equals(""))
			 return null;
		 else 
			 return DeclarationKind.valueOf(declarationKind);
	}

	public String getName() {
		if(this.getNode().getAttribute("name").equals(""))
			return null;
		else
			return super.getNode().getAttribute("name");
	}
	public AggregateInstanceDescriptor getTemplate() {
		// The template is the element's own first child, converted back through
		// ObjectTemplateFactory.
		if (this.getNode().hasChildNodes()){
			return (AggregateInstanceDescriptor)new ObjectTemplateFactory().createObjectFromTemplate((Element)this.getNode().getFirstChild());
		}
		else
			return null;
	}

	public StepDeclaration getParentNode(){
		ASTNodeImpl astNodeImpl;
		astNodeImpl = (ASTNodeImpl)super.getParentNode();
		


		// The parent's element is wrapped as StStepDeclarationImpl without checking its tag.
		if(astNodeImpl != null)
			return new StStepDeclarationImpl(astNodeImpl.getNode());
		
			else return null;
	}

	public void setDeclarationKind(DeclarationKind declarationKind) {
		String kind = "";
		if(declarationKind != null)
			kind = declarationKind.toString();
		super.getNode().setAttribute("kind", kind);
		notifier.fireChangeEvent(new ChangeEvent(this, "declarationKind"));
	}

	/**
	 * The name is stored as given, and an empty name reads back as null.
	 */
	public void setName(String name) {
		super.getNode().setAttribute("name", name);
		notifier.fireChangeEvent(new ChangeEvent(this, "name"));

	}

	public void setTemplate(AggregateInstanceDescriptor aod) {
		// Any previous template is removed first so the element keeps at most one template child.
		if (this.getNode().hasChildNodes())
			this.getNode().removeChild(this.getNode().getFirstChild());
		if (aod != null)
			this.getNode().appendChild(new ObjectTemplateFactory().createObjectTemplate(aod));
		notifier.fireChangeEvent(new ChangeEvent(this, "template"));


	}

}
