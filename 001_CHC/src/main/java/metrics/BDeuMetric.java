/*
 * Computes the BDeu log score of one categorical node given an array of parents, which the Metric
 * base caches and sums over a network. It counts how often each node state occurs under each
 * parent configuration over every data row, then adds log-gamma terms with the equivalent sample
 * size spread uniformly over the cells.
 */
package metrics;

import midetec.core.database.DataInstance;
import midetec.core.database.DataInstances;
import midetec.core.database.exceptions.IncompatibleVariableType;
import midetec.core.variable.CategoricalVariable;

import weka.core.Statistics;

public class BDeuMetric extends Metric {

	/**
	 * Equivalent sample size, fixed at 10 because no setter exists.
	 */
	private int ess = 10;
	private double kappa = 1.0;
	
	public BDeuMetric(DataInstances database) throws IncompatibleVariableType {
		super(database);
	}
	public BDeuMetric(DataInstances database, boolean useCache) throws IncompatibleVariableType {
		super(database, useCache);
	}
	
	protected double calcNodeScoreAux(CategoricalVariable node, CategoricalVariable[] parents) {

		int numValues = node.getNumberOfStates(); 
		int numParents = parents.length;
		int cardinality = 1; 
		for (int i=0; i<numParents; i++) {
			cardinality *= parents[i].getNumberOfStates();            
		}
		
		int[][] Ni_jk = new int[cardinality][numValues];
		  
		// Example: with ess 10, a 2-state node and two binary parents (cardinality 4), Np_ijk is
		// 10/8 = 1.25 and Np_ij is 10/4 = 2.5.
		double Np_ijk = (double) ess / (numValues * cardinality);
	    double Np_ij  = (double) ess / cardinality;
	    
	    // Init variables to speed up and avoid getting the same stuff again and again
	    // This is sooooooooo ugly, but saves a few extra ms in computation
	    int[] numValuesParents = new int[parents.length];
	    for (int i=0; i<numParents; i++) {
	    	numValuesParents[i] = parents[i].getNumberOfStates();
	    }
		int index = database.getHeader().indexOf(node);
		int[] parentIndexes = new int[numParents];
	    for (int i=0; i<numParents; i++) {
	        parentIndexes[i] = database.getHeader().indexOf(parents[i]);
	    }
		  
		// Init Ni_jk matrix
	    for (int j=0; j<cardinality; j++)
	      for (int k=0; k<numValues; k++)
	        Ni_jk[j][k] = 0;
      
	    for (DataInstance dataInstance : database) {
            int iCPT = 0;
            for (int iParent = 0; iParent < numParents; iParent++) {
                // Mixed-radix index over the parent values, which are read as 0-based state
                // indices. Values (1, 0, 2) with 2, 3 and 3 states give 1, then 1*3+0 = 3, then
                // 3*3+2 = 11.
                iCPT = iCPT * numValuesParents[iParent] + (int) dataInstance.getValue(parentIndexes[iParent]);
        	}
            Ni_jk[iCPT][(int)dataInstance.getValue(index)]++;
	    }
	    
      double fLogScore = 0.0;

      for (int iParent = 0; iParent < cardinality; iParent++) {
        double N_ij = 0.0;
        double N_ijk = 0.0;
        for (int iSymbol = 0; iSymbol < numValues; iSymbol++) {
          // Empty cells are skipped because lnGamma(0+Np_ijk) - lnGamma(Np_ijk) is zero.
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
        if (Np_ij + N_ij != 0.0) {
          fLogScore -= Statistics.lnGamma(Np_ij + N_ij);
        }
      }     

      // Structure prior term; with the default kappa of 1.0, log(kappa) is 0, so nothing is added.
      fLogScore += Math.log(kappa) * cardinality * (numValues - 1);
      
	  return fLogScore;
	}
	public double getKappa() {
		return kappa;
	}
	
	public void setKappa(double kappa) {
		this.kappa = kappa;
	}

}
