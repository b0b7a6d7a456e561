package laser.juliette.runner.message;

import laser.juliette.message.rmi.MessageServiceImpl;
import laser.juliette.runtime.MessageMonitor;

/** Monitor of the messages that the message server of the runner receives. */
class RunnerMessageMonitor implements MessageMonitor {
    RunnerMessageMonitor(final MessageServiceImpl server) {
        this.server = server;
    }

    public void addMessageListener(final MessageListener listener) {
        server.addMessageListener(listener);
    }

    public void removeMessageListener(final MessageListener listener) {
        server.removeMessageListener(listener);
    }

    private MessageServiceImpl server;
}
