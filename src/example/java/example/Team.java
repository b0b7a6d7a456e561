package example;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/** The reviewers of the example process: one review each. */
public class Team implements Serializable {

    public ArrayList<String> getMembers() { return members; }

    public String toString() { return "Team" + members; }

    private ArrayList<String> members = new ArrayList<String>(Arrays.asList("dave", "erin"));
}
