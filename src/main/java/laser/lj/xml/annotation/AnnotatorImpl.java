/*
 * Stores name/value annotations for one AST node as "annotation" elements in its module's
 * metadata, keyed by the node's ID. getAnnotations reads the elements for that key and rebuilds
 * each value from the element's first child with ObjectTemplateFactory. putAnnotation removes any
 * annotation of the same name, then builds a new element from the static workspace document and
 * appends it to the metadata. Each added or removed annotation is reported to the static
 * ChangeManager that all instances share.
 */
package laser.lj.xml.annotation;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import laser.lj.ast.annotation.Annotator;
import laser.lj.ast.annotation.mutable.MutableAnnotator;
import laser.lj.ast.observer.ChangeManager;
import laser.lj.ast.structure.CollectionChangeEvent;
import laser.lj.xml.ASTNodeImpl;
import laser.lj.xml.support.LittleJILDocument;
import laser.lj.xml.support.ModuleMetadata;
import laser.lj.xml.support.ObjectTemplateFactory;
import laser.lj.xml.support.Workspace;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Implementation of an {@link laser.lj.ast.annotation.Annotator}
 */
public class AnnotatorImpl implements Annotator, MutableAnnotator
{
    
    /**
     * The {@link org.w3c.dom.Document} representing the Document Object Model.
     */
    private static Document document =
            Workspace.getWorkspace().getDocument();
    
    /**
     * The global {@link ChangeManager} that all nodes report
     * changes to.
     */
    private static ChangeManager CM =
            ChangeManager.getChangeManager();
    
    /**
     * The node that this Annotator annotates.
     */
    private ASTNodeImpl node = null;
    
    /**
     * Constructs an AnnotatorImpl object which annotates the provided {@code node}.
     * 
     * @param node The {@link laser.lj.xml.ASTNodeImpl} to be annotated.
     */
    public AnnotatorImpl( ASTNodeImpl node )
    {
        // Every method dereferences node (getNode, getID), so it must be set before any annotation
        // method runs.
        this.node = node;
    }
    
    public Map<String, Serializable> getAnnotations()
    {
        List<Element> annotations =
                new LittleJILDocument( node.getNode() ).getMetadata()
                        .getElementsByKey( node.getID() );
        
        // LinkedHashMap keeps the metadata's element order; if two elements for this key share a
        // name, the later one overwrites the earlier in the map.
        Map<String, Serializable> map = new LinkedHashMap<String, Serializable>();
        
        for ( Element element : annotations )
        {
            // The first child of each element is the object template that putAnnotation appends,
            // so the value is rebuilt from it here.
            map
                    .put(
                            element.getAttribute( "name" ),
                            new ObjectTemplateFactory()
                                    .createObjectFromTemplate( (Element) element
                                            .getFirstChild() ) );
        }
        
        return map;
    }
    
    public void putAnnotation( String name, Serializable value )
    {
        // Removing first replaces an existing annotation of this name instead of adding a second
        // one, so listeners see any REMOVE events before the ADD.
        removeAnnotation( name );
        
        Element annotation = document.createElement( "annotation" );
        annotation.setAttribute( "name", name );
        // The key ties the element to this node; getElementsByKey later selects on it.
        annotation.setAttribute( "key", node.getID() );
        annotation.appendChild( new ObjectTemplateFactory()
                .createObjectTemplate( value ) );
        
        ModuleMetadata meta =
                new LittleJILDocument( node.getNode() ).getMetadata();
        meta.addChild( annotation );
        
        // The event carries the caller's value, not the DOM element that stores it.
        CM.fireChangeEvent( new CollectionChangeEvent( node, "annotations",
                CollectionChangeEvent.Action.ADD, value ) );
    }
    
    public void removeAnnotation( String name )
    {
        List<Element> annotations =
                new LittleJILDocument( node.getNode() ).getMetadata()
                        .getElementsByKey( node.getID() );
        for ( Element element : annotations )
        {
            // Only elements already filtered by this node's key are compared, and each one whose
            // name matches is removed and reported with its value rebuilt from the template.
            if ( element.getAttribute( "name" ).equals( name ) )
            {
                new LittleJILDocument( node.getNode() ).getMetadata()
                        .removeChild( element );
                CM
                        .fireChangeEvent( new CollectionChangeEvent( node,
                                "annotations", CollectionChangeEvent.Action.REMOVE,
                                new ObjectTemplateFactory()
                                        .createObjectFromTemplate( (Element) element
                                                .getFirstChild() ) ) );
            }
        }
    }
    
}
