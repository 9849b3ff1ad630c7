package midetec.learning.metrics;

import midetec.core.database.DataInstance;
import midetec.core.database.DataInstances;
import midetec.core.database.exceptions.IncompatibleVariableType;
import midetec.core.variable.CategoricalVariable;

import weka.core.Statistics;

/**
 * BDeu score with equivalent sample size ess and structure prior kappa. A node's log score sums
 * over every parent configuration.
 */
public class BDeuMetric extends Metric {

  private int ess = 10;
  private double kappa = 1;

  /**
   * The constructor assumes ess=10 and kappa=1. It uses cache.
   */
  public BDeuMetric(DataInstances database) throws IncompatibleVariableType {
    super(database);
  }

  /**
   * The constructor assumes ess=10 and kappa=1
   * 
   * @param useCache is used if true
   */
  public BDeuMetric(DataInstances database, boolean useCache) throws IncompatibleVariableType {
    super(database, useCache);
  }

  /**
   * Node and parent values must be state indexes from 0 to their number of states minus one, or
   * the count arrays are indexed out of range.
   */
  protected double calcNodeScoreAux(CategoricalVariable node, CategoricalVariable[] parents) {
    int numValues = node.getNumberOfStates();
    int numParents = parents.length;
    int cardinality = 1;
    for (int i = 0; i < numParents; i++) {
      // Number of parent configurations, which is 1 with no parents. The product must stay within
      // int range.
      cardinality *= parents[i].getNumberOfStates();
    }
    int[][] counts = new int[cardinality][numValues];

    // Dirichlet prior counts obtained by spreading the
    // equivalent sample size uniformly
    double alphaIjk = 1.0 * ess / (numValues * cardinality);
    // Example: ess 10, a node with 3 states and two binary parents give cardinality 4, alphaIjk =
    // 10/12 ≈ 0.83 and alphaIj = 2.5.
    double alphaIj = 1.0 * ess / cardinality;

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
        // Mixed-radix index with the first parent most significant: parents with 2 and 3 states
        // holding values 1 and 2 give 1*3+2 = 5.
        parentConfig =
            parentConfig * numValuesParents[parentIndex] + (int) dataInstance.getValue(parentIndexes[parentIndex]);
      }

      counts[parentConfig][(int) dataInstance.getValue(index)]++;
    }

    // Calculate the score over all parent configurations
    double logScore = 0;
    for (int config = 0; config < cardinality; config++) {
      // For all parent configurations
      double nIj = 0;
      double nIjk = 0;
      for (int symbol = 0; symbol < numValues; symbol++) {
        // Skipping zero counts is exact, since lnGamma(0 + alphaIjk) - lnGamma(alphaIjk) is zero.
        if (counts[config][symbol] != 0) {
          // Combine the observed counts with the prior counts
          nIjk = counts[config][symbol];
          logScore += Statistics.lnGamma(nIjk + alphaIjk);
          logScore -= Statistics.lnGamma(alphaIjk);
          nIj += nIjk;
        }
      }
      // lnGamma is undefined at zero. These guards drop a term only when ess is zero, or when ess
      // is zero and the configuration is unseen.
      if (alphaIj != 0) {
        logScore = logScore + Statistics.lnGamma(alphaIj);
      }
      if ((alphaIj + nIj) != 0) {
        logScore = logScore - Statistics.lnGamma(alphaIj + nIj);
      }
    }
    // Structure prior term. With the default kappa of 1 the log is zero and nothing is added.
    logScore += (Math.log(kappa) * cardinality * (numValues - 1));
    return logScore;
  }

  public double getKappa() {

    return kappa;
  }

  public void setKappa(double kappa) {

    this.kappa = kappa;
  }
}
