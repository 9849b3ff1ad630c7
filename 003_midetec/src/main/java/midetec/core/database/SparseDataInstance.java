/*
 * Sparse data instance: stores only non-zero values, in two parallel arrays m_values and
 * m_indices, with m_indices holding column positions. Any column without an entry reads as 0, and
 * writing 0 removes an entry. Missing values are non-zero, so they are stored like any other
 * value. Reads and writes find a column through the binary search in locateIndex, and each
 * insertion or removal reallocates both arrays.
 */
package midetec.core.database;

import java.util.Arrays;

import midetec.core.database.exceptions.IncompatibleHeaderValuePairException;
import midetec.core.database.exceptions.NoSuchColumnException;
import midetec.core.variable.Variable;

/**
 * a data instance that implements a sparse array
 */

public class SparseDataInstance extends DataInstance {

  private static final long serialVersionUID = -4009447887310408650L;

  /**
   * Column position of each stored value, kept ascending by setValue_unsafe; locateIndex depends
   * on that order.
   */
  private int [] m_indices;

  public SparseDataInstance (DataHeader header, double[] values) throws IncompatibleHeaderValuePairException {

    this.checkHeaderValues(header, values);

    // Sharing among instances the pointer to the DataHeader object
    this.m_dataHeader = header;

    this.m_values = new double[0];
    this.m_indices = new int[0];
    // Each value goes through setValue_unsafe, which drops zeros and inserts in column order.
    for (int i = 0; i < values.length; i++) {
      this.setValue_unsafe(i, values[i]);
    }

    this.m_weight = 1;

  }

  /**
   * Copies another instance; the weight is reset to 1 whatever the source weight is.
   */
  public SparseDataInstance(DataInstance instance) {

    this.m_weight = 1;

    this.m_dataHeader = instance.m_dataHeader;

    if (!(instance instanceof SparseDataInstance)) {
      // A dense source is scanned column by column into buffers sized for every column that
      // collect the non-zero entries, and these are then trimmed to the count found.
      double[] tempValues = new double [instance.getNumAttributes()];
      int[] tempIndices = new int [instance.getNumAttributes()];
      int vals = 0;
      for (int i=0; i<instance.getNumAttributes(); i++) {
        if (instance.getValue(i) != 0.0) {
          tempValues[vals] = instance.getValue(i);
          tempIndices[vals] = i;
          vals++;
        }
      }

      this.m_values = new double [vals];
      this.m_indices = new int [vals];
      System.arraycopy(tempValues, 0, this.m_values, 0, vals);
      System.arraycopy(tempIndices, 0, this.m_indices, 0, vals);
    } else {

      this.m_values = Arrays.copyOf(instance.m_values, instance.m_values.length);

      this.m_indices = Arrays.copyOf(((SparseDataInstance) instance).m_indices, ((SparseDataInstance) instance).m_indices.length);
    }
  }

  /**
   * Builds from pairs of value and column position, dropping zero values and trimming the arrays.
   * The indices are not sorted here, so they must arrive in ascending order for later lookups to
   * work.
   */
  public SparseDataInstance(DataHeader header, double[] attValues, int[] indices) {

    this.m_weight = 1;

    // Sharing among instances the pointer to the DataHeader object
    this.m_dataHeader = header;

    int vals = 0;

    this.m_values = new double[attValues.length];
    this.m_indices = new int[indices.length];
    for (int i=0; i<attValues.length; i++) {
      if (attValues[i] != 0.0) {
        this.m_values[vals] = attValues[i];
        this.m_indices[vals] = indices[i];
        vals++;
      }
    }

    if (vals != attValues.length) {
      double[] newVals = new double[vals];
      System.arraycopy(this.m_values, 0, newVals, 0, vals);
      this.m_values = newVals;
      int[] newIndices = new int[vals];
      System.arraycopy(this.m_indices, 0, newIndices, 0, vals);
      this.m_indices = newIndices;
    }
  }

  public SparseDataInstance(DataHeader header) {

    // Sharing among instances the pointer to the DataHeader object
    this.m_dataHeader = header;

    this.m_values = new double[0];
    this.m_indices = new int[0];

    this.m_weight = 1;

  }

  /*
   * Binary search over m_indices: returns the position holding the given index,
   * otherwise the position of the last stored index below it (-1 if there is none).
   */
  private int locateIndex(int index) {

    int min = 0;
    int max = m_indices.length - 1;

    if (max == -1) {
      return -1;
    }

    // Loops while the target lies between the values at min and max. Example: indices {2,5,9} and
    // target 7: position 1 holds 5, so min becomes 2; 9 is then above 7, the loop stops, and min -
    // 1 = 1, the position of 5, is returned.
    while ((m_indices[min] <= index) && (m_indices[max] >= index)) {
      int current = (max + min) / 2;
      if (m_indices[current] > index) {
        max = current - 1;
      } else if (m_indices[current] < index) {
        min = current + 1;
      } else {
        return current;
      }
    }
    if (m_indices[max] < index) {
      return max;
    } else {
      return min - 1;
    }
  }

  public double getValue(Variable var) throws NoSuchColumnException {

    int attIndex = this.m_dataHeader.indexOf(var);
    if (attIndex == -1) {
      throw new NoSuchColumnException("No column with head: " + var + ".");
    }
    
    int index = locateIndex(attIndex);
    // A position counts only if it holds exactly this column; otherwise the column has no entry
    // and reads as 0.
    if ((index >= 0) && (m_indices[index] == attIndex)) {
      return m_values[index];
    } else {
      return 0;
    }
  }

  public double getValue(int i) {

    int index = locateIndex(i);
    if ((index >= 0) && (m_indices[index] == i)) {
      return m_values[index];
    } else {
      return 0;
    }
  }

  public void setValue(Variable var, double value) throws NoSuchColumnException, IncompatibleHeaderValuePairException {

    if (!this.contains(var)) {
      throw new NoSuchColumnException(var.getName() + " not found in datainstance");
    }
    if (!isMissingValue(value) && !var.valueIsPosible(value)) {
      throw new IncompatibleHeaderValuePairException("value " + value + " incompatible with variable: " + var);
    }

    this.setValue_unsafe(this.m_dataHeader.indexOf(var),value);
  }

  /**
   * Keeps the arrays sorted and free of zeros in four cases: overwrite an existing entry, remove
   * it when the new value is 0, insert a new non-zero entry just after the position locateIndex
   * returned, or do nothing when 0 is written to an absent column. Example: indices {2,9}, setting
   * column 5 to 4.0: locateIndex returns 0, so the entry goes to position 1, giving {2,5,9}.
   */
  public void setValue_unsafe(int i, double value) {

    int index = locateIndex(i);
    if ((index >= 0) && (this.m_indices[index] == i)) {
      if (value != 0) {
        m_values[index] = value;
      } else {
        // Removal copies the entries before and after the position into arrays one element
        // shorter.
        double[] tempValues = new double[m_values.length - 1];
        int[] tempIndices = new int[m_indices.length - 1];
        System.arraycopy(m_values, 0, tempValues, 0, index);
        System.arraycopy(m_indices, 0, tempIndices, 0, index);
        System.arraycopy(m_values, index + 1, tempValues, index, m_values.length - index - 1);
        System.arraycopy(m_indices, index + 1, tempIndices, index, m_indices.length - index - 1);
        m_values = tempValues;
        m_indices = tempIndices;
      }
    } else if (value != 0) {
      double[] tempValues = new double[m_values.length + 1];
      int[] tempIndices = new int[m_indices.length + 1];
      System.arraycopy(m_values, 0, tempValues, 0, index + 1);
      System.arraycopy(m_indices, 0, tempIndices, 0, index + 1);
      tempIndices[index + 1] = i;
      tempValues[index + 1] = value;
      System.arraycopy(m_values, index + 1, tempValues, index + 2, m_values.length - index - 1);
      System.arraycopy(m_indices, index + 1, tempIndices, index + 2, m_indices.length - index - 1);
      m_values = tempValues;
      m_indices = tempIndices;
    }
    return;
  }

  public String toString() {

    // Expands to one value per column, with absent columns shown as 0.
    double[] values = new double[this.getNumAttributes()];
    for (int i = 0; i < values.length; i++) {
      values[i] = this.getValue(i);
    }
    return Arrays.toString(values);
  }
}
