package example;

import laser.juliette.jbeans.channels.BasicChannel;

/** The channel on which the writer hands the draft to the artist. */
public class Drafts extends BasicChannel<String> {

    public String getDefault() { return ""; }
}
