package midetec.core.variable;

/**
 * A categorical variable is a variable with a discrete set of values without order.
 * <p>
 * Any Double value is translated to Integer and considered as the value of the variable.
 * </p>
 * <p>
 * The state names are strings.
 */
public class CategoricalVariable extends Variable {

	private static final long serialVersionUID = -2466457024223000195L;

	private CategoricalStates states;

	/**
	 * Default and unusable constructor.
	 */
	@Deprecated
	public CategoricalVariable() {
	}

	/**
	 * Construct a variable with the given name.
	 * 
	 * @param name
	 */
	public CategoricalVariable(String name) {
		super(name);
	}

	/**
	 * Construct a variable with the given name and role.
	 * 
	 * @param name
	 * @param role
	 */
	public CategoricalVariable(String name, Role role) {
		super(name, role);
	}

	/**
	 * Get the number of states.
	 * 
	 * @return the number of states
	 */
	public int getNumberOfStates() {
		return states.getNumberOfStates();
	}

	/**
	 * Get the name of one given state.
	 * 
	 * @param i index
	 */
	public String getState(int i) {
		return states.getState(i);
	}

	/**
	 * Set the list of states for this variable.
	 * 
	 * @param newStates new list of states
	 */
	public void setStates(CategoricalStates newStates) {
		states = newStates;
	}

	@Override
	public boolean valueIsPosible(Double value) {
		int intValue = value.intValue();
		boolean retval = true;
		// Checks that the value is a whole number. For example, 2.5 and 0.5 truncate to 2 and 0,
		// so they are rejected. 3.0 is accepted.
		retval = retval && (value == intValue);
		// Valid values are 0 to n-1. For example, with 5 states, 4.0 passes and 5.0 or -1.0 fail.
		// The states must be set before this is called.
		retval = retval && (intValue >= 0) && (intValue < states
				.getNumberOfStates());
		return retval;
	}

}
