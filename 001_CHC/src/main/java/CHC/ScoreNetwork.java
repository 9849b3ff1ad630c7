/*
 * Scores a Bayesian network read from an XML BIF file against a dataset using BDeu. It loads the
 * data, reads each node's parent set from the file, rebuilds those sets as a DAG over the header's
 * categorical variables, sums the per-node BDeu scores and prints the total.
 */
package CHC;

import java.io.IOException;
import java.util.HashSet;

import metrics.BDeuMetric;

import midetec.core.database.DataHeader;
import midetec.core.database.DataInstances;
import midetec.core.database.DataInstancesLoader;
import midetec.core.database.exceptions.IncompatibleVariableType;
import midetec.core.graph.DirectedEdge;
import midetec.core.graph.SimpleDirectedAcyclicGraph;
import midetec.core.variable.CategoricalVariable;
import midetec.core.variable.Variable;
import midetec.utils.OptionsManager;

import weka.classifiers.bayes.net.BIFReader;
import weka.classifiers.bayes.net.ParentSet;

public class ScoreNetwork {
	
	public static void main (String[] args) throws IOException, Exception {

		String trainFile = OptionsManager.getStringValue(args, "-train", null);	
		String bnFile = OptionsManager.getStringValue(args, "-bn", null);	

		
		// Check for mandatory arguments
		if (trainFile==null || bnFile == null) {
			System.out.println("Usage: ScoreNetwork -train <database> -bn <xBiff file>");
			System.exit(-1);
		}
		
		// Load the database
		DataInstances dataInstances = DataInstancesLoader.loadFromFile(trainFile);
		// The one-argument constructor enables the per-node score cache and keeps the default
		// equivalent sample size of 10.
		BDeuMetric metric = new BDeuMetric(dataInstances);
		
		// Read the BIFF file
	    BIFReader bReader = new BIFReader();
	    bReader.processFile(bnFile);
	    
		// Convert database to the DAG classes
		DataHeader dataHeader = dataInstances.getHeader();
		int numNodes = dataHeader.getNumberOfColumns();
		CategoricalVariable[] variables = new CategoricalVariable[numNodes];
		HashSet<CategoricalVariable> variablesSet = new HashSet<CategoricalVariable>(numNodes);
		Variable[] headerVariables = dataHeader.getVariableArray();
		// Every column must be categorical; the first one that is not raises
		// IncompatibleVariableType with its name.
		for (int i=0; i<numNodes; i++) {
			if (!(headerVariables[i] instanceof CategoricalVariable))
				throw new IncompatibleVariableType("Variable "+headerVariables[i].getName() + " is not categorical");
			variables[i] = (CategoricalVariable)headerVariables[i];
			variablesSet.add((CategoricalVariable)headerVariables[i]);
		}

	    // Load graph
		SimpleDirectedAcyclicGraph<CategoricalVariable> graph = new SimpleDirectedAcyclicGraph<CategoricalVariable>(variablesSet);
	    // BIF node n is matched to header column n, and parent index p to variables[p], so the
	    // file's variable order must follow the data columns.
	    for (int n=0; n<numNodes; ++n) {
	    	ParentSet pa = bReader.getParentSet(n);
			for (int p=0; p<pa.getNrOfParents(); ++p) {
				graph.addDirectedEdge(new DirectedEdge<CategoricalVariable>(variables[pa.getParent(p)], variables[n]));
			}
	    }
	    
		double networkScore = 0;
		// Nodes are summed in column order, each scored with its own parent set from the rebuilt
		// graph.
		for (int v=0; v<numNodes; ++v)
			networkScore += metric.calcNodeScore(variables[v], graph.getParents(variables[v]));

		System.out.println(networkScore); 
	}

}
