/*
 * Builds a random Bayesian network of categorical variables, writes it to an XMLBIF file and
 * writes an ARFF data set sampled from it. main reads the options into the fields, checks them,
 * then calls generateMultiConnected. That call rebuilds model and variables through initialize,
 * lays a random chain, adds and removes random arcs under the arc and degree limits, and fills
 * each node's table with Dirichlet draws. The fields rand and gamma are shared by the structure,
 * state-count and probability steps, and rand also drives the sampler. The ARFF columns follow the
 * order of variables, X0 first.
 */
package midetec.utils;

import cern.jet.random.Gamma;
import cern.jet.random.engine.MersenneTwister;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Random;
import java.util.Set;

import midetec.converters.pgm.PGMFileConverter;
import midetec.core.assignment.AssignmentFactory;
import midetec.core.assignment.CategoricalAssignment;
import midetec.core.graph.DirectedEdge;
import midetec.core.graph.ModifiableDirectedAcyclicGraph;
import midetec.core.graph.exceptions.GraphException;
import midetec.core.graph.exceptions.IllegalEdgeCreationException;
import midetec.core.graph.exceptions.IllegalNonExistentVertexException;
import midetec.core.inference.probabilisticlogicsampling.ProbabilisticLogicSampling;
import midetec.core.pgm.CategoricalProbabilityDistribution;
import midetec.core.pgm.bnet.CategoricalBayesianNetwork;
import midetec.core.potential.PotentialTable;
import midetec.core.variable.CategoricalStates;
import midetec.core.variable.CategoricalVariable;
import midetec.core.variable.VariableSet;

/**
 * Bayesian Network random generator.
 *
 */
public class BNGenerator
{
	/**
	 * generateMultiConnected overwrites this with its argument before initialize reads it.
	 */
	private int nNodes;
	private int maxDegree;
	private int maxInDegree;
	private int maxOutDegree;
	/**
	 * Total arc cap; it must be at least nNodes - 1 to hold the initial chain, which main checks.
	 */
	private int maxArcs;
	private CategoricalBayesianNetwork model; // The Bayesian network
	private ArrayList<CategoricalVariable> variables; // An <code>ArrayList</code> containing the variables
	
	private Random rand; // The random generator
	/**
	 * Draws come from its own Mersenne Twister engine, seeded with one draw from rand.
	 */
	private Gamma gamma;
	/**
	 * When true every variable gets exactly maxValues states; otherwise each gets 2 to maxValues.
	 */
	private boolean fixed_nValue; // Flag to fix the cardinality of the nodes 
	private int maxValues;
	

	public BNGenerator() 
	{
		rand = new Random();
		// The shape and scale given here are only construction values; generateGamma passes the
		// shape on each call.
		gamma = new Gamma(1.0, 1.0, new MersenneTwister(rand.nextInt()));
		model = new CategoricalBayesianNetwork();
		variables = new ArrayList<CategoricalVariable>();
		// These defaults match printHelp except maxArcs, which main replaces with twice the node
		// count when -arcs is absent.
		nNodes = 10;
		maxDegree = 6;
		maxInDegree = 3;
		maxOutDegree = 3;
		maxArcs = 20;
		fixed_nValue = false;
		maxValues = 3;
	}
	
	
	/**
	 * Until generateMultiConnected runs, this is the empty network made by the constructor.
	 */
	public CategoricalBayesianNetwork getModel() {
		
		return model;
	}
	
	
	/**
	 * States state0, state1, ... of a new variable.
	 */
	private CategoricalStates genStates()
	{
		CategoricalStates states = new CategoricalStates();
		// The count is drawn once per variable, so without the fixed flag the variables can differ
		// in state count.
		int numStates = calculateNumberOfStates();
		for (int i = 0; i < numStates; i++)
			states.addState("state" + i);
		return states;
	}
	
	/**
	 * A new network holding nNodes variables X0, X1, ... and no arcs.
	 */
	private void initialize ()
	{
		// A fresh model and list mean a second call to generateMultiConnected discards the
		// previous network.
		model = new CategoricalBayesianNetwork();
		variables = new ArrayList<CategoricalVariable>();
		for (int i = 0; i < nNodes; i++) {
			CategoricalVariable var = new CategoricalVariable("X" + i);
			var.setStates(genStates());
			variables.add(var);
			model.addPGMNode(var);
		}
	}
	
	/**
	 * Generates a network, saves it as NAME.xml and samples NAME.arff from it.
	 */
	public static void main(String[] args) throws Exception 
	{
		BNGenerator generator = new BNGenerator();
		// The help check runs first, so -help takes precedence over every other option.
		if (OptionsManager.isFlag(args, "-help")) {
			generator.printHelp();
			System.exit(0);
		}

		String name = null;
		int samples = 0;
		try {
			// Each OptionsManager call blanks the entries it consumes in args. -nodes must be read
			// before -arcs because the -arcs default uses the parsed node count: -nodes 15 allows
			// at most 30 arcs.
			generator.nNodes = OptionsManager.getIntValue(args, "-nodes", generator.nNodes);
			generator.maxArcs = OptionsManager.getIntValue(args, "-arcs", 2 * generator.nNodes);
			generator.maxDegree = OptionsManager.getIntValue(args, "-degree", generator.maxDegree);
			generator.maxInDegree = OptionsManager.getIntValue(args, "-indegree", generator.maxInDegree);
			generator.maxOutDegree = OptionsManager.getIntValue(args, "-outdegree", generator.maxOutDegree);
			generator.maxValues = OptionsManager.getIntValue(args, "-values", generator.maxValues);
			generator.fixed_nValue = OptionsManager.isFlag(args, "-fixed");
			samples = OptionsManager.getIntValue(args, "-samples", 1000);
			name = OptionsManager.getStringValue(args, "-name", "bn");
		} catch (RuntimeException e) {
			System.out.println("ERROR: Unable to parse command line paramenters. Please check for errors.");
			System.exit(-1);
		}

		String error = null;
		// These bounds keep later calls valid. nNodes >= 2 gives getRandomEdge a positive bound,
		// and maxValues >= 2 does the same for calculateNumberOfStates. The arc and degree
		// minimums let the initial chain fit the limits: it has nNodes - 1 arcs and gives each
		// node at most one parent and one child.
		if (generator.nNodes < 2)
			error = "the number of nodes must be at least 2";
		else if (generator.maxArcs < generator.nNodes - 1)
			error = "a connected network of " + generator.nNodes + " nodes needs at least " + (generator.nNodes - 1) + " arcs";
		else if (generator.maxDegree < 2 || generator.maxInDegree < 1 || generator.maxOutDegree < 1)
			error = "the degree must be at least 2, the in and out degrees at least 1";
		else if (generator.maxValues < 2)
			error = "a variable needs at least 2 values";
		else if (samples < 0)
			error = "the number of samples cannot be negative";
		if (error != null) {
			System.out.println("ERROR in BNGenerator: " + error + ".");
			System.exit(-1);
		}

		// generateMultiConnected writes its argument back into nNodes.
		generator.generateMultiConnected(generator.nNodes);
		generator.saveBNXML(name + ".xml", generator.nNodes);
		generator.printInformations(generator.nNodes, generator.maxDegree, generator.maxArcs, generator.fixed_nValue, name);

		// The sample is drawn with the nodes in topological order, so parents come first.
		ProbabilisticLogicSampling sampling = new ProbabilisticLogicSampling(samples);
		sampling.setModel(generator.model);
		// An assignment over no variables, so every sample is drawn without conditioning.
		sampling.setEvidence(AssignmentFactory.createCategoricalAssignment(new VariableSet<CategoricalVariable>(), null));
		// A LinkedHashSet iterates in insertion order; an unordered set would lose the topological
		// order.
		Set<CategoricalBayesianNetwork.CategoricalBayesianNetworkNode> nodes = new LinkedHashSet<CategoricalBayesianNetwork.CategoricalBayesianNetworkNode>();
		for (CategoricalVariable var : generator.model.getGraph().getTopologicalOrder())
			nodes.add(generator.model.getPGMNode(var));

		PrintWriter out = new PrintWriter(new FileWriter(name + ".arff"));
		out.println("@relation " + name);
		out.println();
		// States are listed in index order, the same indices used below to turn sampled values
		// back into names.
		for (CategoricalVariable var : generator.variables) {
			out.print("@attribute " + var.getName() + " {");
			for (int i = 0; i < var.getNumberOfStates(); i++)
				out.print((i > 0 ? "," : "") + var.getState(i));
			out.println("}");
		}
		out.println();
		out.println("@data");
		for (int i = 0; i < samples; i++) {
			CategoricalAssignment conf = sampling.sampleConfiguration(nodes, generator.rand);
			for (int j = 0; j < generator.variables.size(); j++) {
				CategoricalVariable var = generator.variables.get(j);
				// The sampled value is a state index; it is cast to int and mapped to its name, so
				// 1 becomes state1.
				out.print((j > 0 ? "," : "") + var.getState((int) conf.getValue(var)));
			}
			out.println();
		}
		out.close();
		System.out.println("Data set:\t" + name + ".arff (" + samples + " instances)");
	}


	public void printHelp() 
	{
		System.out.println("Usage: BNGenerator [-nodes <n>] [-arcs <n>] [-degree <n>] [-indegree <n>] [-outdegree <n>]\n"
				+ "                   [-values <n>] [-fixed] [-samples <n>] [-name <name>]\n\n"
				+ "Generates a random connected Bayesian network with several paths between its nodes, saves it\n"
				+ "as <name>.xml (XMLBIF) and samples <name>.arff from it.\n\n"
				+ "\t-nodes <n>\t  Number of nodes (default 10)\n"
				+ "\t-arcs <n>\t  Maximum number of arcs (default twice the nodes)\n"
				+ "\t-degree <n>\t  Maximum number of arcs of a node (default 6)\n"
				+ "\t-indegree <n>\t  Maximum number of parents of a node (default 3)\n"
				+ "\t-outdegree <n>\t  Maximum number of children of a node (default 3)\n"
				+ "\t-values <n>\t  Maximum number of states of a node (default 3)\n"
				+ "\t-fixed\t\t  Every node gets exactly the maximum number of states\n"
				+ "\t-samples <n>\t  Number of instances sampled (default 1000)\n"
				+ "\t-name <name>\t  Prefix of the output files (default bn)\n"
				+ "\t-help\t\t  Prints this message\n");
	}

	
	/**
	 * Prints the limits the network was generated with and the figures it has.
	 */
	public void printInformations(int nodes, int degree, int arcs, boolean fixed, String name)
	{
		ModifiableDirectedAcyclicGraph<CategoricalVariable> graph = model.getGraph();
		// These are maxima over all variables of the degree, parent count and child count the
		// network actually reached, printed beside the limits.
		int degreeFound = 0, inDegreeFound = 0, outDegreeFound = 0;
		for (CategoricalVariable var : variables) {
			degreeFound = Math.max(degreeFound, degree(var));
			inDegreeFound = Math.max(inDegreeFound, parents(var).size());
			outDegreeFound = Math.max(outDegreeFound, children(var).size());
		}
		System.out.println("Network:\t" + name + ".xml");
		System.out.println("Nodes:\t" + nodes);
		System.out.println("Arcs:\t" + graph.getNumberOfEdges() + " (at most " + arcs + ")");
		System.out.println("Degree:\t" + degreeFound + " (at most " + degree + ")");
		System.out.println("In-degree:\t" + inDegreeFound + " (at most " + maxInDegree + ")");
		System.out.println("Out-degree:\t" + outDegreeFound + " (at most " + maxOutDegree + ")");
		// Without the fixed flag the range matches calculateNumberOfStates, from 2 to maxValues.
		System.out.println("States:\t" + (fixed ? "exactly " : "2 to ") + maxValues);
	}
	
	
	/**
	 * An arc between two different nodes chosen at random.
	 */
	DirectedEdge<CategoricalVariable> getRandomEdge()
	{
		int tail = rand.nextInt(nNodes);
		// head is drawn from nNodes - 1 indices and shifted up past tail, so it never equals tail
		// and each other node is equally likely. With 4 nodes and tail 2, a draw of 2 becomes 3
		// and a draw of 1 stays 1.
		int head = rand.nextInt(nNodes - 1);
		if (head >= tail)
			head++;
		try {
			return new DirectedEdge<CategoricalVariable>(variables.get(tail), variables.get(head));
		} catch (IllegalEdgeCreationException e) {
			// The two variables always differ here, so a creation failure is rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}
	
	
	/**
	 * Starts from a chain through the nodes in random order, then adds and removes random arcs,
	 * keeping the graph acyclic, connected and within the limits, so that several paths join its
	 * nodes. Each node then gets a random table.
	 */
	public void generateMultiConnected(int numNodes) throws Exception{

		nNodes = numNodes;
		initialize();
		ModifiableDirectedAcyclicGraph<CategoricalVariable> graph = model.getGraph();

		// Linking the shuffled order pairwise gives one connected path of nNodes - 1 arcs, all
		// pointing forward, so there is no cycle. Every node has at most one parent and one child.
		ArrayList<CategoricalVariable> order = new ArrayList<CategoricalVariable>(variables);
		Collections.shuffle(order, rand);
		for (int i = 1; i < order.size(); i++)
			model.addEdge(order.get(i - 1), order.get(i));

		// With 10 nodes this is 1000 iterations per half, so at most 2000 in all.
		int iterations = 10 * nNodes * nNodes;
		for (int i = 0; i < 2 * iterations; i++) {
			// The second half only adds arcs, while the graph still has a single path between
			// any two nodes.
			if (i >= iterations && graph.getNumberOfEdges() >= nNodes)
				break;
			DirectedEdge<CategoricalVariable> edge = getRandomEdge();
			// An existing arc is a removal candidate. Removal happens only in the first half and
			// only if the graph stays connected, so connectivity holds after every step.
			if (parents(edge.getHead()).contains(edge.getTail())) {
				if (i < iterations && stillConnected(edge))
					graph.removeDirectedEdge(edge);
			} else if (!parents(edge.getTail()).contains(edge.getHead()) && !graph.makesCycle(edge)
					&& graph.getNumberOfEdges() < maxArcs && followMaxDegree(maxDegree, edge)
					&& followMaxInDegree(maxInDegree, edge) && followMaxOutDegree(maxOutDegree, edge)) {
				// An arc is added only when the reverse arc is absent and no cycle forms. The
				// total must be under maxArcs, and both endpoints must stay within the degree,
				// in-degree and out-degree limits. Each limit is checked with a strict less-than
				// on the count before adding.
				graph.addDirectedEdge(edge);
			}
		}

		// Tables over the node and then its parents, the node varying fastest.
		for (CategoricalVariable var : variables) {
			// The family is the node followed by its parents, the order the table layout relies
			// on.
			VariableSet<CategoricalVariable> family = new VariableSet<CategoricalVariable>(var);
			for (CategoricalVariable parent : parents(var))
				family.add(parent);
			PotentialTable table = new PotentialTable(family);
			// The dimension divided by the node's states is the number of parent configurations. A
			// 3-state node with parents of 2 and 3 states has dimension 18, giving 6 distributions
			// of 3 values; a node without parents gets one.
			table.setValues(generateDistributionFunction(var.getNumberOfStates(),
					PotentialTable.getDimension(family) / var.getNumberOfStates()));
			model.setRelation(var, new CategoricalProbabilityDistribution(table));
		}
	}
	
	
	private boolean followMaxDegree(int degree, DirectedEdge<CategoricalVariable> edge){
		
		// Both endpoints need room for one more arc, since adding it raises the degree of each by
		// one.
		return degree(edge.getTail()) < degree && degree(edge.getHead()) < degree;
	}
	
	private boolean followMaxInDegree(int degree, DirectedEdge<CategoricalVariable> edge){
		
		// Only the head gains a parent.
		return parents(edge.getHead()).size() < degree;
	}
	
	private boolean followMaxOutDegree(int degree, DirectedEdge<CategoricalVariable> edge){
		// Only the tail gains a child.
		return children(edge.getTail()).size() < degree;
	}
	
	/**
	 * Whether the graph stays connected without the arc, which is put back.
	 */
	private boolean stillConnected(DirectedEdge<CategoricalVariable> edge){
		ModifiableDirectedAcyclicGraph<CategoricalVariable> graph = model.getGraph();
		try {
			// The arc is removed and then restored, so the graph ends as it began whatever the
			// answer.
			graph.removeDirectedEdge(edge);
			// The graph counts as connected only when exactly one component remains.
			boolean connected = graph.getConnectedComponents().size() == 1;
			graph.addDirectedEdge(edge);
			return connected;
		} catch (GraphException e) {
			throw new IllegalStateException(e);
		}
	}
	
	private void saveBNXML(String fileName, int numNodes) throws Exception{

		PGMFileConverter<CategoricalBayesianNetwork> converter = new PGMFileConverter<CategoricalBayesianNetwork>();
		converter.setPGModelClass(CategoricalBayesianNetwork.class);
		converter.setPGModel(model);
		converter.setTargetFile(fileName);
		converter.savePGModel();
		// The printed count is the numNodes argument, not a figure read back from the model.
		System.out.println("Saved a network of " + numNodes + " nodes to " + fileName);
	}

	private int calculateNumberOfStates() {
        // With maxValues 3, nextInt(2) yields 0 or 1, giving 2 or 3 states; main's check maxValues
        // >= 2 keeps the bound positive.
        return fixed_nValue ? maxValues : 2 + rand.nextInt(maxValues - 1);
    }

	/**
	 * One distribution of the node for each parent configuration, one after the other.
	 */
	private double[] generateDistributionFunction(int numStates, int numParents) {
        // numParents counts parent configurations, and each row is numStates long, so row i starts
        // at i * numStates. For 3 states and 6 configurations this gives 18 values, with row 2
        // starting at index 6.
        double[] table = new double[numStates * numParents];
        for (int i = 0; i < numParents; i++)
            System.arraycopy(generateUniformDistribution(numStates), 0, table, i * numStates, numStates);
        return table;
    }

	/**
	 * A distribution drawn uniformly from all distributions over numStates states.
	 */
	private double[] generateUniformDistribution(int numStates) {
        double[] alpha = new double[numStates];
        // An all-ones alpha makes the Dirichlet draw uniform over all distributions.
        Arrays.fill(alpha, 1.0);
        return generateDistribution(numStates, alpha);
    }

	/**
	 * A draw from the Dirichlet distribution with parameters alpha: independent gamma draws,
	 * normalised.
	 */
	public double[] generateDistribution (int size, double[] alpha)
	{
		// alpha must hold at least size entries.
		double[] p = new double[size];
		double sum = 0;
		for (int i = 0; i < size; i++) {
			p[i] = generateGamma(alpha[i]);
			sum += p[i];
		}
		// Dividing by the sum makes the entries add to 1: draws of 0.5, 1.5 and 2.0 become 0.125,
		// 0.375 and 0.5.
		for (int i = 0; i < size; i++)
			p[i] /= sum;
		return p;
	}

	
	public double generateGamma( double alpha )
	{
		// The scale is fixed at 1 and only the shape varies; any common scale would cancel in the
		// normalising step anyway.
		return gamma.nextDouble(alpha, 1.0);
	}

	/**
	 * Reorders a table of pa_dim rows of n_dim values (parent-major) into n_dim rows of pa_dim
	 * values (child-major).
	 */
	private double[] transTable ( double p[], int pa_dim, int n_dim )
	{
		return Transpose.transposeTable(p, n_dim, pa_dim);
	}

	private int degree(CategoricalVariable var) {
		return parents(var).size() + children(var).size();
	}

	private Set<CategoricalVariable> parents(CategoricalVariable var) {
		// Every variable was added to the graph in initialize, so the checked exception is
		// rethrown unchecked.
		try {
			return model.getGraph().getParents(var);
		} catch (IllegalNonExistentVertexException e) {
			throw new IllegalStateException(e);
		}
	}

	private Set<CategoricalVariable> children(CategoricalVariable var) {
		try {
			return model.getGraph().getChildren(var);
		} catch (IllegalNonExistentVertexException e) {
			throw new IllegalStateException(e);
		}
	}

}
