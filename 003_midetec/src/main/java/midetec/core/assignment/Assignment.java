package midetec.core.assignment;

import java.io.Serializable;

import midetec.core.variable.Variable;
import midetec.core.variable.VariableSet;

/**
 * This class defines the interface to the functionality of an
 * Assignment of a set of Variables in a BN
 * 
 * An assignment is an association of values to a set of variables,
 * such that the states of each variable can be accessed either by
 * the variable's identifier or the order it was added to the Assignment
 */
public interface Assignment<V extends Variable> 
	extends Serializable{
	
	/**
	 * Returns true if var is one of the variables of this Assignment
	 *
	 * @param var	the variable inquired about
	 */ 
	public boolean contains(V var); 

	/**
	 * Returns the variable in the position 'index' in this Assignment
	 * @param index		position of the variable to return 
	 */ 
	public V getVariable(int index);

	
	/**
	 * Assigns the 'value' to the variable 'var'
	 * 
	 * @param var	variable in the Assignment 
	 * @param value	new value assigned to the variable
	 */
	public void setValue(V var, double value);

	
	/**
	 * Assigns the value 'value' to the variable in the position
	 * 'indexvar' in this Assignment
	 * @param indexvar	position of the variable
	 * @param value		new value assigned to the variable
	 */
	public void setValue(int indexvar, double value);

	
	/**
	 * Returns the value of the variable 'var' in the Assignment
	 * @param	var variable in the Assignment 
	 */
	public double getValue(V var);

	
	/**
	 * Returns the value assigned in the position 'indexvar' of
	 * this Assignment
	 * @param indexvar	position of the value
	 */
	public double getValue(int indexvar);
	
	
	/**
	 * Returns the position of the variable 'var' in the Assignment.
	 * @param	var 	the variable
	 * @return	index 	order in which the variable was added to the Assignment
	 */
	public int indexOfVariable(V var);

	
	/**
	 * Returns the number of variables of this Assignment
	 * @return number of variables of the Assignment
	 */
	public int getSize();

	
	/**
	 * Returns the set of variables of this Assignment
	 * @return VariableSet containing the variables of the Assignment
	 */
	public VariableSet<V> getVariables();

	
	/**
	 * Returns the String representation of the Assignment
	 */
	public String toString();

}
