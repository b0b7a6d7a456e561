package laser.juliette.grid;

import java.io.Serializable;

/**
 * Names an agent of the process and the class that implements it: a
 * Runnable with a public constructor taking the agent's name.
 */
public class AgentDescriptor implements Serializable {

    public AgentDescriptor(final String name, final String className) {
        this.name = name;
        this.className = className;
    }

    /**
     * Loads the agent's class with the given loader, creates the agent and
     * starts it on a thread of its own.
     */
    public void launch(final ClassLoader loader) {
        try {
            Runnable agent = (Runnable) loader.loadClass(className)
                .getConstructor(String.class).newInstance(name);
            new Thread(agent, name).start();
        } catch (Exception e) {
            throw new RuntimeException("Cannot launch agent " + name + " (" + className + ")", e);
        }
    }

    private String name;
    private String className;
}
