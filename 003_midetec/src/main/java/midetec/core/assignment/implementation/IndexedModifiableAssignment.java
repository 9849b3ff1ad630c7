package midetec.core.assignment.implementation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import midetec.core.assignment.ModifiableAssignment;
import midetec.core.variable.Variable;
import midetec.core.variable.VariableSet;

/**
 * This class defines a ModifiableAssignment class, where the relationship
 * between variables and values is indexed and the relationship can be 
 * modified
 */
public class IndexedModifiableAssignment<V extends Variable> implements ModifiableAssignment<V> {

	// indexacion: <variable, valor> ,en esta estructura las variables se añaden y eliminan
	private Map<V, Double> mapVariableValue = new HashMap<V, Double>();

	// indexacion: <indice, variable>
	private ArrayList<V> variables;

	
	/**
	 * Creates a ModifiableAssignment of the given variables with the given
	 * initial values (all 0.0 if initialValues is null)
	 */
	public IndexedModifiableAssignment(VariableSet<V> varset, List<Double> initialValues) {
		super();
		// The list gives index order and the map gives values. Both must hold the same variables.
		variables = new ArrayList<V>(varset.size());

		int size = varset.size();
		for(int i = 0; i < size; i++) {

			variables.add(i, varset.getElement(i));

			if (initialValues != null)
			{
				mapVariableValue.put(varset.getElement(i), initialValues.get(i));
			}
			else
			{
				mapVariableValue.put(
						varset.getElement(i),
						new Double(0.0));
			}

		}
	}

	public double getValue(V var) {
		// An absent variable gets null from the map, so unboxing throws NullPointerException.
		return (mapVariableValue.get(var)).doubleValue();
	}

	public double getValue(int indexvar) {
		return (mapVariableValue.get(variables.get(indexvar))).doubleValue();
	}

	/**
	 * A variable not yet added goes into the map only. contains() then reports it, but it has no
	 * index and is not counted by getSize(). Use addVariable to give it a position.
	 */
	public void setValue(V var, double value) {
		mapVariableValue.put(var, new Double(value));
	}

	public void setValue(int indexvar, double value) {
		mapVariableValue.put(variables.get(indexvar),new Double(value));
	}

	public int indexOfVariable(V var) {
		return variables.indexOf(var);
	}

	/**
	 * var should not already be present. If it is, its value is replaced and it is appended to the
	 * list a second time.
	 */
	public void addVariable(V var, double value) {

		mapVariableValue.put(var, new Double(value));
		variables.add(var);
	}

	/**
	 * Removes the first occurrence from the list. Later variables move down one index.
	 */
	public void removeVariable(V var) {
		mapVariableValue.remove(var);
		variables.remove(var);
	}

	public int getSize() {
		return variables.size();
	}

	@SuppressWarnings("unchecked")
	public V getVariable(int index) {
		return variables.get(index);
	}

	/**
	 * Returns a new set, so callers can change it without affecting this assignment.
	 */
	public VariableSet<V> getVariables() {
		VariableSet<V> aux = new VariableSet<V>();

		int size = variables.size();
		for(int i = 0; i < size; i++) {
			aux.add(variables.get(i));
		}

		return aux;

	}

	public boolean contains(V var) {
		return mapVariableValue.containsKey(var);
	}


	public String toString() {
		int i;

		V aux;

		String chain = new String();
		chain = "Mixed Assignation: \n ( ";
		for (i = 0; i < getSize(); i++)
		{
			aux = getVariable(i);
			chain += aux.getName() + " = "+getValue(aux)+"  ";
		}
		chain+=" ) \n";
		return chain;
	}

}
