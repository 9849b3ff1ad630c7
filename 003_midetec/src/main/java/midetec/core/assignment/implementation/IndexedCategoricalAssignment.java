package midetec.core.assignment.implementation;

import java.util.List;

import midetec.core.assignment.CategoricalAssignment;
import midetec.core.variable.CategoricalVariable;
import midetec.core.variable.VariableSet;

/**
 * This class defines a fast CategoricalAssignment class, where the relationship between
 * variables and values is indexed
 */
public class IndexedCategoricalAssignment extends IndexedAssignment<CategoricalVariable>
	implements CategoricalAssignment
{

	/**
	 * Creates an Assignment of the given variables with the given
	 * initial values (all 0.0 if initialValues is null)
	 */
	public IndexedCategoricalAssignment(VariableSet<CategoricalVariable> varset, List<Double> initialValues) {
		super(varset, initialValues);
	}


	/**
	 * Moves to the next configuration of states, counting like an odometer:
	 * the first variable not at its last state is incremented and all the
	 * variables before it are reset to 0
	 */
	public void nextConfiguration()
	{
		// Values are state numbers stored as doubles, in 0..states-1.
		int numstat, size;     
        boolean exit;

        exit = false;
        size = values.length;
        
        // With two variables of 2 and 3 states: [1, 0] becomes [0, 1]. The last configuration, [1,
        // 2], wraps to [0, 0], so repeated calls cycle.
        for (int i = 0; i < size && !exit; i++) {
			numstat = getVariable(i).getNumberOfStates();
			// A value at or above the last state counts as exhausted and is reset.
			if (values[i] < numstat - 1) {
				values[i]++;
				exit = true;
			} else {
				values[i] = 0;
			}
      
		}
        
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
