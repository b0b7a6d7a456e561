/*
 * Resolved view of a substep connector: general connector behaviour comes from
 * ResolvedConnectorImpl, and this class adds cardinality. When the structural connector has no
 * cardinality, a new default StCardinalityImpl is wrapped instead, so callers get a wrapped
 * default rather than null.
 */
package laser.lj.xml.resolved;

import java.util.List;

import laser.lj.ast.NoSuchAdapterForNodeException;
import laser.lj.ast.resolved.Cardinality;
import laser.lj.ast.resolved.ResolutionException;
import laser.lj.ast.resolved.SubstepConnector;
import laser.lj.ast.structure.Module;
import laser.lj.xml.AdapterFactoryImpl;
import laser.lj.xml.structure.StCardinalityImpl;
import laser.lj.xml.structure.StSubstepConnectorImpl;

public class ResolvedSubstepConnectorImpl extends ResolvedConnectorImpl implements
		SubstepConnector {

	private StSubstepConnectorImpl structure;
	/**
	 * The path is stored here as well as passed to super because getCardinality needs it for
	 * wrapping.
	 */
	private List<Module> path;

	public ResolvedSubstepConnectorImpl(StSubstepConnectorImpl wrap, List<Module> path) {
		super(wrap, path);
		structure = wrap;
		this.path = path;
	}

	public Cardinality getCardinality() {
		try {
			// No explicit cardinality means a fresh default StCardinalityImpl is wrapped with the
			// same path.
			if (structure.getCardinality() == null) return (Cardinality) new AdapterFactoryImpl().wrapAsResolvedNode(new StCardinalityImpl(), path);
			return (Cardinality) new AdapterFactoryImpl().wrapAsResolvedNode(structure.getCardinality(), path);
		} catch (NoSuchAdapterForNodeException e) {
			// Adapter and resolution failures surface as unchecked RuntimeException.
			throw new RuntimeException(e);
		} catch (ResolutionException e) {
			throw new RuntimeException(e);
		}
	}
	
	

	
}
