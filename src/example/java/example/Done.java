package example;

import java.io.Serializable;

/** The message that an agent sends when it has done an item. */
public class Done implements Serializable {

    public Done(String step) { this.step = step; }

    public String getStep() { return step; }

    public String toString() { return "Done[" + step + "]"; }

    private String step;
}
