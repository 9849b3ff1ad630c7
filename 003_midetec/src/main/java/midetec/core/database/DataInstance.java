package midetec.core.database;

import java.io.Serializable;

import midetec.core.assignment.Assignment;
import midetec.core.assignment.AssignmentFactory;
import midetec.core.assignment.ContinuousIntervalAssignment;
import midetec.core.database.exceptions.IncompatibleHeaderValuePairException;
import midetec.core.database.exceptions.NoSuchColumnException;
import midetec.core.variable.ContinuousVariable;
import midetec.core.variable.Variable;

/**
 * Represents one case in a DataSet represented by a DataHeader.
 */
public abstract class DataInstance implements Serializable {
	
	private static final long serialVersionUID = 4356643521282203656L;
	protected DataHeader m_dataHeader;
	/**
	 * Holds one value per header column, at the index given by m_dataHeader.indexOf; NaN marks a
	 * missing value.
	 */
	protected double[] m_values;
	protected double m_weight;
	

	/**
	 * Checks weather a given dataHeader and a vactor of values are compatible (have 
	 * th same number of elements and if a valueis a valid value for that vaiable).
	 * 
	 * @param header
	 * @param values
	 * @throws IncompatibleHeaderValuePairException
	 */
	protected static void checkHeaderValues(DataHeader header, double[] values) throws IncompatibleHeaderValuePairException {
		// The length check comes first so that values[header.indexOf(head)] below stays in range.
		if (values.length != header.getNumberOfColumns()) {
			throw new IncompatibleHeaderValuePairException("number of columns (" + header.getNumberOfColumns() 
			+ ") and number of values (" + values.length + ") does not correspond.");
		}
		for (Variable head : header) {
			double val = values[header.indexOf(head)]; 
			// Missing values are accepted for any Variable; only present values are checked
			// against the Variable.
			if ( !isMissingValue(val) &&  !head.valueIsPosible(val)) {
				throw new IncompatibleHeaderValuePairException("value " + values[header.indexOf(head)] + " incompatible with variable:" + head);
			}
		}
		
	}
	/**
	 * Missing is encoded as NaN, so it has to be tested with isNaN or Double.equals, never with
	 * ==.
	 */
	public static final Double MISSING_VALUE = Double.NaN;
	public static boolean isMissingValue(Double value)
	{
		// A null reference is not treated as missing; only NaN is.
		if(value != null && value.isNaN())
		{
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Sets a Value for a given Variable.
	 * 
	 * @param var
	 * @param value
	 * @throws NoSuchColumnException
	 * @throws IncompatibleHeaderValuePairException 
	 */
	public abstract void setValue(Variable var, double value) throws NoSuchColumnException, IncompatibleHeaderValuePairException;
	
	/**
	 * Sets a Value for a given column index. Does not check if the value is compatible 
	 * with the variable. Go faster than the setValue method but it is unsafe.
	 * 
	 * @param i
	 * @param value
	 */
	public abstract void setValue_unsafe(int i, double value);
	
	/**
	 * Gets a Value for a given Variable.
	 * @param var
	 * @return value associated to a given Variable
	 * @throws NoSuchColumnException
	 */
	public abstract double getValue(Variable var) throws NoSuchColumnException;	
	
	/**
	 * Gets a Value for a given index (index of the Variable in the DataHeader passed to this DataInstance).
	 * @param i
	 * @return value associated to a given Variable
	 */
	public abstract double getValue(int i);	
	
	/**
	 * Returns the DataHeader.
	 * @return
	 */
	public DataHeader getDataHeader() {
		return m_dataHeader;
	}
	
	/**
	 * Returns number of attributes in this DataInstance.
	 * @return
	 */
	public int getNumAttributes() {
		return m_dataHeader.getNumberOfColumns();
	}
	
	/**
	 * Returns true iff no value has been assigned to the given variables. Throws an exception if
	 * the variable is not in the data header;
	 * 
	 * @param var
	 * @return
	 * @throws NoSuchColumnException
	 */
	public boolean isMissing(Variable var) throws NoSuchColumnException {
		if (!m_dataHeader.contains(var)) {
			throw new NoSuchColumnException("No column with head: " + var + ".");
		}
		// Double.equals treats NaN as equal to NaN, unlike ==, which is what makes this test work.
		if(MISSING_VALUE.equals(getValue(var))) {
			return true;
		}else{
			return false;
		}
	}
	
	@Override
	public abstract String toString();

	/**
	 * Returns true, if the Variable is contained in the DataHeader of this DataInstance.
	 * 
	 * @param var
	 * @return
	 */
	public boolean contains(Variable var) {
		return m_dataHeader.contains(var);
	}
	
	/**
	 * Projects this DataInstance on a smaller set of Variables represented by a DataHeader
	 * @param projectionHeader
	 * @return DataInstance of type RegularDataInstance, which has a value set for ALL the given variables
	 */
	public DataInstance projectTo(DataHeader projectionHeader) {
		// Every column of the projection header is filled. Columns this instance lacks get
		// MISSING_VALUE rather than raising an exception.
		DataInstance projection = new RegularDataInstance(projectionHeader);
		for (Variable v : projectionHeader) {
			int i = projectionHeader.indexOf(v);
			try {
				// setValue_unsafe skips the compatibility check on the copied values.
				projection.setValue_unsafe(i, getValue(v));
			} catch (NoSuchColumnException e) {
				projection.setValue_unsafe(i, DataInstance.MISSING_VALUE);
			}
		}
		return projection;
	}
	
	/**
	 * Returns a weight for this instance.
	 * @return
	 */
	public double getWeight() {
		return m_weight;
	}
	
	/**
	 * Sets a weight for this instance.
	 * @param weight
	 */
	public void setWeight(double weight) {
		m_weight = weight;
	}
	
	/**
	 * Returns true if and only if the categorical criteria specified by the given assignment is
	 * compatible with the instance. It is compatible if for every Categorical Variable specified by the given assignment
	 * the value of that variable in this DataInstance equals that specified by the assignment.
	 * @param criteria
	 * @return
	 */
	public boolean isConsistentWith(Assignment<? extends Variable> criteria) {
		if(criteria == null) {
			return false;
		}else{
			for(int i = 0; i < criteria.getSize(); ++i ) {
				try {
					// A missing (NaN) value here never equals the criterion, so it makes the
					// instance inconsistent. A criterion variable absent from this header is
					// skipped instead.
					if( criteria.getValue(i) != this.getValue(criteria.getVariable(i))) {
						return false;
					}
				} catch (NoSuchColumnException e) {
					// variables not contained in this instance are ignored
				}
			}
			return true;
		}
	}
	
	/**
	 * Returns an assignment with a copy of the values from this DataInstance
	 * @return
	 */
	public <V extends Variable> Assignment<V> asAssignment() {
		return AssignmentFactory.createAssignmentFromDataInstance(this);
	}
	
	/**
	 * Sets the given variable "missing", so that getValue(Variable) will return Double.NaN.
	 * @param var
	 */
	public void setAsMissing(Variable var) throws NoSuchColumnException {
		try {
			// indexOf returns -1 for an unknown Variable, and the resulting out-of-bounds access
			// is what becomes the NoSuchColumnException.
			m_values[m_dataHeader.indexOf(var)] = MISSING_VALUE;
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new NoSuchColumnException("Variable: '" + var.getName() + "' not found!");
		}
	}
	
	/**
	 * Returns true iff this DataInstance is consistent with the given ContinuousIntervalAssignment:
	 * for each Variable of the ContinuousIntervalAssignment, the value of this DataInstance lies withing
	 * the specified interval.
	 * @param cia
	 * @return
	 */
	public boolean isConsistentWith(ContinuousIntervalAssignment cia) {
		if(cia == null) {
			return false;
		}else{
			for(ContinuousVariable var : cia.getVariables()) {
				int idx = m_dataHeader.indexOf(var);
				// variables not contained in this instance are ignored
				if (idx == -1) {
					continue;
				}
				int cia_idx = cia.indexOfVariable(var);
				// Bounds are inclusive. A NaN value fails both comparisons, so a missing value is
				// never inside an interval.
				if( cia.getLowerLimit(cia_idx) <= getValue(idx) && getValue(idx) <= cia.getUpperLimit(cia_idx) ) {
					continue;
				}else{
					return false;
				}
			}
			return true;
		}
	}
}
