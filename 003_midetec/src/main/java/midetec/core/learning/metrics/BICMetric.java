package midetec.core.learning.metrics;

import midetec.core.database.DataInstance;
import midetec.core.database.DataInstances;
import midetec.core.database.exceptions.IncompatibleVariableType;
import midetec.core.variable.CategoricalVariable;

/**
 * The BICMetric class calculates the score of a node of a Bayesian network
 * using the BIC (Bayesian information criterion).
 */
public class BICMetric extends Metric {

	public BICMetric(DataInstances database) throws IncompatibleVariableType {
		super(database);
	}

	public BICMetric(DataInstances database, boolean useCache)
			throws IncompatibleVariableType {
		super(database, useCache);
	}

	@Override
	protected double calcNodeScoreAux(CategoricalVariable node,
			CategoricalVariable[] parents) {
		int numValues = node.getNumberOfStates();
		int numParents = parents.length;

		// Calculate row size of the CPT
		int rows = 1;
		for (int i = 0; i < numParents; i++) {
			rows *= parents[i].getNumberOfStates();
		}

		// Counters N_ijk and N_ij
		int[][] Ni_jk = new int[rows][numValues];
		int[] Ni_j = new int[rows];

		// States of parents
		int[] numValuesParents = new int[parents.length];
		for (int i = 0; i < numParents; i++) {
			numValuesParents[i] = parents[i].getNumberOfStates();
		}

		// Find node index
		int index = database.getHeader().indexOf(node);

		// Find the parent indexes
		int[] parentIndexes = new int[numParents];
		for (int i = 0; i < numParents; i++) {
			parentIndexes[i] = database.getHeader().indexOf(parents[i]);
		} // Initialize the matrix (*** not necessary ? ***)
		for (int j = 0; j < rows; j++) {
			for (int k = 0; k < numValues; k++) {
				Ni_jk[j][k] = 0;
			}
		}

		// Calculate N_ijk and fill the matrix
		for (DataInstance dataInstance : database) {
			// Calculate the value of i
			int iCPT = 0;
			for (int iParent = 0; iParent < numParents; iParent++) {
				// Same mixed-radix row index as in BDEuMetric, with the first parent most
				// significant.
				iCPT = iCPT * numValuesParents[iParent]
						+ (int) dataInstance.getValue(parentIndexes[iParent]);
			}
			// Update Ni_jk
			Ni_jk[iCPT][(int) dataInstance.getValue(index)]++;
			// Ni_j keeps the row total, so the log-likelihood needs no second pass over the
			// counts.
			Ni_j[iCPT]++;
		}

		// Calculate Bayesian score
		double fLogScore = 0.0;
		for (int j = 0; j < rows; j++) {
			for (int k = 0; k < numValues; k++) {

				// Zero counts are skipped because 0 * ln 0 would give NaN. Whenever Ni_jk is
				// nonzero its row total Ni_j is too, so the logarithm stays finite.
				if (Ni_jk[j][k] != 0) {
					fLogScore += Ni_jk[j][k]
							* (Math.log(Ni_jk[j][k]) - Math.log(Ni_j[j]));
				}
			}
		}
		//number of free parameters
		fLogScore -= .5 * rows * (numValues - 1) * Math.log(database.size());
		// The penalty above subtracts half the free parameters times ln N. 4 rows and 3 states
		// give 8 parameters, and N = 100 subtracts about 18.42. An empty database makes ln N
		// infinite.
		return fLogScore;
	}
}
