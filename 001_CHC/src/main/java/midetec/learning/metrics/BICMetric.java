/*
 * Scores one categorical node against the database under the BIC criterion: the maximum-likelihood
 * log-likelihood of the node given its parents, minus a complexity penalty. It tallies how often
 * each parent configuration occurs with each node state, sums N_jk·log(N_jk/N_j), then subtracts
 * 0.5·q·(r−1)·log N. Metric.calcNodeScore calls it with the parents in set iteration order and may
 * cache the result.
 */
package midetec.learning.metrics;

import midetec.core.database.DataInstance;
import midetec.core.database.DataInstances;
import midetec.core.database.exceptions.IncompatibleVariableType;
import midetec.core.variable.CategoricalVariable;

public class BICMetric extends Metric {

  public BICMetric(DataInstances database) throws IncompatibleVariableType {
    super(database);
  }

  public BICMetric(DataInstances database, boolean useCache) throws IncompatibleVariableType {
    super(database, useCache);
  }

  protected double calcNodeScoreAux(CategoricalVariable node, CategoricalVariable[] parents) {
    int numValues = node.getNumberOfStates();
    int numParents = parents.length;
    int cardinality = 1;
    for (int i = 0; i < numParents; i++) {
      // q is the product of the parents' state counts, so two parents with 2 and 3 states give 6;
      // with no parents it stays 1.
      cardinality *= parents[i].getNumberOfStates();
    }
    // Counts per parent configuration and node state,
    // and totals per parent configuration
    int[][] counts = new int[cardinality][numValues];
    int[] countsJ = new int[cardinality];

    // Array with the number of possible
    // values for the parents
    int[] numValuesParents = new int[parents.length];
    for (int i = 0; i < numParents; i++) {
      numValuesParents[i] = parents[i].getNumberOfStates();
    }
    int index = database.getHeader().indexOf(node);
    int[] parentIndexes = new int[numParents];
    for (int i = 0; i < numParents; i++) {
      parentIndexes[i] = database.getHeader().indexOf(parents[i]);
    }

    // Initialize counts
    for (int j = 0; j < cardinality; j++) {
      for (int k = 0; k < numValues; k++) {
        counts[j][k] = 0;
      }
    }

    for (DataInstance dataInstance : database) {
      int parentConfig = 0;

      // Find the corresponding parent configuration of data instance
      for (int parentIndex = 0; parentIndex < numParents; parentIndex++) {
        // Mixed-radix index: with parents of 2 and 3 states holding values 1 and 2, it gives
        // (0·2+1)·3+2 = 5.
        parentConfig =
            parentConfig * numValuesParents[parentIndex] + (int) dataInstance.getValue(parentIndexes[parentIndex]);
      }
      counts[parentConfig][(int) dataInstance.getValue(index)]++;
      countsJ[parentConfig]++;
    }

    // Log-likelihood over all parent configurations,
    // then the complexity penalty
    double logScore = 0;
    for (int j = 0; j < cardinality; j++) {
      for (int k = 0; k < numValues; k++) {
        // Zero counts are skipped, which treats 0·log 0 as 0 instead of yielding NaN.
        if (counts[j][k] != 0) {
          logScore =
              logScore + (counts[j][k] * (Math.log(counts[j][k]) - Math.log(countsJ[j])));
        }
      }
    }
    // With q=6, r=2 and 100 instances, the penalty is 0.5·6·1·ln 100 ≈ 13.8.
    logScore =
        logScore - (0.5 * (cardinality) * (numValues - 1) * Math.log(database.size()));
    return logScore;
  }
}
