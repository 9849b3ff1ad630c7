package midetec.core.database;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import midetec.core.database.exceptions.DuplicateColumnHeadException;
import midetec.core.variable.CategoricalVariable;
import midetec.core.variable.ContinuousVariable;
import midetec.core.variable.Variable;

/**
 * A DataHeader represents the columns of a DataSet. Each column ist represented 
 * by a Variable.
 */
public class DataHeader implements Iterable<Variable>, Serializable{
	private static final long serialVersionUID = -2023707062855277805L;
	/**
	 * Maps each column Variable to its index. Keys follow Variable's equals and hashCode, and the
	 * constructor gives them the indices 0 to n-1 with none repeated.
	 */
	private Map<Variable,Integer> m_headToIndex;
	
	/**
	 * Constructs a new DataHeader from an array of Variables.
	 * If some Variable is duplicated, throws a DuplicateColumnHeadException.
	 * 
	 * @param columns the array of Variables from which the DataHeader is going to be built
	 * @throws DuplicateColumnHeadException
	 */
	public DataHeader(Variable[] columns) throws DuplicateColumnHeadException {
		m_headToIndex =  new HashMap<Variable, Integer>();
		for (int i = 0; i < columns.length; i++) {
			// A repeated Variable aborts construction, so no index is ever overwritten and
			// getVariableArray never leaves a gap.
			if (m_headToIndex.containsKey(columns[i])) {
				throw new DuplicateColumnHeadException();
			}
			m_headToIndex.put(columns[i], i);
		}
		
	}
	
	/**
	 * Returns index of a Variable or -1 if a given Variable is not contained in 
	 * this DataHeader.
	 *  
	 * @param var a Variable
	 * @return the index of a Variable in this DataHeader or -1 if a given Variable is not contained in this DataHeader.
	 */
	public int indexOf (Variable var) {
		Integer index = m_headToIndex.get(var);
		if (index == null) {
			// An absent Variable gives -1, which callers such as sortBy and setAsMissing rely on
			// to detect an unknown column.
			index = -1;
		}
		return index;
	}
	
	/**
	 * Returns the number of Variable in this DataHeader
	 * @return the number of Variable in this DataHeader
	 */
	public int getNumberOfColumns() {
		return m_headToIndex.size();
	}
	
	/**
	 * Returns the array of Variables contained in this DataHeader
	 * @return the array of Variables contained in this DataHeader
	 */
	public Variable[] getVariableArray() {
		Variable[] variableArray = new Variable[m_headToIndex.size()];
		for( Map.Entry<Variable, Integer> entry : m_headToIndex.entrySet() ) {
			// Placing each Variable at its stored index restores column order, e.g. {b=1, a=0}
			// yields [a, b].
			variableArray[ entry.getValue() ] = entry.getKey();
		}
		return variableArray;
	}
	
	@Override
	public Iterator<Variable> iterator() {
		// Iterates in hash order, not column order; use indexOf or getVariableArray when position
		// matters.
		return m_headToIndex.keySet().iterator();
	}

	/**
	 * Returns true iff a given Variable is contained in this DataHeader
	 * @param comlumn
	 * @return true iff a given Variable is contained in this DataHeader
	 */
	public boolean contains(Variable comlumn) {
		return m_headToIndex.containsKey(comlumn);
	}

	public Set<Variable> getVariables()
	{
		// This is the map's live key view, not a copy, so removing from it changes this header.
		return m_headToIndex.keySet();
	}
	
	@Override
	public String toString()
	{
		String result = "{";
		// Uses getVariableArray so columns print in index order.
		for(Variable v : getVariableArray())
		{
			result += v.getName();
			if(v instanceof CategoricalVariable)
			{
				result += "[";
				for(int i = 0; i < ((CategoricalVariable)v).getNumberOfStates(); ++i)
					result += ((CategoricalVariable)v).getState(i) + " ";
				result += "]";
			}else if(v instanceof ContinuousVariable)
				result += "(" + ((ContinuousVariable)v).getMin() + ";" + ((ContinuousVariable)v).getMax() + ")";
			else
				result += "unknown type";
			result += " ";
		}
		result +="}";
		return result;
	}
}
