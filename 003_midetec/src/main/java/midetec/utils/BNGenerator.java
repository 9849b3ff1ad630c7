package midetec.utils;

import cern.jet.random.Gamma;

import java.util.ArrayList;
import java.util.Random;

import midetec.core.graph.DirectedEdge;
import midetec.core.pgm.bnet.CategoricalBayesianNetwork;
import midetec.core.variable.CategoricalStates;
import midetec.core.variable.CategoricalVariable;

/**
 * Bayesian Network random generator.
 *
 */
public class BNGenerator
{
	private int nNodes;
	private int maxDegree;
	private int maxInDegree;
	private int maxOutDegree;
	private int maxArcs;
	private CategoricalBayesianNetwork model; // The Bayesian network
	private ArrayList<CategoricalVariable> variables; // An <code>ArrayList</code> containing the variables
	
	private Random rand; // The random generator
	private Gamma gamma;
	private boolean fixed_nValue; // Flag to fix the cardinality of the nodes 
	private int maxValues;
	

	public BNGenerator() 
	{
		throw new Error("Unresolved compilation problems: \n\tThe import midetec.core.inference.ProbabilisticLogicSampling cannot be resolved\n\tThe import midetec.core.pgm.bnet.CategoricalBayesianNetworkNode cannot be resolved\n\tCategoricalBayesianNetworkNode cannot be resolved to a type\n\tThe method PGMNodesIterator() is undefined for the type CategoricalBayesianNetwork\n\tCategoricalBayesianNetworkNode cannot be resolved to a type\n\tCategoricalBayesianNetworkNode cannot be resolved to a type\n\tProbabilisticLogicSampling cannot be resolved to a type\n\tProbabilisticLogicSampling cannot be resolved to a type\n\tCategoricalBayesianNetworkNode cannot be resolved to a type\n");
	}
	
	
	public CategoricalBayesianNetwork getModel() {
		
		throw new Error("Unresolved compilation problem: \n");
	}
	
	
	private CategoricalStates genStates()
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	
	private void initialize ()
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	
	public static void main(String[] args) throws Exception 
	{
		throw new Error("Unresolved compilation problems: \n\tCategoricalBayesianNetworkNode cannot be resolved to a type\n\tThe method PGMNodesIterator() is undefined for the type CategoricalBayesianNetwork\n\tCategoricalBayesianNetworkNode cannot be resolved to a type\n\tCategoricalBayesianNetworkNode cannot be resolved to a type\n\tProbabilisticLogicSampling cannot be resolved to a type\n\tProbabilisticLogicSampling cannot be resolved to a type\n");
	}


	public void printHelp() 
	{
		throw new Error("Unresolved compilation problem: \n");
	}

	
	public void printInformations(int nodes, int degree, int arcs, boolean fixed, String name)
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	
	
	DirectedEdge<CategoricalVariable> getRandomEdge()
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	
	
	public void generateMultiConnected(int numNodes) throws Exception{

		throw new Error("Unresolved compilation problem: \n\tCategoricalBayesianNetworkNode cannot be resolved to a type\n");
	}
	
	
	private boolean followMaxDegree(int degree, DirectedEdge<CategoricalVariable> edge){
		
		throw new Error("Unresolved compilation problem: \n");
	}
	
	private boolean followMaxInDegree(int degree, DirectedEdge<CategoricalVariable> edge){
		
		throw new Error("Unresolved compilation problem: \n");
	}
	
	private boolean followMaxOutDegree(int degree, DirectedEdge<CategoricalVariable> edge){
		throw new Error("Unresolved compilation problem: \n");
	}
	
	private boolean stillConnected(DirectedEdge<CategoricalVariable> edge){
		throw new Error("Unresolved compilation problem: \n");
	}
	
	private void saveBNXML(String fileName, int numNodes) throws Exception{

		throw new Error("Unresolved compilation problem: \n");
	}

	private int calculateNumberOfStates() {
        throw new Error("Unresolved compilation problem: \n");
    }

	private double[] generateDistributionFunction(int numStates, int numParents) {
        throw new Error("Unresolved compilation problem: \n");
    }

	private double[] generateUniformDistribution(int numStates) {
        throw new Error("Unresolved compilation problem: \n");
    }

	public double[] generateDistribution (int size, double[] alpha)
	{
		throw new Error("Unresolved compilation problem: \n");
	}

	
	public double generateGamma( double alpha )
	{
		throw new Error("Unresolved compilation problem: \n");
	}

	private double[] transTable ( double p[], int pa_dim, int n_dim )
	{
		throw new Error("Unresolved compilation problem: \n");
	}

}
