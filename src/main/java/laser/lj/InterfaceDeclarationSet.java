/*
 * An insertion-ordered set of declarations; adding the same object twice keeps it once.
 */
package laser.lj;

import java.util.LinkedHashSet;

public class InterfaceDeclarationSet extends LinkedHashSet<InterfaceDeclaration> {

}
