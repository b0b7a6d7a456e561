package example;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import laser.juliette.ams.AgendaItem;
import laser.juliette.ams.AgendaListener;
import laser.juliette.ams.AgendaManager;
import laser.juliette.ams.IllegalTransition;
import laser.juliette.runner.message.SenderClient;
import laser.lj.InterfaceDeclaration;
import laser.lj.Step;

/**
 * An agent of the example process: it prints each item it gets; it opts out
 * of optional items, and does the others: it starts them, sets their output
 * parameters, completes them and tells the process it is done.
 */
public class ExampleAgent implements Runnable, AgendaListener {

    public ExampleAgent(String name) {
        this.name = name;
    }

    public void run() {
        try {
            AgendaManager.getAgendaFactory().getAgenda(name, this);
            while (true) {
                work(items.take());
            }
        } catch (InterruptedException e) {
            return;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void itemPosted(AgendaItem item) {
        items.add(item);
    }

    private void work(AgendaItem item) throws Exception {
        Step step = item.getStep();
        System.out.println(name + " gets " + step.getName());
        try {
            if (step.isOptional()) {
                item.optOut();
                return;
            }
            item.start();
            for (InterfaceDeclaration output : step.getOutputParameters()) {
                item.setParameter(output.getName(), name + "'s " + output.getName());
            }
            item.complete();
            new SenderClient().send(new Done(step.getName()));
        } catch (IllegalTransition e) {
            // the item ended before the agent was through with it: it was retracted,
            // for another alternative was chosen or its parent ended
        }
    }

    private String name;
    private BlockingQueue<AgendaItem> items = new LinkedBlockingQueue<AgendaItem>();
}
