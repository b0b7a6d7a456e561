/*
 * Serializable value object giving a step's parameter a kind, a name and a template describing its
 * value; all three are set once in the constructor and only read afterwards.
 */
package laser.lj;

import java.io.Serializable;

import laser.lj.template.AggregateInstanceDescriptor;

public class InterfaceDeclaration implements Serializable {

	public enum DeclarationKind { IN_PARAMETER, OUT_PARAMETER, IN_OUT_PARAMETER, LOCAL_PARAMETER }

	public InterfaceDeclaration(DeclarationKind kind, String name, AggregateInstanceDescriptor template) {
		this.kind = kind;
		this.name = name;
		this.template = template;
	}

	public DeclarationKind getDeclarationKind() {
		return kind;
	}

	public String getName() {
		return name;
	}

	public AggregateInstanceDescriptor getTemplate() {
		return template;
	}

	// private fields

	private DeclarationKind kind;
	private String name;
	/**
	 * The declaration serializes only if its template does; AggregateInstanceDescriptor implements
	 * Serializable.
	 */
	private AggregateInstanceDescriptor template;

}
