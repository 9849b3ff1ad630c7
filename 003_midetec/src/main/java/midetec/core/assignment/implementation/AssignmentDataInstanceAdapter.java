/*
 * Presents a data instance as an Assignment, forwarding value reads and writes to the instance, so
 * a change made through either is seen by both. The constructor caches the header's variables in
 * an array ordered by their header position, which getVariable then reads. Every other lookup asks
 * the instance or its header on each call.
 */
package midetec.core.assignment.implementation;

import java.util.Iterator;
import java.util.Set;

import midetec.core.assignment.Assignment;
import midetec.core.database.DataInstance;
import midetec.core.database.exceptions.IncompatibleHeaderValuePairException;
import midetec.core.database.exceptions.NoSuchColumnException;
import midetec.core.variable.Variable;
import midetec.core.variable.VariableSet;

public class AssignmentDataInstanceAdapter<V extends Variable> 
	implements Assignment<V> {

	private static final long serialVersionUID = 4700569800898510289L;

	DataInstance m_Data;

	V[] vars;
	
	public AssignmentDataInstanceAdapter(DataInstance data) {
		super();
		m_Data = data;
		// The array is sized by the attribute count and each header variable is placed at its
		// header index, so getVariable(i) and indexOfVariable agree.
		vars = (V[]) new Variable[m_Data.getNumAttributes()];
		for(Iterator it = m_Data.getDataHeader().iterator(); it.hasNext(); ) {
			V var = (V) it.next();
			vars[m_Data.getDataHeader().indexOf(var)] = var;
		}			
	}
	
	@Override
	public boolean contains(V var) {
		return m_Data.contains(var);
	}

	@Override
	public double getValue(V var) {
		try {
			return m_Data.getValue(var);
		} catch (NoSuchColumnException e) {
			// A variable that is not a column of the instance reads as NaN rather than raising an
			// exception.
			return Double.NaN;
		}
	}

	@Override
	public V getVariable(int index) {
		
		return vars[index];
	}

	@Override
	public void setValue(V var, double value) {
		// A value that cannot be stored reaches the caller as an unchecked exception.
		try {
			m_Data.setValue(var, value);
		} catch (NoSuchColumnException e) {
			throw new IllegalArgumentException(e);
		} catch (IncompatibleHeaderValuePairException e) {
			throw new IllegalArgumentException(e);
		}
		
		
	}

	@Override
	public int indexOfVariable(V var) {
		return m_Data.getDataHeader().indexOf(var);
	}

	@Override
	public int getSize() {
		
		return m_Data.getNumAttributes();
	}

	@Override
	public VariableSet<V> getVariables() {
		
		// A new VariableSet is created on each call around the header's variables.
		return new VariableSet<V>((Set<V>) (Set) m_Data.getDataHeader().getVariables());
	}

	@Override
	public double getValue(int index) {
		return m_Data.getValue(index);
	}

	@Override
	public void setValue(int index, double value) {
		 m_Data.setValue_unsafe(index, value);
	}

}
