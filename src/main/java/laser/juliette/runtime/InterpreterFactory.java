/*
 * Creates the step interpreter that runs a given interpreter agenda item.
 */
package laser.juliette.runtime;

import laser.juliette.ams.InterpreterAgendaItem;

public interface InterpreterFactory {

	public StepInterpreter createInterpreter(InterpreterAgendaItem item) throws InitializationError;

}
