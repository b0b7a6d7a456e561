/*
 * ChangeManager calls changed outside its lock, on a copied listener list.
 */
package laser.lj.ast.observer;

public interface ChangeListener {

	public void changed(LJEvent evt);

}
