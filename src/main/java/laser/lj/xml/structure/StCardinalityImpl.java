/*
 * Stores a cardinality as "lower-bound" and "upper-bound" attributes on a "cardinality" element,
 * plus at most one child that is either a "control-parameter" or a "predicate-expression". Setting
 * either kind of child first removes whatever first child is there. That makes the two mutually
 * exclusive, and listeners of the property that vanished are told as well. toString combines the
 * bounds and that child into a compact textual notation.
 */
package laser.lj.xml.structure;

import laser.lj.ast.NoSuchAdapterForNodeException;
import laser.lj.ast.structure.ChangeEvent;
import laser.lj.ast.structure.SubstepConnector;
import laser.lj.ast.structure.mutable.Cardinality;
import laser.lj.xml.ASTNodeImpl;
import laser.lj.xml.AdapterFactoryImpl;

import org.w3c.dom.Element;

public class StCardinalityImpl extends StructureNodeImpl
implements Cardinality{

	public StCardinalityImpl(Element wrap) {
		super(wrap);
	}

	/**
	 * A new cardinality starts as exactly one, 1..1, which toString prints as an empty string when
	 * no parameter or predicate is set.
	 */
	public StCardinalityImpl(){
		super("cardinality");
		node.setAttribute("upper-bound", "1");
		node.setAttribute("lower-bound", "1");
	}

	public int getLowerBound() {
		// Integer.parseInt throws NumberFormatException when the attribute text is not a decimal
		// integer.
		return Integer.parseInt(getNode().getAttribute("lower-bound"));
	}

	public int getUpperBound() {
		return Integer.parseInt(getNode().getAttribute("upper-bound"));
	}

	public String getParameterName() {
		Element e = (Element)getNode().getFirstChild();
		String parameterName;
		// The result is null unless the first child exists and is a control-parameter, so a
		// predicate child also yields null here.
		if((e != null) && (e.getTagName().equals("control-parameter"))){
			parameterName = e.getAttribute("parameter-name");
			if (parameterName.equals(""))
				return null;
			else
				return parameterName;
		}
		else
			return null;
	}

	public SubstepConnector getParentNode(){
		ASTNodeImpl temp;
		temp = (ASTNodeImpl)super.getParentNode();
		if(temp != null)
			try {
				// The cardinality's direct parent is skipped, and that parent's own parent is
				// wrapped and cast to SubstepConnector.
				return (SubstepConnector)new AdapterFactoryImpl().wrapAsStructureNode(temp.getParentNode());
			} catch (NoSuchAdapterForNodeException e) {
				throw new RuntimeException(e);
			}
		else
			return null;
	}

	public void setLowerBound(int bound) {
		getNode().setAttribute("lower-bound",Integer.toString(bound));
		notifier.fireChangeEvent(new ChangeEvent(this, "lowerBound"));

	}

	public void setParameterName(String controlParameter) {
		// Null is treated as empty, which only clears the existing child and adds none.
		if(controlParameter==null)
			controlParameter = "";
		// The first child is removed whatever its tag, so a predicate is replaced by the
		// parameter.
		Element e = (Element)getNode().getFirstChild();
		if (e != null){
			getNode().removeChild(e);
			// Dropping a predicate child changes the predicate property too, so its listeners are
			// notified.
			if(e.getTagName().equals("predicate-expression"))
				notifier.fireChangeEvent(new ChangeEvent(this, "predicate"));
		}

		if(!controlParameter.equals("")){
			e =  document.createElement("control-parameter");
			getNode().appendChild(e);
			e.setAttribute("parameter-name", controlParameter);
		}
		notifier.fireChangeEvent(new ChangeEvent(this, "parameterName"));

	}

	public void setUpperBound(int i) {
		getNode().setAttribute("upper-bound",Integer.toString(i));
		notifier.fireChangeEvent(new ChangeEvent(this, "upperBound"));

	}

	public String toString(){
	String controlParameter;
	controlParameter = this.getParameterName();
	// Without a parameter, a predicate is shown in parentheses; for example, predicate "x>0"
	// becomes "(x>0)".
	if (controlParameter == null)
	   {
	    controlParameter = this.getPredicateExpression();
	    if (controlParameter == null)
	       controlParameter = "";
	    else
	       controlParameter = "("+controlParameter+")";
	    }
		// Integer.MAX_VALUE is printed as unbounded. Worked examples: 0..1 with parameter p gives
		// "p?", 1..MAX gives "+", 3..3 gives "3", 1..1 with p gives "p(1)", 2..MAX with p gives
		// "p(2+)", and 2..5 gives "2..5".
		if ((this.getLowerBound() == 1) && (this.getUpperBound() == 1) && controlParameter.equals(""))
			return "";
		else if ((this.getLowerBound() == 0) && (this.getUpperBound() == 1))
			return controlParameter+"?";
		else if ((this.getLowerBound() == 1) && (this.getUpperBound() == Integer.MAX_VALUE))
			return controlParameter+"+";
		else if ((this.getLowerBound() == 0) && (this.getUpperBound() == Integer.MAX_VALUE))
			return controlParameter+"*";
		else if (this.getLowerBound() == this.getUpperBound())
		{
			if (controlParameter.equals(""))
				return new Integer(this.getLowerBound()).toString();
			else
				return controlParameter+"("+new Integer(this.getLowerBound()).toString()+")";
		}
		else if (this.getUpperBound() == Integer.MAX_VALUE)
		{
			if (controlParameter.equals(""))
				return new Integer(this.getLowerBound()).toString()+"+";
			else
				return controlParameter+"("+new Integer(this.getLowerBound()).toString()+"+)";
		}
		else
		{
			if (controlParameter.equals(""))
				return new Integer(this.getLowerBound()).toString()+".."+new Integer(this.getUpperBound()).toString();
			else
				return controlParameter+"("+new Integer(this.getLowerBound()).toString()+".."+new Integer(this.getUpperBound()).toString()+")";
		}

	}
	/**
	 * Mirrors setParameterName: null means clear, any existing first child is removed, and a
	 * removed parameter is announced.
	 */
	public void setPredicateExpression(String predicateExpression){
		if(predicateExpression==null)
			predicateExpression = "";
		Element e = (Element)getNode().getFirstChild();
		if(e != null){
			getNode().removeChild(e);
			if(e.getTagName().equals("control-parameter"))
				notifier.fireChangeEvent(new ChangeEvent(this, "parameterName"));
		}
		if(!predicateExpression.equals("")){
			e = document.createElement("predicate-expression");
			getNode().appendChild(e);
			e.setAttribute("expression", predicateExpression);
		}
		// The predicate event fires even when nothing was stored or removed.
		notifier.fireChangeEvent(new ChangeEvent(this, "predicate"));
	}

	public String getPredicateExpression() {
		Element e = (Element)getNode().getFirstChild();
		String predicateExpression;
		if ((e != null) && (e.getTagName().equals("predicate-expression"))){
			predicateExpression = e.getAttribute("expression");
			if (predicateExpression.equals(""))
				return null;
			else
				return predicateExpression;
		}
		else
			return null;
	}

}
