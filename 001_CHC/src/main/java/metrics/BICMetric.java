/*
 * Computes the BIC score of one categorical node given an array of parents. The score is the
 * maximum-likelihood log-likelihood, taken from counts over every data row, minus a penalty of
 * half the number of free parameters times the log of the row count.
 */
package metrics;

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
		for (int i=0; i<numParents; i++)
			cardinality *= parents[i].getNumberOfStates();            
		
		int[][] Ni_jk = new int[cardinality][numValues];
		// Row totals per parent configuration, used as the denominator N_ij of the estimate
		// N_ijk/N_ij.
		int[] Ni_j = new int[cardinality];
		  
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
                iCPT = iCPT * numValuesParents[iParent] + (int) dataInstance.getValue(parentIndexes[iParent]);
        	}
            Ni_jk[iCPT][(int)dataInstance.getValue(index)]++;
            Ni_j[iCPT]++;
	    }
	    
	    double fLogScore = 0.0;
	    for (int j=0; j<cardinality; j++)
	    	for (int k=0; k<numValues; k++)
	    		if (Ni_jk[j][k] != 0)
	    			fLogScore += Ni_jk[j][k] * (Math.log(Ni_jk[j][k])-Math.log(Ni_j[j]));  
	    
	    // Example penalty: cardinality 4, a 3-state node and 1000 rows give 0.5*4*2*ln(1000),
	    // about 27.63.
	    fLogScore -= 0.5 * cardinality * (numValues - 1) * Math.log(database.size());   
	    
	    return fLogScore;
	}

}
