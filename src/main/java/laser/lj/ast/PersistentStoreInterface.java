/*
 * Reads, writes and releases modules keyed by URI; every operation may fail with IOException.
 */
package laser.lj.ast;

import java.io.IOException;
import java.net.URI;

import laser.lj.ast.structure.Module;

public interface PersistentStoreInterface {

	public Module retrieve(URI identifier) throws IOException;
	
	public void store(URI identifier, Module module) throws IOException;
	
	public void release(Module module) throws IOException;

}
