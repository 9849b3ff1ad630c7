/*
 * Learns a directed acyclic graph over the categorical columns of a dataset by greedy hill
 * climbing, scoring each node on its own with a BIC or BDeu metric. setDataInstances builds the
 * variables, the graph, the metric and the threshold trunc. learn then calls init, which scores
 * every node and fills a table of per-arc score changes, and repeats findBestChange and
 * performChange until no move gains more than trunc. nodeScores, changeScores and networkScore
 * stay in step because performChange adds the stored deltas and then recomputes only the columns
 * of nodes whose parent sets changed. Data must be set before learn is called.
 */
package CHC;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import metrics.BDeuMetric;
import metrics.BICMetric;
import metrics.Metric;

import midetec.core.database.DataHeader;
import midetec.core.database.DataInstances;
import midetec.core.database.exceptions.IncompatibleVariableType;
import midetec.core.graph.DirectedEdge;
import midetec.core.graph.ModifiableDirectedAcyclicGraph;
import midetec.core.graph.SimpleDirectedAcyclicGraph;
import midetec.core.graph.exceptions.IllegalNonExistentVertexException;
import midetec.core.variable.CategoricalVariable;
import midetec.core.variable.Variable;

public class HC
		extends ScoreSearchStructuralLearning<CategoricalVariable, ModifiableDirectedAcyclicGraph<CategoricalVariable>> {

	/**
	 * Codes for the first slot of a change array {code, tail, head} built by findBestChange and
	 * read by performChange.
	 */
	private static final int ADDITION = 0;
	private static final int DELETION = 1;
	private static final int REVERSAL = 2;

	private boolean useArcReversal = true;
	/**
	 * -1 means no limit; any other value caps the parents of the head for additions and of the
	 * tail for reversals.
	 */
	private int maxParents = -1;

	private DataInstances dataInstances;
	private int metricType = METRIC_BDeu;
	private Metric metric;
	/**
	 * Sum of nodeScores, kept current by adding each applied move's gain; NaN until learn runs.
	 */
	private double networkScore;

	private int numNodes;
	private CategoricalVariable[] variables;
	private SimpleDirectedAcyclicGraph<CategoricalVariable> graph;
	private double[] nodeScores;
	/**
	 * changeScores[i][j] is how much node j's score would change if arc i->j were toggled: removed
	 * when it exists, added when it does not. The diagonal is never written and stays 0.
	 */
	private double[][] changeScores;
	
	/**
	 * When true, the search prints the starting score and each applied move with the network score
	 * before it and the metric's real-call count.
	 */
	boolean debug = false;

	public HC() {
	}

	public HC(DataInstances dataInstances) throws IncompatibleVariableType {
		this();
		setDataInstances(dataInstances);
	}

	@Override
	public void setParams(String[] args) {
	}

	@Override
	public void setDebug(boolean d) {
		debug = d;
	}
	

	// ******************************
	// Search methods
	// ******************************
	
	private long time = 0;
	
	/**
	 * Runs the search on the current graph and returns that same graph object, leaving the elapsed
	 * milliseconds in time. Each pass applies at most one move, and the loop ends on the first
	 * pass that finds none, because performChange ignores null.
	 */
	@Override
	public ModifiableDirectedAcyclicGraph<CategoricalVariable> learn() {
		time = System.currentTimeMillis();
		
		init();

		int[] bestChange = null;
		do {
			bestChange = findBestChange();
			performChange(bestChange);
		} while (bestChange != null);

		time = System.currentTimeMillis() - time;
		
		return graph;
	}

	/**
	 * Scores start from the graph's current parent sets, and a fresh changeScores table is filled
	 * one column per node, so the search reads no values left from an earlier run.
	 */
	private void init() {
		networkScore = 0;
		for (int i = 0; i < numNodes; i++) {
			nodeScores[i] = getScore(i);
			networkScore += nodeScores[i];
		}
		if (debug)
			System.out.println("Score for empty network: " + networkScore);

		changeScores = new double[numNodes][numNodes];

		for (int i = 0; i < numNodes; i++)
			update(i);
	}

	/**
	 * Recomputes column node of changeScores from node's current parents. The parent count is
	 * taken once because the loop does not change the graph. If node already has maxParents
	 * parents, the addition entries in its column keep their earlier values.
	 */
	private void update(int node) {
		int numParents = numParents(node);

		for (int i = 0; i < numNodes; i++) {
			if (node != i) {
				if (existsLink(i, node)) {
					// Deletion delta: node's score without parent i minus its current score.
					changeScores[i][node] = getScoreMinus(node, i) - nodeScores[node];
				} else if (maxParents == -1 || numParents < maxParents) {
					changeScores[i][node] = getScorePlus(node, i) - nodeScores[node];
				}
			}
		}
	}

	/**
	 * Scans every ordered pair for the move with the largest gain, testing deletion, then
	 * reversal, then addition. A reversal must strictly beat the same pair's deletion to replace
	 * it. Cycle and parent-limit checks run only for moves whose gain already beats the best so
	 * far, since && stops early.
	 */
	private int[] findBestChange() {
		int[] bestChange = null;
		// Starting at trunc means only changes gaining more than it are chosen. Strict
		// comparisons keep the first candidate in index order on ties.
		double better = trunc;

		for (int i = 0; i < numNodes; i++) {
			for (int j = 0; j < numNodes; j++) {
				if (i != j) {
					if (existsLink(i, j)) {
						// Deletion
						if (changeScores[i][j] > better) {
							better = changeScores[i][j];
							bestChange = new int[] { DELETION, i, j };
						}
						// Reversal
						if (useArcReversal
								&& changeScores[i][j] + changeScores[j][i] > better
								&& validReverse(i, j)) {
							better = changeScores[i][j] + changeScores[j][i];
							bestChange = new int[] { REVERSAL, i, j };
						}
					}
					// Addition
					if (!existsLink(i, j) && changeScores[i][j] > better
							&& validAdd(i, j)) {
						better = changeScores[i][j];
						bestChange = new int[] { ADDITION, i, j };
					}

				}
			}
		}
		return bestChange;
	}

	/**
	 * The stored deltas are added to nodeScores and networkScore before update runs, because
	 * update overwrites them. For example, adding an arc whose entry is 4.5 raises the head's
	 * score and networkScore by 4.5. Only the head's column is recomputed for an addition or
	 * deletion, as only its parent set changed.
	 */
	private void performChange(int[] change) {
		if (change == null)
			return;

		double changeScore = 0;
		if (change[0] == ADDITION) {
			if (debug)
				System.out.println(variables[change[1]].getName() + "\t--->\t"
						+ variables[change[2]].getName() + "\tScore: "
						+ networkScore + " Stats: "
						+ metric.getNumRealCalls());
			addLink(change[1], change[2]);
			nodeScores[change[2]] += changeScores[change[1]][change[2]];
			changeScore = changeScores[change[1]][change[2]];
			networkScore += changeScore;
			update(change[2]);
		} else if (change[0] == DELETION) {
			if (debug)
				System.out.println(variables[change[1]].getName() + "\t-X->\t"
						+ variables[change[2]].getName() + "\tScore: "
						+ networkScore + " Stats: "
						+ metric.getNumRealCalls());
			removeLink(change[1], change[2]);
			nodeScores[change[2]] += changeScores[change[1]][change[2]];
			changeScore = changeScores[change[1]][change[2]];
			networkScore += changeScore;
			update(change[2]);
		} else { // reversal
			if (debug)
				System.out.println(variables[change[1]].getName() + "\t<--*\t"
						+ variables[change[2]].getName() + "\tScore: "
						+ networkScore + " Stats: "
						+ metric.getNumRealCalls());
			// The head loses the tail as a parent and the tail gains the head, so both scores and
			// both columns change.
			removeLink(change[1], change[2]);
			addLink(change[2], change[1]);
			nodeScores[change[2]] += changeScores[change[1]][change[2]];
			nodeScores[change[1]] += changeScores[change[2]][change[1]];
			changeScore = changeScores[change[1]][change[2]]
					+ changeScores[change[2]][change[1]];
			networkScore += changeScore;
			update(change[1]);
			update(change[2]);
		}
	}

	// ******************************
	// Algorithm parameters
	// ******************************
	@Override
	public String getName() {
		return "HillClimbing";
	}

	@Override
	public String getProperties() {
		return "Hill Climbing algorithm.";
	}

	// ******************************
	// Graph operations
	// ******************************
	private boolean existsLink(int tail, int head) {
		// True when head is among tail's children; vertex errors from the graph are rethrown
		// unchecked.
		try {
			return graph.getChildren(variables[tail]).contains(
					variables[head]);
		} catch (IllegalNonExistentVertexException e) {
			throw new RuntimeException(e.toString());
		}
	}

	/**
	 * Asks the graph whether adding tail->head would close a cycle; makeCycleReversal below asks
	 * the same for reversing that arc.
	 */
	private boolean makeCycle(int tail, int head) {
		try {
			return graph.makesCycle(new DirectedEdge(variables[tail],
					variables[head]));
		} catch (Exception e) {
			throw new RuntimeException(e.toString());
		}
	}

	private boolean makeCycleReversal(int tail, int head) {
		try {
			return graph.makesCycleReversal(new DirectedEdge(variables[tail],
					variables[head]));
		} catch (Exception e) {
			throw new RuntimeException(e.toString());
		}
	}

	/**
	 * Rejects an addition when head already has maxParents parents or the new arc would close a
	 * cycle.
	 */
	private boolean validAdd(int tail, int head) {
		if ((maxParents != -1 && numParents(head) >= maxParents)
				|| makeCycle(tail, head))
			return false;
		return true;
	}

	/**
	 * The tail is the node that gains a parent when the arc flips, so its count is tested against
	 * maxParents.
	 */
	private boolean validReverse(int tail, int head) {
		if ((maxParents != -1 && numParents(tail) >= maxParents)
				|| makeCycleReversal(tail, head))
			return false;
		return true;
	}

	private int numParents(int node) {
		try {
			return graph.getParents(variables[node]).size();
		} catch (IllegalNonExistentVertexException e) {
			throw new RuntimeException(e.toString());
		}
	}

	private void removeLink(int tail, int head) {
		try {
			graph.removeDirectedEdge(new DirectedEdge(variables[tail],
					variables[head]));
		} catch (Exception e) {
			throw new RuntimeException(e.toString());
		}
	}

	private void addLink(int tail, int head) {
		try {
			graph.addDirectedEdge(new DirectedEdge(variables[tail],
					variables[head]));
		} catch (Exception e) {
			throw new RuntimeException(e.toString());
		}
	}

	// ******************************
	// Score operations
	// ******************************
	private double getScore(int nodeIndex) {
		try {
			return metric.calcNodeScore(variables[nodeIndex], graph
					.getParents(variables[nodeIndex]));
		} catch (IllegalNonExistentVertexException e) {
			throw new RuntimeException(e.toString());
		}
	}

	/**
	 * Scores the node over its current parents plus newParent; update uses this for addition
	 * entries.
	 */
	private double getScorePlus(int nodeIndex, int newParent) {
		try {
			Set<CategoricalVariable> parents = graph.getParents(variables[nodeIndex]);
			parents.add(variables[newParent]);
			
			return metric.calcNodeScore(variables[nodeIndex], parents);
		} catch (IllegalNonExistentVertexException e) {
			throw new RuntimeException(e.toString());
		}
	}

	/**
	 * Scores the node over its current parents without oldParent; update uses this for deletion
	 * entries.
	 */
	private double getScoreMinus(int nodeIndex, int oldParent) {
		try {
			Set<CategoricalVariable> parents = graph.getParents(variables[nodeIndex]);
			parents.remove(variables[oldParent]);
			
			return metric.calcNodeScore(variables[nodeIndex], parents);
		} catch (IllegalNonExistentVertexException e) {
			throw new RuntimeException(e.toString());
		}
	}

	// ******************************
	// Data operations
	// ******************************
	@Override
	public DataInstances getDataInstances() {
		return dataInstances;
	}

	/**
	 * Rebuilds all state from the data header: one variable per column in column order, a graph
	 * over them, the metric and trunc. The first non-categorical column throws
	 * IncompatibleVariableType.
	 */
	@Override
	public void setDataInstances(DataInstances dataInstances)
			throws IncompatibleVariableType {
		// The metric follows metricType, and setMetricType replaces it later. Any other metricType
		// leaves metric unchanged, which is null if it was never set.
		this.dataInstances = dataInstances;

		DataHeader dataHeader = dataInstances.getHeader();
		this.numNodes = dataHeader.getNumberOfColumns();

		HashSet<CategoricalVariable> variablesSet = new HashSet<CategoricalVariable>(
				numNodes);
		this.variables = new CategoricalVariable[numNodes];

		// trunc grows with columns and rows: 10 columns and 1000 rows give 10 * 1000 * 0.00001 =
		// 0.1, so moves gaining 0.1 or less end the search.
		trunc = numNodes * this.dataInstances.size() * 0.00001;
		
		Variable[] headerVariables = dataHeader.getVariableArray();
		for (int i = 0; i < numNodes; i++) {
			if (!(headerVariables[i] instanceof CategoricalVariable)) {
				throw new IncompatibleVariableType("Variable " + headerVariables[i].getName()
						+ " is not categorical");
			}
			this.variables[i] = (CategoricalVariable) headerVariables[i];
			variablesSet.add((CategoricalVariable) headerVariables[i]);
		}
		graph = new SimpleDirectedAcyclicGraph<CategoricalVariable>(variablesSet);

		// 0 selects BIC, 1 selects BDeu
		setMetricType(metricType);
		// NaN marks scores not yet computed, so getFinalScore returns NaN until learn has run.
		networkScore = Double.NaN;
		nodeScores = new double[numNodes];
		Arrays.fill(nodeScores, Double.NaN);
	}
	
	// ******************************
	// Getters/Setters
	// ******************************
	public boolean isUseArcReversal() {
		return useArcReversal;
	}

	public void setUseArcReversal(boolean useArcReversal) {
		this.useArcReversal = useArcReversal;
	}

	public int getMetricType() {
		return metricType;
	}

	/**
	 * The choice is stored even without data, so a later setDataInstances applies it.
	 */
	public void setMetricType(int metricType) throws IncompatibleVariableType {
		this.metricType = metricType;
		// Data already set gets the chosen metric now.
		if (dataInstances != null && metricType == METRIC_BIC) {
			metric = new BICMetric(dataInstances);
		} else if (dataInstances != null && metricType == METRIC_BDeu) {
			metric = new BDeuMetric(dataInstances);
		}
	}

	public int getMaxParents() {
		return maxParents;
	}

	/**
	 * Read by update, validAdd and validReverse during the next learn; -1 turns the limit off.
	 */
	public void setMaxParents(int maxParents) {
		this.maxParents = maxParents;
	}

	@Override
	public double getFinalScore() {
		return networkScore;
	}

	/**
	 * Both counters come from the current metric, which setMetricType and setDataInstances
	 * replace.
	 */
	@Override
	public long getRealComputationsMade() {
		return metric.getNumRealCalls();
	}

	@Override
	public long getTotalComputationsMade() {
		return metric.getNumTotalCalls();
	}

}
