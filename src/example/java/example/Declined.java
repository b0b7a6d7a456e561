package example;

import java.io.Serializable;

/** The exception of a review that its reviewer declines. */
public class Declined implements Serializable {

    public String toString() { return "Declined"; }
}
