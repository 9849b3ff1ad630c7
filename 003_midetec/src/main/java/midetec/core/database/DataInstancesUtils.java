/*
 * Computes weighted statistics over a DataInstances collection and reorders, splits or samples its
 * rows. Every instance counts by its weight, and the total weight is cached in sumOfWeights when
 * the data is set. Means, variances, covariances and probabilities all divide by that cached
 * total. The entropy methods step through every joint configuration of their categorical variables
 * with a CategoricalAssignment and call getCounts for each one, and getCounts scans all rows.
 * Shuffling, sorting and stratifying reorder the wrapped collection's list in place, while the
 * fold, selection and resampling methods build new DataInstances with the same header.
 */
package midetec.core.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import midetec.core.assignment.AssignmentFactory;
import midetec.core.assignment.CategoricalAssignment;
import midetec.core.database.exceptions.IncompatibleHeaderException;
import midetec.core.database.exceptions.IncompatibleVariableType;
import midetec.core.database.exceptions.NoSuchColumnException;
import midetec.core.variable.CategoricalVariable;
import midetec.core.variable.ContinuousVariable;
import midetec.core.variable.Variable;
import midetec.core.variable.VariableSet;
import Jama.Matrix;

/**
 * This class provides methods for aggregation-like operations on the class DataInstances.
 * 
 */
public class DataInstancesUtils {

  /**
   * The wrapped collection; the reordering methods change its instance list directly, so any
   * caller holding the same object sees the new order.
   */
  private DataInstances data;

  /**
   * Total instance weight, cached when the data is set; it is not recomputed if instances are
   * later added or removed without calling setData, and a zero total makes every normalised result
   * NaN or infinite.
   */
  private double sumOfWeights;

  /**
   * Orders instances by their numeric value in one column; used by sortOn and stratifyOn.
   */
  private class ComparatorOnVar implements Comparator<DataInstance> {

    private Variable var;

    public ComparatorOnVar(Variable var) {
      this.var = var;
    }

    public int compare(DataInstance o1, DataInstance o2) {
      try {
        // Missing (NaN) values come last.
        return Double.compare(o1.getValue(var), o2.getValue(var));
      } catch (NoSuchColumnException e) {
        // Should not happen
        e.printStackTrace();
        // A failed column lookup ends the process instead of returning an arbitrary order.
        System.exit(-1);
      }
      // Not reached after System.exit, but Java requires a return on every path.
      return 0;
    }

  }

  /**
   * Natural log of 2, the divisor that turns natural logarithms into base 2 so that entropies come
   * out in bits.
   */
  public static final double log2 = Math.log(2);

  /**
   * Example: log2(8) = ln 8 / ln 2 = 3. A zero argument gives negative infinity, which is why the
   * entropy loops skip zero probabilities.
   */
  public static double log2(double number) {
    return Math.log(number) / log2;
  }

  /**
   * Keeps a reference to the given collection and sums the instance weights once; later
   * computations rely on that sum.
   */
  public DataInstancesUtils(DataInstances data) {

    this.data = data;

    this.sumOfWeights = 0;

    for (DataInstance dataInstance : data) {
      this.sumOfWeights += dataInstance.getWeight();
    }

  }

  /**
   * Replaces the collection and recomputes the cached weight total, so the total always matches
   * the new data.
   */
  public void setData(DataInstances data) {

    this.data = data;

    this.sumOfWeights = 0;

    for (DataInstance dataInstance : data) {
      this.sumOfWeights += dataInstance.getWeight();
    }

  }

  public double getMeanOrMode(Variable var) throws NoSuchColumnException,
      IncompatibleVariableType {

    if (var instanceof ContinuousVariable) {

      // Continuous case: weighted mean. Example: values 2 and 6 with weights 1 and 3 give (2 + 18)
      // / 4 = 5.
      double sum = 0;

      for (DataInstance instance : this.data) {
        sum += instance.getValue(var) * instance.getWeight();
      }

      return sum / this.sumOfWeights;

    } else if (var instanceof CategoricalVariable) {

      // Categorical case: each value is cast to an int state index and its weight is accumulated,
      // so stored values must lie in 0..numOfStates-1.
      int numOfStates = ((CategoricalVariable) var).getNumberOfStates();

      double[] statesCount = new double[numOfStates];

      for (int i = 0; i < statesCount.length; i++) {
        statesCount[i] = 0;
      }

      for (DataInstance instance : this.data) {

        int i = (int) instance.getValue(var);

        statesCount[i] += instance.getWeight();

      }

      // The strict comparison keeps the lowest state among ties, and if no state has positive
      // weight the mode stays 0.
      double max = 0;
      int mode = 0;

      for (int i = 0; i < statesCount.length; i++) {
        if (max < statesCount[i]) {
          max = statesCount[i];
          mode = i;
        }
      }

      return mode;

    } else {
      throw new IncompatibleVariableType("Variable " + var + " is not categorical nor continuous");
    }

  }

  /**
   * Builds the 2x2 weighted population covariance matrix, dividing by the total weight rather than
   * by weight minus one. It takes two passes: weighted means first, then weighted centred
   * products.
   */
  public Matrix getCovarianceMatrix(ContinuousVariable firstVar, ContinuousVariable secondVar)
      throws NoSuchColumnException {

    Matrix covarianceMatrix = new Matrix(2, 2);

    double mean1 = 0;
    double mean2 = 0;

    for (int i = 0; i < this.data.size(); i++) {
      mean1 +=
          this.data.getDataInstance(i).getValue(firstVar) * this.data.getDataInstance(i).getWeight();
      mean2 +=
          this.data.getDataInstance(i).getValue(secondVar)
              * this.data.getDataInstance(i).getWeight();
    }
    mean1 /= this.sumOfWeights;
    mean2 /= this.sumOfWeights;

    double c00 = 0;
    double c01 = 0;
    double c10 = 0;
    double c11 = 0;

    for (int i = 0; i < this.data.size(); i++) {
      double x = this.data.getDataInstance(i).getValue(firstVar);
      double y = this.data.getDataInstance(i).getValue(secondVar);
      double weight = this.data.getDataInstance(i).getWeight();

      c00 += (x - mean1) * (x - mean1) * weight;
      c01 += (x - mean1) * (y - mean2) * weight;

      c11 += (y - mean2) * (y - mean2) * weight;
    }
    c00 /= this.sumOfWeights;
    c01 /= this.sumOfWeights;
    // Covariance is symmetric, so the lower off-diagonal entry is copied instead of accumulated.
    c10 = c01;
    c11 /= this.sumOfWeights;

    covarianceMatrix.set(0, 0, c00);
    covarianceMatrix.set(0, 1, c01);
    covarianceMatrix.set(1, 0, c10);
    covarianceMatrix.set(1, 1, c11);

    return covarianceMatrix;
  }

  /**
   * Single-pass weighted population variance, E[x^2] - mean^2. Example: values 1 and 3 with weight
   * 1 each give 10/2 - 2^2 = 1.
   */
  public double getVariance(ContinuousVariable var) throws NoSuchColumnException {

    double sum = 0.0;
    double squared = 0.0;

    for (DataInstance instance : this.data) {
      double value = instance.getValue(var);
      sum += value * instance.getWeight();
      squared += value * value * instance.getWeight();
    }

    double mean = sum / this.sumOfWeights;

    return (squared / this.sumOfWeights) - (mean * mean);
  }

  /*
   * I(P,Q) = H(P) - H(P | Q)
   */
  public double getMutualInformation(CategoricalVariable firstVar, CategoricalVariable secondVar)
      throws NoSuchColumnException {

    return this.getEntropy(firstVar) - this.getConditionalEntropy(firstVar, secondVar);
  }

  /**
   * Shannon entropy in bits of one categorical variable, from weighted state frequencies. Example:
   * weights 3 and 1 over a total of 4 give -(0.75 log2 0.75 + 0.25 log2 0.25) ≈ 0.811.
   */
  public double getEntropy(CategoricalVariable var) throws NoSuchColumnException {

    int numValues = var.getNumberOfStates();

    double[] counts = new double[numValues];

    for (int i = 0; i < counts.length; i++) {
      counts[i] = 0;
    }

    for (DataInstance instance : this.data) {
      double value = instance.getValue(var);
      int i = (int) value;
      counts[i] += instance.getWeight();
    }

    double entropy = 0;

    for (int i = 0; i < counts.length; i++) {
      // States with zero weight are skipped because 0 * log2(0) would be NaN instead of the limit
      // 0.
      if (counts[i] > 0) {
        entropy += (counts[i] / this.sumOfWeights) * log2((counts[i] / this.sumOfWeights));
      }
    }

    return -entropy;
  }

  /**
   * Joint entropy of two variables. It checks that both columns exist and then visits every
   * combination of their states; each visit is a full scan in getCounts, so the cost is states1 *
   * states2 * rows.
   */
  public double getEntropy(CategoricalVariable firstVar, CategoricalVariable secondVar)
      throws NoSuchColumnException {

    if (!this.data.getHeader().contains(firstVar)) {
      throw new NoSuchColumnException("No column with head: " + firstVar + ".");
    }
    if (!this.data.getHeader().contains(secondVar)) {
      throw new NoSuchColumnException("No column with head: " + secondVar + ".");
    }

    double entropy = 0.0;

    VariableSet<CategoricalVariable> varSet = new VariableSet<CategoricalVariable>();
    varSet.add(firstVar);
    varSet.add(secondVar);

    // The assignment built with null values is advanced by nextConfiguration once per joint state,
    // so the loop count must equal the product of state counts from getCardinality.
    CategoricalAssignment assigment = AssignmentFactory.createCategoricalAssignment(varSet, null);

    for (int i = 0; i < this.getCardinality(varSet); i++) {

      double prob = this.getCounts(assigment) / this.sumOfWeights;

      if (prob > 0) {
        entropy += prob * log2(prob);
      }

      assigment.nextConfiguration();
    }

    return -entropy;

  }

  /**
   * Joint entropy over any number of categorical variables, with the same full scan per
   * configuration as the two-variable form.
   */
  public double getEntropy(VariableSet<CategoricalVariable> varSet) throws NoSuchColumnException {

    for (CategoricalVariable var : varSet) {
      if (!this.data.getHeader().contains(var)) {
        throw new NoSuchColumnException("No column with head: " + var + ".");
      }
    }

    double entropy = 0;

    CategoricalAssignment assigment = AssignmentFactory.createCategoricalAssignment(varSet, null);

    for (int i = 0; i < this.getCardinality(varSet); i++) {

      double prob = this.getCounts(assigment) / this.sumOfWeights;

      if (prob > 0) {
        entropy += prob * log2(prob);
      }

      assigment.nextConfiguration();
    }

    return -entropy;

  }

  /**
   * Conditional entropy H(Q | C) = -sum p(q,c) log2(p(q,c) / p(c)), taken over each conditioning
   * state c and each queried state q. The single conditioning variable is wrapped in a set, and
   * the steps match the set overload below.
   */
  public double getConditionalEntropy(CategoricalVariable queringVar,
      CategoricalVariable conditioningVar) throws NoSuchColumnException {

    if (!this.data.getHeader().contains(queringVar)) {
      throw new NoSuchColumnException("No column with head: " + queringVar + ".");
    }
    if (!this.data.getHeader().contains(conditioningVar)) {
      throw new NoSuchColumnException("No column with head: " + conditioningVar + ".");
    }

    double entropy = 0;

    VariableSet<CategoricalVariable> conditioningSet = new VariableSet<CategoricalVariable>();
    conditioningSet.add(conditioningVar);

    VariableSet<CategoricalVariable> allVars = new VariableSet<CategoricalVariable>();
    allVars.add(queringVar);
    List<Double> values = new ArrayList<Double>(conditioningSet.size() + 1);
    for (CategoricalVariable var : conditioningSet) {
      allVars.add(var);
    }

    CategoricalAssignment condAssigment = AssignmentFactory.createCategoricalAssignment(conditioningSet, null);

    long condCardinality = this.getCardinality(conditioningSet);

    for (int i = 0; i < condCardinality; i++) {

      double probCond = this.getCounts(condAssigment) / this.sumOfWeights;

      for (int j = 0; j < queringVar.getNumberOfStates(); j++) {

        values.clear();
        // Values are listed in the order the variables were added to allVars: the queried state
        // first, then each conditioning value. This keeps the joint assignment aligned with its
        // variables.
        values.add(new Double(j));
        for (int j2 = 0; j2 < condAssigment.getSize(); j2++) {
          values.add(new Double(condAssigment.getValue(j2)));
        }

        CategoricalAssignment allAssigment =
            AssignmentFactory.createCategoricalAssignment(allVars, values);

        double probJoint = this.getCounts(allAssigment) / this.sumOfWeights;

        // A positive joint weight implies a positive conditioning weight, because rows matching
        // (q,c) also match c, so this division never divides by zero.
        if (probJoint > 0) {
          entropy += probJoint * log2(probJoint / probCond);
        }
      }

      condAssigment.nextConfiguration();
    }

    return -entropy;
  }

  /**
   * Set form: the conditioning set may hold several variables, and the joint assignment is rebuilt
   * for every pair of conditioning configuration and queried state, each costing a full scan in
   * getCounts.
   */
  public double getConditionalEntropy(CategoricalVariable queringVar,
      VariableSet<CategoricalVariable> conditioningSet) throws NoSuchColumnException {

    if (!this.data.getHeader().contains(queringVar)) {
      throw new NoSuchColumnException("No column with head: " + queringVar + ".");
    }
    for (CategoricalVariable var : conditioningSet) {
      if (!this.data.getHeader().contains(var)) {
        throw new NoSuchColumnException("No column with head: " + var + ".");
      }
    }

    double entropy = 0;

    VariableSet<CategoricalVariable> allVars = new VariableSet<CategoricalVariable>();
    allVars.add(queringVar);
    List<Double> values = new ArrayList<Double>(conditioningSet.size() + 1);
    for (CategoricalVariable var : conditioningSet) {
      allVars.add(var);
    }

    CategoricalAssignment condAssigment = AssignmentFactory.createCategoricalAssignment(conditioningSet, null);

    long condCardinality = this.getCardinality(conditioningSet);

    for (int i = 0; i < condCardinality; i++) {

      double probCond = this.getCounts(condAssigment) / this.sumOfWeights;

      for (int j = 0; j < queringVar.getNumberOfStates(); j++) {

        values.clear();
        values.add(new Double(j));
        for (int j2 = 0; j2 < condAssigment.getSize(); j2++) {
          values.add(new Double(condAssigment.getValue(j2)));
        }

        CategoricalAssignment allAssigment =
            AssignmentFactory.createCategoricalAssignment(allVars, values);

        double probJoint = this.getCounts(allAssigment) / this.sumOfWeights;

        if (probJoint > 0) {
          entropy += probJoint * log2(probJoint / probCond);
        }
      }

      condAssigment.nextConfiguration();
    }

    return -entropy;
  }

  /**
   * Total weight of the rows whose value equals the criteria's value in every listed column; an
   * assignment with no variables matches every row.
   */
  public double getCounts(CategoricalAssignment criteria) {

    double counts = 0;

    int[] indexes = new int[criteria.getSize()];

    // Not efficient
    for (int i = 0; i < criteria.getSize(); i++) {
      // Column positions are resolved once here, so the row loop can read values by index.
      indexes[i] = this.data.getHeader().indexOf(criteria.getVariable(i));
    }

    for (DataInstance instance : this.data) {

      boolean flag = true;

      for (int i = 0; i < indexes.length; i++) {
        // Exact double comparison; a missing (NaN) value never equals anything, so rows missing a
        // criterion column are never counted.
        if (instance.getValue(indexes[i]) != criteria.getValue(i)) {
          flag = false;
          break;
        }
      }

      if (flag == true) {
        counts += instance.getWeight();
      }
    }

    return counts;
  }

  /**
   * Number of joint configurations, the product of the state counts. Example: 3 and 4 states give
   * 12, and an empty set gives 1.
   */
  private long getCardinality(VariableSet<CategoricalVariable> vars) {

    long card = 1;

    for (int i = 0; i < vars.size(); i++) {
      card *= vars.getElement(i).getNumberOfStates();
    }

    return card;
  }

  /**
   * Calls selectFromWhere once per joint configuration of vars, advancing the same assignment each
   * time; configurations that match no row are queried too.
   */
  public Set<DataInstances> splitOnCategoricalVariables(VariableSet<CategoricalVariable> vars) {

    CategoricalAssignment conf = AssignmentFactory.createCategoricalAssignment(vars, null);

    long cardinality = this.getCardinality(vars);

    Set<DataInstances> partitions = new HashSet<DataInstances>();

    for (long i = 0; i < cardinality; i++) {
      partitions.add(this.selectFromWhere(conf));
      conf.nextConfiguration();
    }

    return partitions;
  }

  /**
   * Collects every instance consistent with the criteria under the same header; a header mismatch
   * is not expected here, so one ends the process with status 112.
   */
  public DataInstances selectFromWhere(CategoricalAssignment criteria) {

    DataInstances result = new DataInstances(this.data.getHeader());

    for (DataInstance d : this.data) {

      if (d.isConsistentWith(criteria)) {
        try {
          result.addDataInstance(d);
        } catch (IncompatibleHeaderException e) {
          System.out.println("Internal error in DataInstances!");
          e.printStackTrace();
          System.exit(112);
        }
      }

    }

    return result;
  }

  /**
   * Training part of fold k (counted from 1) of outOf contiguous folds: every row except positions
   * firstOut..lastOut inclusive, which are the rows getTestFold returns. Example: 10 rows, outOf
   * 5, k 2 give firstOut 2 and lastOut 4, so rows 0-1 and 5-9 are kept.
   */
  public DataInstances getTrainFold(int k, int outOf) {

    DataInstances newDataset = new DataInstances(this.data.getHeader());

    int firstOut = (this.data.size() / outOf) * (k - 1);
    int lastOut = firstOut + this.data.size() / outOf;

    int i;

    for (i = 0; i < firstOut; i++) {
      try {
        newDataset.addDataInstance(this.data.getDataInstance(i));
      } catch (IncompatibleHeaderException e) {
        // Should not happen
      }

    }

    // Starts after lastOut because that position belongs to the test fold.
    for (i = (lastOut + 1); i < this.data.size(); i++) {
      try {
        newDataset.addDataInstance(this.data.getDataInstance(i));
      } catch (IncompatibleHeaderException e) {
        // Should not happen
      }
    }

    return newDataset;
  }

  /**
   * Test part of fold k: rows from firstOut through firstOut + size/outOf inclusive, or through
   * the end for the last fold so that leftover rows are included. Example: 10 rows, outOf 5, k 5
   * give from 8 and to 10, so rows 8-9.
   */
  public DataInstances getTestFold(int k, int outOf) {

    DataInstances newDataset = new DataInstances(this.data.getHeader());

    int from = (this.data.size() / outOf) * (k - 1);

    int to = from + this.data.size() / outOf + 1;
    if (k == outOf) {
      to = this.data.size();
    }

    for (int i = from; i < to; i++) {
      try {
        newDataset.addDataInstance(this.data.getDataInstance(i));
      } catch (IncompatibleHeaderException e) {
        // Should not happen
      }

    }

    return newDataset;
  }

  public void shuffle() {
    // Reorders the wrapped list in place; the weight total stays valid because the same instances
    // remain.
    Collections.shuffle(this.data.m_dataInstances);
  }

  public void shuffle(Random random) {
    Collections.shuffle(this.data.m_dataInstances, random);
  }

  /**
   * Sorts by var, then deals the sorted rows into numFolds interleaved runs, so each contiguous
   * block used by getTestFold and getTrainFold gets a similar spread of values. Example: sorted a
   * a a b b b with 3 folds become positions 0,3,1,4,2,5, that is a b a b a b, and every block of
   * two holds one a and one b.
   */
  public void stratifyOn(CategoricalVariable var, int numFolds) {

    if (numFolds <= 1) {
      throw (new IllegalArgumentException("Number of folds must be greater than 1"));
    }

    // Sorting a clone keeps a full copy while the wrapped collection is emptied and refilled.
    DataInstances tmpDataset = this.data.clone();

    Collections.sort(tmpDataset.m_dataInstances, new ComparatorOnVar(var));

    this.data.deleteAll();

    // Not the most efficient
    int start = 0;
    // Pass number start picks rows start, start+numFolds, start+2*numFolds and so on; after at
    // most numFolds passes every row has been re-added.
    while (this.data.size() < tmpDataset.size()) {

      for (int j = start; j < tmpDataset.size(); j += numFolds) {
        try {
          this.data.addDataInstance(tmpDataset.getDataInstance(j));
        } catch (IncompatibleHeaderException e) {
          // Should not happen
        }
      }
      start++;
    }

  }

  public void sortOn(Variable var) {
    Collections.sort(this.data.m_dataInstances, new ComparatorOnVar(var));
  }

  /**
   * Bootstrap sample: draws as many rows as the data holds, uniformly with replacement, so some
   * instances repeat and others are left out.
   */
  public DataInstances resample(Random random) {

    DataInstances newData = new DataInstances(this.data.getHeader());

    while (newData.size() < this.data.size()) {
      try {
        newData.addDataInstance(this.data.getDataInstance(random.nextInt(this.data.size())));
      } catch (IncompatibleHeaderException e) {
        // Should not happen:
        // nothing to do
      }
    }

    return newData;
  }

  /**
   * Same draw with a chosen size; the data must be non-empty when newSize is positive, since
   * Random.nextInt(0) throws IllegalArgumentException.
   */
  public DataInstances resample(int newSize, Random random) {

    DataInstances newData = new DataInstances(this.data.getHeader());

    while (newData.size() < newSize) {
      try {
        newData.addDataInstance(this.data.getDataInstance(random.nextInt(this.data.size())));
      } catch (IncompatibleHeaderException e) {
        // Should not happen:
        // nothing to do
      }
    }

    return newData;
  }

}
