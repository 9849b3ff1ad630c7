/*
 * Learns a directed acyclic graph over the categorical columns of a data set by greedy hill
 * climbing. setDataInstances turns each column into a node indexed by its position in variables,
 * starts an empty graph and builds the score metric. learn scores every node for its current
 * parents, then repeatedly tries every arc addition, deletion and reversal and applies the one
 * that raises the score most, stopping when none gains more than trunc. nodeScores and
 * networkScore are updated in step with each graph change, so only the nodes whose parent set
 * changed are rescored. setDataInstances must run before learn, either directly or through the
 * one-argument constructor.
 */
package midetec.core.learning;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import midetec.core.database.DataHeader;
import midetec.core.database.DataInstances;
import midetec.core.database.DataInstancesLoader;
import midetec.core.database.exceptions.IncompatibleVariableType;
import midetec.core.graph.DirectedAcyclicGraph;
import midetec.core.graph.DirectedEdge;
import midetec.core.graph.SimpleDirectedAcyclicGraph;
import midetec.core.graph.exceptions.IllegalNonExistentVertexException;
import midetec.core.learning.metrics.BDEuMetric;
import midetec.core.learning.metrics.BICMetric;
import midetec.core.learning.metrics.Metric;
import midetec.core.variable.CategoricalVariable;
import midetec.core.variable.Variable;

/**
 * Implements the score-and-search contract, using METRIC_BIC, METRIC_BDeu and trunc from that
 * interface.
 */
public class MyHillClimbing implements ScoreSearchStructuralLearning<CategoricalVariable, DirectedAcyclicGraph<CategoricalVariable>> {
	// Define operations
	private static final int ADDITION = 0;
	private static final int DELETION = 1;
	private static final int REVERSAL = 2;
 	
	private DataInstances dataInstances;
	/**
	 * Defaults to BDeu; the metric object itself is built from this code in setDataInstances or
	 * setMetricType.
	 */
	private int metricType = METRIC_BDeu;
	
	private int numNodes;
	private SimpleDirectedAcyclicGraph<CategoricalVariable> graph;
	private Metric metric;
	private CategoricalVariable[] variables;
	
	/**
	 * Sum of nodeScores once init has run; NaN between setDataInstances and learn.
	 */
	private double networkScore;
	/**
	 * Score of each node given its current parents, indexed like variables.
	 */
	private double[] nodeScores;
	
	/**
	 * When false, findBestOperation considers only additions and deletions.
	 */
	private boolean useArcReversal = true;
	
	/** Max. number of parents in the network, or -1 to not limit the parent set size. */
	private int maxParents = -1;

	
	/**
	 * One candidate move from nodeTail to nodeHead; for a reversal diffScore is the total gain and
	 * diff1Reversal is the part owed to the head losing its parent.
	 */
	protected class Operation {
		public int operation;	// ADDITION, DELETION or REVERSAL
		public int nodeTail;
		public int nodeHead;
		public double diffScore;	// Change of score after changing head node
		public double diff1Reversal;	// If operation is REVERSAL, score change for deletion step
		public Operation() { }
		public Operation(int op, int tail, int head) {
			operation = op;
			nodeTail = tail;
			nodeHead = head;
		}
	}
	
	public MyHillClimbing(DataInstances dataInstances) throws IncompatibleVariableType {
		this();
		setDataInstances(dataInstances);
	}
	
	/**
	 * Leaves all data-dependent fields unset, so setDataInstances must be called before learn.
	 */
	public MyHillClimbing() throws IncompatibleVariableType {
	}
	
	@Override
	public DirectedAcyclicGraph<CategoricalVariable> learn() {
		Operation bestOp;
		// Scores the graph as it currently stands, which is arc-free on the first run after
		// setDataInstances.
		init();
		
		do {
			bestOp = findBestOperation();
			// findBestOperation replaces its zero start value only with gains above trunc, so an
			// exact 0 means no improving move exists; every applied move raises networkScore by
			// more than trunc, so the loop ends.
			if (bestOp.diffScore == 0)
				// No difference... no better structure found
				break;
			
			performOperation(bestOp);
			
		} while (true);
		
		return graph;
	}
	
	private void init() {
		networkScore = 0.0;
		for (int i=0; i<numNodes; i++) {
			nodeScores[i] = getScore(i);
			networkScore += nodeScores[i];
		}
		
		System.out.println("Score for empty network: " + networkScore);
	}
	
	private Operation findBestOperation() {	// Could be optimized
		Operation bestOperation = new Operation();
		// Starting at 0 means any move that lowers or keeps the score is never chosen.
		bestOperation.diffScore = 0;	// Only operations that increase score are valid
		
		double score, diff, addScore, delScore;
		
		for (int i=0; i<numNodes; i++) {
			for (int j=0; j<numNodes; j++) {
				// Self-loops are never candidates.
				if (j == i) continue;

				if (existsLink(i, j)) {
					/// Consider deletion first
					delScore = getScoreMinus(j, i);
					// Only the head's family changes on deletion, so the gain is its new score
					// minus its cached one; e.g. -118 against a cached -120 gives a gain of 2.
					diff = delScore - nodeScores[j];
					
					// Keep this operation if best so far:
					if (diff > Math.max(bestOperation.diffScore, trunc)) {
						bestOperation.operation = DELETION;
						bestOperation.nodeTail = i;
						bestOperation.nodeHead = j;
						bestOperation.diffScore = diff;
					}
					
					/// Consider reversal now
					if (!useArcReversal) continue;
					
					// The tail gains the head as a parent, so the parent limit is checked on the
					// tail.
					if (validReverse(i, j)) {
						// Perform deletion and compute addScore
						removeArc(i, j);
						addScore = getScorePlus(i, j);
						addArc(i, j);
						
						// Adds the tail's gain from taking the head as parent to the deletion
						// gain; e.g. deletion gain 2 plus addition gain 3 gives a reversal gain of
						// 5.
						diff += addScore - nodeScores[i];
						
						// Keep this operation if best so far:
						if (diff > Math.max(bestOperation.diffScore, trunc)) {
							bestOperation.operation = REVERSAL;
							bestOperation.nodeTail = i;
							bestOperation.nodeHead = j;
							bestOperation.diffScore = diff;	// First deletion, then addition
							// Kept so performOperation can split the reversal gain between the two
							// nodes.
							bestOperation.diff1Reversal = delScore - nodeScores[j];	// First step
						}
					}
					
				} else {
					// If operation not possible, skip
					if (!validAdd(i, j)) continue;
					
					// Check addition operation
					score = getScorePlus(j, i);
					diff = score - nodeScores[j];
					
					// Keep this operation if best so far:
					if (diff > Math.max(bestOperation.diffScore, trunc)) {
						bestOperation.operation = ADDITION;
						bestOperation.nodeTail = i;
						bestOperation.nodeHead = j;
						bestOperation.diffScore = diff;
					}
					
				}
			}
		}
		
		return bestOperation;
	}
	
	private void performOperation(Operation operation) {
		switch (operation.operation) {
		case DELETION:
			// Perform deletion
			removeArc(operation.nodeTail, operation.nodeHead);
			// Only the head's parent set changed, so only its cached score moves.
			nodeScores[operation.nodeHead] += operation.diffScore;
			
			networkScore += operation.diffScore;
			
			System.out.println("Removing " + variables[operation.nodeTail].getName() + " --> " +
					variables[operation.nodeHead].getName() + "\tScore: " + networkScore + " (+" + operation.diffScore + ")");
			break;
		case ADDITION:
			// Perform addition
			addArc(operation.nodeTail, operation.nodeHead);
			nodeScores[operation.nodeHead] += operation.diffScore;
			
			networkScore += operation.diffScore;
			
			System.out.println("Adding " + variables[operation.nodeTail].getName() + " --> " +
					variables[operation.nodeHead].getName() + "\tScore: " + networkScore + " (+" + operation.diffScore + ")");
			break;
		case REVERSAL:
			// Perform deletion
			removeArc(operation.nodeTail, operation.nodeHead);
			// Perform addition
			addArc(operation.nodeHead, operation.nodeTail);
			
			// With diffScore 5 and diff1Reversal 2, the head gains 2 and the tail gains 3, keeping
			// nodeScores summing to networkScore.
			nodeScores[operation.nodeHead] += operation.diff1Reversal;
			nodeScores[operation.nodeTail] += operation.diffScore - operation.diff1Reversal;
			
			networkScore += operation.diffScore;
			
			System.out.println("Reversing " + variables[operation.nodeTail].getName() + " --> " +
					variables[operation.nodeHead].getName() + "\tScore: " + networkScore + " (+" + operation.diffScore + ")");
			break;
		}
		
	}

	private boolean existsLink(int tail, int head) {
		try {
			return graph.getChildren(variables[tail]).contains(variables[head]);
		} catch (IllegalNonExistentVertexException e) {
			// Graph exceptions are rethrown unchecked, carrying only the cause's toString text.
			throw new RuntimeException(e.toString());
		}
	}
	
	private boolean makeCycle(int tail, int head) {
		try {
			return graph.makesCycle(new DirectedEdge<CategoricalVariable>(variables[tail], variables[head]));
		} catch (Exception e) {
			throw new RuntimeException(e.toString());
		}
	}
	
	private boolean makeCycleReversal(int tail, int head) {
		try {
			return graph.makesCycleReversal(new DirectedEdge<CategoricalVariable>(variables[tail], variables[head]));
		} catch (Exception e) {
			throw new RuntimeException(e.toString());
		}
	}
	
	private boolean validAdd(int tail, int head) {
		// A maxParents of -1 disables the limit; with maxParents 2, a head with 2 parents rejects
		// any new arc.
		if ((maxParents != -1) && (numParents(head) >= maxParents)) {
			return false;
		} else if (makeCycle(tail, head)) {
			return false;
		} else {
			return true;
		}
	}
	
	private boolean validReverse(int tail, int head) {
		if ((maxParents != -1) && (numParents(tail) >= maxParents)) {
			return false;
		} else if (makeCycleReversal(tail, head)) {
			return false;
		} else {
			return true;
		}
	}

	private int numParents(int i) {
		try {
			return graph.getParents(variables[i]).size();
		} catch (IllegalNonExistentVertexException e) {
			throw new RuntimeException(e.toString());
		}
	}
	
	private void removeArc(int tail, int head) {
		try {
			graph.removeDirectedEdge(new DirectedEdge<CategoricalVariable>(variables[tail], variables[head]));
		} catch (Exception e) {
			throw new RuntimeException(e.toString());
		}
	}
	
	private void addArc(int tail, int head) {
		try {
			graph.addDirectedEdge(new DirectedEdge<CategoricalVariable>(variables[tail], variables[head]));
		} catch (Exception e) {
			throw new RuntimeException(e.toString());
		}
	}
	
	private double getScore(int var) {
		try {
			return metric.calcNodeScore(variables[var], graph.getParents(variables[var]));
		} catch (IllegalNonExistentVertexException e) {
			throw new RuntimeException(e.toString());
		}
	}
	
	private double getScorePlus(int var, int newParent) {
		try {
			// The candidate set is the head's parents from getParents plus the new parent, scored
			// as a whole by the metric.
			Set<CategoricalVariable> parents = graph.getParents(variables[var]);
			parents.add(variables[newParent]);
			return metric.calcNodeScore(variables[var], parents);
		} catch (IllegalNonExistentVertexException e) {
			throw new RuntimeException(e.toString());
		}
	}
	
	private double getScoreMinus(int var, int oldParent) {
		try {
			Set<CategoricalVariable> parents = graph.getParents(variables[var]);
			parents.remove(variables[oldParent]);
			return metric.calcNodeScore(variables[var], parents);
		} catch (IllegalNonExistentVertexException e) {
			throw new RuntimeException(e.toString());
		}
	}

	
	@Override
	public DataInstances getDataInstances() {
		return dataInstances;
	}

	@Override
	public void setDataInstances(DataInstances dataInstances) throws IncompatibleVariableType {
		this.dataInstances = dataInstances;
		DataHeader dataHeader = dataInstances.getHeader();
		
		// One node per column; the column index is the node id used by every int-based helper
		// here.
		numNodes = dataHeader.getNumberOfColumns();
		HashSet<CategoricalVariable> variablesSet = new HashSet<CategoricalVariable>(numNodes);
		variables = new CategoricalVariable[numNodes];
		
		// Get the variables
		Variable[] headerVariables = dataHeader.getVariableArray();
		for (int i=0; i<numNodes; i++) {
			// dataInstances and numNodes are already replaced when this throws.
			if (!(headerVariables[i] instanceof CategoricalVariable)) {
				throw new IncompatibleVariableType("Variable " + headerVariables[i].getName() + " is not categorical");
			}
			variables[i] = (CategoricalVariable)headerVariables[i];
			variablesSet.add((CategoricalVariable)headerVariables[i]);
		}
		// The graph starts with all nodes and no arcs.
		graph = new SimpleDirectedAcyclicGraph<CategoricalVariable>(variablesSet);
		
		// setMetricType builds the metric, here and on later calls. Any value other than the two
		// constants leaves metric as it was, which is null on a fresh instance.
		setMetricType(metricType);
		
		// Scores stay NaN until learn calls init.
		networkScore = Double.NaN;
		nodeScores = new double[numNodes];
		Arrays.fill(nodeScores, Double.NaN);
	}
	
	public boolean isUseArcReversal() {
		return useArcReversal;
	}

	public void setUseArcReversal(boolean useArcReversal) {
		this.useArcReversal = useArcReversal;
	}
	
	public int getMetricType() {
		return metricType;
	}

	public void setMetricType(int metricType) throws IncompatibleVariableType {
		this.metricType = metricType;
		// Without data only the code is recorded; setDataInstances applies it later by calling
		// this method again.
		if (dataInstances != null && metricType == METRIC_BIC) {
			metric = new BICMetric(dataInstances);
		} else if (dataInstances != null && metricType == METRIC_BDeu) {
			metric = new BDEuMetric(dataInstances);
		}
	}

	public static void main(String[] args) throws Exception {
		DataInstances data = DataInstancesLoader.loadFromFile("/home/researcher/Doctorado/articulos/tkde-chc/chc-experiments/dbs/Child_s5000_v1.arff");
		MyHillClimbing hc = new MyHillClimbing(data);
		
		long time = System.currentTimeMillis();
		DirectedAcyclicGraph<CategoricalVariable> dag = hc.learn();
		time = System.currentTimeMillis() - time;
		
		System.out.println();
		// The metric counts scores computed afresh separately from those served from its cache.
		System.out.println("Real calls:\t" + hc.metric.getNumRealCalls());
		System.out.println("Cached calls:\t" + hc.metric.getNumCacheCalls());
		System.out.println("Total calls:\t" + hc.metric.getNumTotalCalls());
		
		// Rescores the learned graph as a whole through the metric, independently of the
		// incrementally kept networkScore.
		System.out.println("Score:\t" + hc.metric.calcNetworkScore(dag));
		System.out.println("Learning time:\t" + time + " ms");
		System.out.println("Resulting graph:");
		hc.printGraph();
	}
	
	/**
	 * Prints each variable followed by its parents in brackets; a lookup failure prints a stack
	 * trace and continues with the next variable.
	 */
	private void printGraph() {
		System.out.println("Network structure (nodes followed by parents)");
		for (CategoricalVariable v: variables) {
			try {
				String s = v.getName() + " [ ";
				for (CategoricalVariable v2: graph.getParents(v)) {	
					s += v2.getName() + " ";
				}
				System.out.println(s + "]");
			} catch (IllegalNonExistentVertexException e) {
				e.printStackTrace();
			}
		}
	}

	public int getMaxParents() {
		return maxParents;
	}

	public void setMaxParents(int maxParents) {
		this.maxParents = maxParents;
	}

	public double getNetworkScore() {
		return networkScore;
	}

	@Override
	public long getRealComputationsMade() {
		// Reads the counter from the metric, so a metric must have been built by setDataInstances.
		return metric.getNumRealCalls();
	}

	@Override
	public long getTotalComputationsMade() {
		return metric.getNumTotalCalls();
	}

	@Override
	public double getFinalScore() {
		// Same value as getNetworkScore: NaN before learn, otherwise the score reached when the
		// search stopped.
		return networkScore;
	}
}
