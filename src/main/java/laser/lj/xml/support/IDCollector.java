package laser.lj.xml.support;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Keeps the ids of the workspace unique.
 */
public final class IDCollector {

  private static Set<String> used = new HashSet<String>();

  private static int last = 0;

  /**
   * Returns an id that is not yet used in the workspace.
   */
  public static synchronized String newID() {
    String id;
    do {
      id = "_" + (++last);
    } while (!used.add(id));
    return id;
  }

  /**
   * Gives a fresh id to each element below root whose id is already used,
   * and makes the keys that referred to it follow.
   */
  public static synchronized void processIDs(Element root) {
    Map<String, String> renamed = new HashMap<String, String>();
    NodeList list = root.getElementsByTagName("*");
    for (int i = 0; i < list.getLength(); i++) {
      Element e = (Element) list.item(i);
      String id = e.getAttribute("id");
      if (!id.equals("") && !used.add(id)) {
        renamed.put(id, newID());
        e.setAttribute("id", renamed.get(id));
      }
    }
    for (int i = 0; i < list.getLength(); i++) {
      Element e = (Element) list.item(i);
      String key = renamed.get(e.getAttribute("key"));
      if (key != null) {
        e.setAttribute("key", key);
      }
    }
  }
}
