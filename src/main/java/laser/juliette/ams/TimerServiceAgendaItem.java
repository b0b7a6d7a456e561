package laser.juliette.ams;

/**
 * What the timer service tells an item whose timer has run out.
 */
public interface TimerServiceAgendaItem {

	public void timerExpired() throws AMSException;

}
