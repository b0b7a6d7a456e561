package laser.juliette.jbeans.types;

import java.io.Serializable;

import laser.juliette.ams.AMSException;
import laser.juliette.ams.AgendaItem;

/**
 * An exception raised by the runtime in a step; it keeps the name of the step.
 */
public class ProcessException implements Serializable {

	public ProcessException() {
	}

	public ProcessException(AgendaItem item) {
		try {
			stepName = item.getStep().getName();
		} catch (AMSException e) {
			throw new RuntimeException(e);
		}
	}

	public String getStepName() {
		return stepName;
	}

	public void setStepName(String stepName) {
		this.stepName = stepName;
	}

	public String toString() {
		return getClass().getSimpleName() + "(" + stepName + ")";
	}

	private String stepName;

}
