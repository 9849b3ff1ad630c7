/*
 * Holds a list of rows that all share one column header, with a free-form name. Rows enter through
 * addDataInstance, which checks the header, or through clone, projectTo and selectConsistentData,
 * which build new sets from existing rows. clone and selectConsistentData share the same row
 * objects with the source, while projectTo builds new rows. sortBy and delete change the order and
 * positions seen by getDataInstance.
 */
package midetec.core.database;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import midetec.core.assignment.CategoricalAssignment;
import midetec.core.assignment.ContinuousIntervalAssignment;
import midetec.core.database.exceptions.IncompatibleHeaderException;
import midetec.core.database.exceptions.NoSuchColumnException;
import midetec.core.variable.Variable;

public class DataInstances implements Iterable<DataInstance>, Serializable{

	private static final long serialVersionUID = -3831587730538252769L;
	private DataHeader m_dataHeader;
	protected ArrayList<DataInstance> m_dataInstances;
	/**
	 * Free label with no effect on the data; the arff/csv loader fills it with the relation name.
	 */
	private String name;

	private static class DataInstanceComparator implements Comparator<DataInstance> {

		private int column;
		
		public DataInstanceComparator( int column ) {
			this.column = column;
		}

		@Override
		public int compare(DataInstance o1, DataInstance o2) {
			// Orders ascending by the value at one column index; equal values compare as 0 and
			// missing (NaN) values come last.
			return Double.compare(o1.getValue(column), o2.getValue(column));
		}
		
	}

	public DataInstances(DataHeader header) {
		m_dataHeader = header;
		m_dataInstances = new ArrayList<DataInstance>();
	}
	
	public void addDataInstance(DataInstance d) throws IncompatibleHeaderException {
		// DataHeader does not override equals, so this is an identity check: a row must carry this
		// very header object, not just one with the same variables.
		if (!d.getDataHeader().equals(m_dataHeader)) {
			throw new IncompatibleHeaderException("");
		}
		m_dataInstances.add(d);
	}
	


	@Override
	public Iterator<DataInstance> iterator() {
		return m_dataInstances.iterator();
	}
	
	
	@Override
	public DataInstances clone()
	{
		// Shallow copy: the DataInstance objects are shared.
		DataInstances newDataset = new DataInstances(m_dataHeader);
		for(DataInstance d : m_dataInstances)
		{
			newDataset.m_dataInstances.add(d);
		}
		return newDataset;
	}
	
	/**
	 * Each projected row is new; columns of projectionHeader absent from this set come out missing
	 * (NaN).
	 */
	public DataInstances projectTo(DataHeader projectionHeader) {
		DataInstances projection = new DataInstances(projectionHeader);
		for (DataInstance d : m_dataInstances) {			
			projection.m_dataInstances.add(d.projectTo(projectionHeader));
		}
		return projection;
	}

	public int size() {
		return m_dataInstances.size();
	}

	public DataInstance getDataInstance(int i) {
		return m_dataInstances.get(i);
	}

	public DataHeader getHeader() {
		return m_dataHeader;
	}

	public void deleteAll() {
		m_dataInstances.clear();
		
	}

	/**
	 * Later rows shift down by one, so any index held from before the call points to a different
	 * row.
	 */
	public void delete(int row) {
		m_dataInstances.remove(row);
		
	}

	/**
	 * Returns a new DataInstances containing all DataInstance consistent with the constraints given in the assignments.
	 * @param ca
	 * @param cia
	 * @return
	 */
	public DataInstances selectConsistentData(CategoricalAssignment ca, ContinuousIntervalAssignment cia) {
		DataInstances projection = new DataInstances(m_dataHeader);
		try {
			for (DataInstance row : this) {
				// Both overloads return false on a null assignment, so passing null for either
				// gives an empty result.
				if (row.isConsistentWith(ca) && row.isConsistentWith(cia)) {
					projection.addDataInstance(row);
				}
			}
		} catch (IncompatibleHeaderException e) {
			// This will happen only if the internal code is wrong.
			System.out.println("Internal error!! Exception generated where it should not be possible:");
			e.printStackTrace();
			System.exit(0);
		}
		return projection;
	}

	

	public void sortBy(Variable var) throws NoSuchColumnException {
		int idx = m_dataHeader.indexOf(var);
		if ( idx == -1) {
			throw new NoSuchColumnException("");
		}
		// Sorts in place and is stable, so rows with equal values keep their relative order.
		Collections.sort(m_dataInstances, new DataInstanceComparator(idx));
	}

	public String getName()
	{
		return name;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
}
