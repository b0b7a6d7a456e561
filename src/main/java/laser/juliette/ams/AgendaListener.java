package laser.juliette.ams;

/**
 * Told of each item posted to an agenda.
 */
public interface AgendaListener {

	public void itemPosted(AgendaItem item);

}
