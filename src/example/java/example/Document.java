/*
 * Holds a document's text, figure, review comments and status as a serializable bean whose
 * accessors read and write the four fields directly.
 */
package example;

import java.io.Serializable;
import java.util.ArrayList;

/** The document that the example process publishes. */
public class Document implements Serializable {

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }

    public String getFigure() { return figure; }
    public void setFigure(String figure) { this.figure = figure; }

    /**
     * Returns the field itself, so callers add comments through it; there is no setter, and the
     * list starts empty rather than null.
     */
    public ArrayList<String> getComments() { return comments; }

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }

    public String toString() {
        return "Document[text=" + text + ", figure=" + figure + ", comments=" + comments + ", status=" + status + "]";
    }

    private String text;
    private String figure;
    private ArrayList<String> comments = new ArrayList<String>();
    private String status;
}
