/*
 * Starts or clears the timeout timer of a timer-service agenda item.
 */
package laser.juliette.runtime;

import laser.juliette.ams.TimerServiceAgendaItem;

public interface TimerService {

	public void startTimer(TimerServiceAgendaItem item, long timeout);

	public void clearTimer(TimerServiceAgendaItem item);

}
