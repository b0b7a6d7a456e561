/*
 * Each call returns a new PersistentStoreInterfaceImpl as the store interface.
 */
package laser.lj.ast;

import laser.lj.xml.PersistentStoreInterfaceImpl;

public class FactoryFactory {

	public static PersistentStoreInterface createPersistentStoreInterface() {
		return new PersistentStoreInterfaceImpl();
	}

}
