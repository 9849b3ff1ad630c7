/*
 * Builds the assignment implementations behind the Assignment interfaces and converts between the
 * fixed and modifiable forms. A conversion adds each variable and its value to new lists and
 * builds a new indexed object from them, so a later setValue on the source or on the copy does not
 * affect the other. A data instance, by contrast, is wrapped by an adapter that reads and writes
 * the instance itself.
 */
package midetec.core.assignment;

import java.util.ArrayList;
import java.util.List;

import midetec.core.assignment.implementation.AssignmentDataInstanceAdapter;
import midetec.core.assignment.implementation.IndexedAssignment;
import midetec.core.assignment.implementation.IndexedCategoricalAssignment;
import midetec.core.assignment.implementation.IndexedModifiableAssignment;
import midetec.core.database.DataInstance;
import midetec.core.variable.CategoricalVariable;
import midetec.core.variable.Variable;
import midetec.core.variable.VariableSet;

public class AssignmentFactory {

	/**
	 * In the indexed implementations a null initialValues gives every variable 0.0; otherwise the
	 * list is read by position, one value per variable in the set's order.
	 */
	public static <V extends Variable> Assignment<V> createAssignment(
			VariableSet<V> varset,
			List<Double> initialValues) {
		return new IndexedAssignment<V>(varset,initialValues);
	}


	
	public static <V extends Variable> ModifiableAssignment<V> createModifiableAssignment(
			VariableSet<V> varset,
			List<Double> initialValues) {
		return new IndexedModifiableAssignment<V>(varset,initialValues);
	}


	
	public static CategoricalAssignment createCategoricalAssignment(
			VariableSet<CategoricalVariable> varset, 
			List<Double> initialValues) {
		return new IndexedCategoricalAssignment(varset,initialValues);
	}
	

	
	public static <V extends Variable> ModifiableAssignment<V> createModfiableAssignmentFromAssignment(
			Assignment<V> oldassignation) {
		
		VariableSet<V> newVariables = new VariableSet<V>();
		List<Double> newValues = new ArrayList<Double>();
		
		// Values are read by variable rather than by position, so the copy's order follows the
		// iteration order of the source's variable set.
		for(V var: oldassignation.getVariables()) {
			newVariables.add(var);
			newValues.add(Double.valueOf(oldassignation.getValue(var)));;
		}
		
		return new IndexedModifiableAssignment<V>(newVariables,newValues);
	}
	


	public static<V extends Variable> Assignment<V> createAssignmentFromModfiableAssignment(
			ModifiableAssignment<V> oldassignation) {
		VariableSet<V> newVariables = new VariableSet<V>();
		List<Double> newValues = new ArrayList<Double>();
		
		int size = oldassignation.getSize();
		// Reads by position, so the copy keeps the source's index order, including any shifts left
		// by earlier removals.
		for(int i = 0; i < size; i++) {
			newVariables.add(oldassignation.getVariable(i));
			newValues.add(Double.valueOf(oldassignation.getValue(i)));
		}
		
		return new IndexedAssignment<V>(newVariables,newValues);
	}

	


	public static<V extends Variable> Assignment<V> createAssignmentFromDataInstance(DataInstance data) {
		// No values are copied: every read and write goes straight to the data instance.
		return new AssignmentDataInstanceAdapter<V>(data);
	}
}
