package midetec.core.variable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to store the states of a categorical variable.
 * For the moment the states are always of String type.
 */
public class CategoricalStates implements Serializable {

	/**
	 * Changing this value makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 5772251982572568354L;
	
	/**
	 * The position of a state in this list is the integer value that CategoricalVariable accepts
	 * for it.
	 */
	List<String> states;
	
	/**
	 * Constructor
	 */
	public CategoricalStates() {	
		states = new ArrayList<String>();
	}
	
	/**
	 * Set the states.
	 * 
	 * @param states states
	 */
	public void setStates(List<String> states) {
		// Copies the list, so later changes to the caller's list do not affect these states.
		this.states = new ArrayList<String>(states);
	}
	
	/**
	 * Get the states.
	 * 
	 * @return states
	 */
	public List<String> getStates() {
		// Returns the live list, so edits made through it change the states directly.
		return states;
	}
	
	/**
	 * Add one state to the list.
	 * 
	 * @param state state
	 */
	public void addState(String state) {
		// Duplicates are not rejected.
		states.add(state);
	}
	
	/**
	 * @param state state
	 * @return true if the state has been removed
	 */
	public boolean removeState(String state) {
		// Removes only the first matching state. Later states shift down one position, which
		// changes their values.
		return states.remove(state);
	}
	
	/**
	 * Get the number of states
	 * 
	 * @return number of states
	 */
	public int getNumberOfStates() {
		return states.size();
	}
	
	/**
	 * @param i position
	 * @return the state at given position
	 */
	public String getState(int i) {
		return states.get(i);
	}
}
