package midetec.core.learning.metrics;

import midetec.core.database.DataInstance;
import midetec.core.database.DataInstances;
import midetec.core.database.exceptions.IncompatibleVariableType;
import midetec.core.variable.CategoricalVariable;

import weka.core.Statistics;

/**
 * The BDEuMetric class calculates the score of a node of a Bayesian network
 * using the BDeu metric.
 */
public class BDEuMetric extends Metric {

    // equivalent sample size
    private int ess = 10;

    // structure prior factor applied per free parameter
    private double kappa = 1;

    /**
     * Equivalent sample size, split evenly over parent configurations and node states.
     */
    public BDEuMetric(DataInstances database)
            throws IncompatibleVariableType {
        super(database);
    }

    public BDEuMetric(DataInstances database, boolean useCache)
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
            // rows is the product of the parents' state counts, so a node with no parents has a
            // single row.
            rows *= parents[i].getNumberOfStates();
        }

        // Compute N'_ijk and N'_ij
        int[][] Ni_jk = new int[rows][numValues];
        // 1.0 forces floating-point division. With ess 10, 2 node states and 4 parent
        // configurations, each cell gets 10 / 8 = 1.25 and each row gets 10 / 4 = 2.5.
        double Np_ijk = 1.0 * ess / (numValues * rows);
        double Np_ij = 1.0 * ess / rows;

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
        }

        // Initialize the matrix (*** not necessary ? ***)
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
                // This is a mixed-radix index with the first parent most significant. Parents with
                // 3 and 2 states at values 2 and 1 give row 2 * 2 + 1 = 5. Values must be 0-based
                // state indexes below each parent's count.
                iCPT = iCPT * numValuesParents[iParent]
                        + (int) dataInstance.getValue(parentIndexes[iParent]);
            }
            // Update Ni_jk
            Ni_jk[iCPT][(int) dataInstance.getValue(index)]++;
        }

        // Calculate Bayesian score
        double fLogScore = 0.0;

        // For each configuration of parents
        for (int iParent = 0; iParent < rows; iParent++) {
            double N_ij = 0;
            double N_ijk = 0;
            // For each state of the node
            for (int iSymbol = 0; iSymbol < numValues; iSymbol++) {
                // A zero count would add lnGamma(Np_ijk) - lnGamma(Np_ijk) = 0, so skipping it
                // leaves the score unchanged.
                if (Ni_jk[iParent][iSymbol] != 0) {
                    N_ijk = Ni_jk[iParent][iSymbol];
                    fLogScore += Statistics.lnGamma(N_ijk + Np_ijk);
                    fLogScore -= Statistics.lnGamma(Np_ijk);

                    N_ij += N_ijk;
                }
            }
            if (Np_ij != 0.0) {
                fLogScore += Statistics.lnGamma(Np_ij);
            }
            // For a row with no data N_ij is 0 and this term cancels the one above, so unobserved
            // parent configurations add nothing.
            if (Np_ij + N_ij != 0.0) {
                fLogScore -= Statistics.lnGamma(Np_ij + N_ij);
            }
        }

        // structure prior term
        fLogScore += Math.log(kappa) * rows * (numValues - 1);

        // The prior adds ln(kappa) per free parameter, rows * (numValues - 1) of them. With the
        // default kappa of 1 it adds 0.
        return fLogScore;
    }

    public double getKappa() {
        return kappa;
    }

    public void setKappa(double kappa) {
        this.kappa = kappa;
    }
}
