/*
 * Converts values to external-object elements of the workspace document and back, choosing an
 * encoding attribute of odesc, string or base64 by the value's type. Aggregate descriptors become
 * nested aggregate and field elements through createAggregate and are rebuilt by readAggregate;
 * both recurse over nested aggregates. Created elements are detached, and the caller places them.
 */
package laser.lj.xml.support;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Base64;

import laser.lj.template.AggregateInstanceDescriptor;
import laser.lj.template.InstanceDescriptor;
import laser.lj.template.SimpleInstanceDescriptor;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Turns values into <code>external-object</code> elements and back:
 * instance descriptors structurally, strings as text, and any other
 * value as base64 of its Java serialization.
 */
public class ObjectTemplateFactory {

  private static Document document = Workspace.getWorkspace().getDocument();

  public ObjectTemplateFactory() {
  }

  /**
   * Returns a detached <code>external-object</code> element holding the value.
   */
  public Element createObjectTemplate(Serializable value) {
    Element object = document.createElement("external-object");
    if (value instanceof AggregateInstanceDescriptor) {
      object.setAttribute("encoding", "odesc");
      object.appendChild(createAggregate((AggregateInstanceDescriptor) value));
    } else if (value instanceof String) {
      object.setAttribute("encoding", "string");
      object.appendChild(document.createTextNode((String) value));
    } else {
      object.setAttribute("encoding", "base64");
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
        out.writeObject(value);
      } catch (IOException e) {
        throw new IllegalArgumentException(e);
      }
      // The basic encoder writes one unbroken line, while the MIME decoder used for reading also
      // accepts text split by line breaks.
      object.appendChild(document.createTextNode(Base64.getEncoder().encodeToString(bytes.toByteArray())));
    }
    return object;
  }

  /**
   * Returns the value held by an <code>external-object</code> element.
   */
  public Serializable createObjectFromTemplate(Element object) {
    String encoding = object.getAttribute("encoding");
    // Any encoding other than odesc or string, including a missing attribute, falls through to
    // base64 decoding.
    if (encoding.equals("odesc")) {
      return readAggregate(firstElement(object));
    } else if (encoding.equals("string")) {
      return object.getTextContent();
    }
    byte[] bytes = Base64.getMimeDecoder().decode(object.getTextContent());
    try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
      return (Serializable) in.readObject();
    } catch (IOException | ClassNotFoundException e) {
      throw new IllegalArgumentException(e);
    }
  }

  private Element createAggregate(AggregateInstanceDescriptor aggregate) {
    Element result = document.createElement("aggregate");
    result.setAttribute("type", aggregate.getObjectType());
    for (String name : aggregate.fieldNames()) {
      InstanceDescriptor value = aggregate.getField(name);
      Element field = document.createElement("field");
      field.setAttribute("name", name);
      // A null field is written as an aggregate field holding an empty null-aggregate element,
      // which readAggregate turns back into null.
      if (value == null || value.isAggregate()) {
        field.setAttribute("kind", "aggregate");
        field.appendChild((value == null) ? document.createElement("null-aggregate")
                          : createAggregate((AggregateInstanceDescriptor) value));
      } else {
        Object simple = ((SimpleInstanceDescriptor) value).getValue();
        String kind = "string";
        // Symbol is tested before the value's type, so a symbol keeps its kind whatever its value
        // holds.
        if (value.isSymbol()) {
          kind = "symbol";
        } else if (simple instanceof Boolean) {
          kind = "boolean";
        } else if (simple instanceof Integer || simple instanceof Long || simple instanceof Short) {
          kind = "integer";
        } else if (simple instanceof Double) {
          kind = "real";
        }
        field.setAttribute("kind", kind);
        field.appendChild(document.createTextNode(String.valueOf(simple)));
      }
      result.appendChild(field);
    }
    return result;
  }

  private AggregateInstanceDescriptor readAggregate(Element aggregate) {
    AggregateInstanceDescriptor result = new AggregateInstanceDescriptor(aggregate.getAttribute("type"));
    for (Node n = aggregate.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (!(n instanceof Element)) {
        continue;
      }
      Element field = (Element) n;
      String kind = field.getAttribute("kind");
      // For aggregate fields this text goes unused; their nested content is read by recursion
      // instead.
      String text = field.getTextContent();
      InstanceDescriptor value;
      if (kind.equals("aggregate")) {
        Element nested = firstElement(field);
        value = nested.getNodeName().equals("aggregate") ? readAggregate(nested) : null;
      } else if (kind.equals("boolean")) {
        // Simple kinds trim surrounding whitespace before parsing. Boolean.valueOf gives false for
        // any text other than true in any case, while bad integer or real text throws
        // NumberFormatException.
        value = new SimpleInstanceDescriptor(Boolean.valueOf(text.trim()), false);
      } else if (kind.equals("integer")) {
        value = new SimpleInstanceDescriptor(Long.valueOf(text.trim()), false);
      } else if (kind.equals("real")) {
        value = new SimpleInstanceDescriptor(Double.valueOf(text.trim()), false);
      } else {
        // String and symbol text is kept untrimmed; symbol is the only kind read back with true as
        // the second argument.
        value = new SimpleInstanceDescriptor(text, kind.equals("symbol"));
      }
      result.setField(field.getAttribute("name"), value);
    }
    return result;
  }

  private static Element firstElement(Element e) {
    Node n = e.getFirstChild();
    // Skips text and other non-element nodes to reach the first child element.
    while (!(n instanceof Element)) {
      n = n.getNextSibling();
    }
    return (Element) n;
  }
}
