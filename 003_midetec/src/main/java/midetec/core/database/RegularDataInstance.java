/*
 * Dense data instance: holds one double per header column in an array indexed by the header's
 * column position, with a weight of 1 when created.
 */
package midetec.core.database;

import java.util.Arrays;

import midetec.core.database.exceptions.IncompatibleHeaderValuePairException;
import midetec.core.database.exceptions.NoSuchColumnException;
import midetec.core.variable.Variable;

public class RegularDataInstance extends DataInstance {

  private static final long serialVersionUID = -5030386384784407373L;

  public RegularDataInstance (DataHeader header, double[] values) throws IncompatibleHeaderValuePairException {

    this.checkHeaderValues(header, values);

    // Sharing among instances the pointer to the DataHeader object
    this.m_dataHeader = header;

    // The values are copied, so later changes to the caller's array do not reach this instance.
    this.m_values = Arrays.copyOf(values, values.length);

    this.m_weight = 1;
  }

  public RegularDataInstance (DataHeader header) {
    // Sharing among instances the pointer to the DataHeader object
    this.m_dataHeader = header;

    // An instance built from a header alone starts with every column missing.
    this.m_values = newArrayOfMissing(this.m_dataHeader.getNumberOfColumns());

    this.m_weight = 1;
  }

  public void setValue (Variable var, double value) throws NoSuchColumnException, IncompatibleHeaderValuePairException {
    if (!this.contains(var)) {
      throw new NoSuchColumnException(var.getName() + " not found in datainstance");
    }
    // Missing values are accepted for any variable; other values must pass the variable's own
    // check.
    if (!isMissingValue(value) && !var.valueIsPosible(value)) {
      throw new IncompatibleHeaderValuePairException("value " + value + " incompatible with variable: " + var);
    }

    this.setValue_unsafe(this.m_dataHeader.indexOf(var),value);
  }

  /**
   * No column or value check; i must be a valid column position.
   */
  public void setValue_unsafe(int i, double value) {
    this.m_values[i] = value;
  }

  public double getValue (Variable var) throws NoSuchColumnException {

    int index = this.m_dataHeader.indexOf(var);
    // indexOf returns -1 for an unknown variable, which is reported as a missing column.
    if (index == -1) {
      throw new NoSuchColumnException("No column with head: " + var + ".");
    }

    return this.m_values[index];
  }

  public double getValue (int i) {
    return this.m_values[i];
  }

  public String toString() {
    return Arrays.toString(this.m_values);
  }

  private static double[] newArrayOfMissing(int size) {
    double[] values = new double[size];

    for (int i=0 ; i<values.length ; i++) {
      values[i] = MISSING_VALUE;
    }

    return values;
  }


}
