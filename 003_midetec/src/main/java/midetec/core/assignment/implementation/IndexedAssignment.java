package midetec.core.assignment.implementation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import midetec.core.assignment.Assignment;
import midetec.core.variable.Variable;
import midetec.core.variable.VariableSet;

/**
 * This class defines a fast assignment class, where the relationship between
 * variables and values is indexed
 */
public class IndexedAssignment<V extends Variable>
	implements Assignment<V>
{

	//indexacion: < variable, posición en el array values>
    protected Map<V, Integer> mapVariableIndex;
    
	//indexacion: < posición en el array values, variable>
	protected Map<Integer, V> mapIndexVariable;

    //valores de las variables 
	protected double[] values;


	/**
	 * Holds the same variables in the same order and is returned directly by getVariables().
	 * Changing it does not update the index maps.
	 */
	protected	VariableSet<V> m_VarSet;

	/**
	 * Creates an Assignment of the given variables with the given
	 * initial values (all 0.0 if initialValues is null)
	 */
	public IndexedAssignment(VariableSet<V> varset, List<Double> initialValues) {
		super();
		mapVariableIndex =
				new HashMap<V, Integer>();
		mapIndexVariable =
				new HashMap<Integer, V>();		
		// The size is fixed here. There is no way to add or remove variables later.
		values = new double[varset.size()];
		m_VarSet = new VariableSet<V>();

		int size = varset.size();
		// Position i in varset becomes index i in both maps and in values. initialValues needs at
		// least size entries.
		for(int i = 0; i < size; i++) {
			mapVariableIndex.put(varset.getElement(i), new Integer(i));
			mapIndexVariable.put(new Integer(i), varset.getElement(i));
			if (initialValues != null)
				values[i] = initialValues.get(i);
			else
				values[i] = 0.0;
			//TODO sequential collection?
			m_VarSet.add(varset.getElement(i));
		}
	}

	
	public boolean contains(V var) {
		return mapVariableIndex.containsKey(var);
	}

	public double getValue(V var) {
		return values[indexOfVariable(var)];
	}
	
	public double getValue(int index) {
		return values[index];
	}

	public void setValue(V var, double value) {
		values[indexOfVariable(var)] = value;
	}

	public void setValue(int indexvar, double value) {			
		values[indexvar] = value;
	}

	public int indexOfVariable(V var) {
		// An unknown variable gets null from the map, so unboxing throws NullPointerException.
		// Check contains() first.
		return mapVariableIndex.get(var).intValue();
	}

	public int getSize() {
		return values.length;
	}

	@SuppressWarnings("unchecked")
	public V getVariable(int index) {
		return mapIndexVariable.get(index);
	}

	public VariableSet<V> getVariables() {
		return m_VarSet;
	}

		
	public String toString() {
		int i;

        String chain = new String();
        
		chain = "Categorical Assignation: \n ( ";
		for (i = 0; i < getSize(); i++)
        {
            chain += getVariable(i).getName() + " = "+values[i]+"  ";
        }
		chain+=" ) \n";
        return chain;
	}

}
