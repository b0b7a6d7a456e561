/*
 * Module holding process fragment roots, plus exported fragment names and imported step names.
 */
package laser.lj.ast.structure;

import java.util.Set;

public interface Module extends StructureNode {

	public Set<Step> getProcessFragments();
	public Set<String> getExportedProcessFragments();
	public Set<String> getImportedStepNames();

}
