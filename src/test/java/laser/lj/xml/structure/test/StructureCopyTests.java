/*
 * Runs the shared copy tests of AbstractCopyTests against models that the XML-backed
 * StructureFactoryImpl builds.
 */
package laser.lj.xml.structure.test;

import laser.lj.ast.structure.mutable.StructureFactory;
import laser.lj.ast.structure.mutable.test.AbstractCopyTests;
import laser.lj.xml.structure.StructureFactoryImpl;

public class StructureCopyTests extends AbstractCopyTests {

	@Override
	protected StructureFactory _getStructureFactoryInstance() {
		return new StructureFactoryImpl();
	}

}
