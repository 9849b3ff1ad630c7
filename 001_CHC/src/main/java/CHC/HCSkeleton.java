/*
 * Learns a directed acyclic graph over the categorical columns of a dataset by greedy hill
 * climbing with BIC or BDeu node scores, where new arcs may only come from a skeleton matrix read
 * from a file. setParams takes the file path from the -skeleton option and setDataInstances builds
 * the variables, graph, metric and threshold trunc. learn calls init, which reads the skeleton,
 * scores every node and fills a table of per-arc score changes, then repeats findBestChange and
 * performChange until no move gains more than trunc. Arcs outside the skeleton get a change of
 * negative infinity and are also filtered during the search.
 */
package CHC;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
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
import midetec.utils.OptionsManager;

public class HCSkeleton
		extends
		ScoreSearchStructuralLearning<CategoricalVariable, ModifiableDirectedAcyclicGraph<CategoricalVariable>> {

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
	 * when it exists, added when it does not, or negative infinity when the skeleton forbids
	 * adding it.
	 */
	private double[][] changeScores;

	boolean debug = false;
	/**
	 * skeleton[j] holds the column indices allowed as parents of node j, one set per file line in
	 * line order.
	 */
	private HashSet<Integer>[] skeleton;
	/**
	 * Path taken from the -skeleton option in setParams and opened when learn starts.
	 */
	String skeletonFile;

	public HCSkeleton() {
	}

	public HCSkeleton(DataInstances dataInstances) throws IncompatibleVariableType {
		this();
		setDataInstances(dataInstances);
	}

	/**
	 * A parse error or a missing -skeleton option prints a message and ends the whole JVM with
	 * status -1 instead of throwing.
	 */
	@Override
	public void setParams(String[] args) {
		try {
			skeletonFile = OptionsManager.getStringValue(args, "-skeleton", null);
		} catch (ArrayIndexOutOfBoundsException e) {
			System.out.println("ERROR: Unable to parse command line paramenters. Please check for errors.");
			System.exit(-1);
		}

		if (skeletonFile == null) {
			System.out.println("ERROR in HCSkeleton algorithm. Please provide a skeleton file.");
			System.exit(-1);
		}
	}

	@Override
	public void setDebug(boolean d) {
		debug = d;
	}

	// ******************************
	// Search methods
	// ******************************

	private long time = 0;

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

	private void init() {
		// The skeleton is reread on every learn call and must be in place before the update calls
		// below, which consult it for every column.
		skeleton = new HashSet[numNodes];
		readSkeleton();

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

	private void readSkeleton() {
		try (BufferedReader br = new BufferedReader(new FileReader(skeletonFile))) {
			String line;

			int lineNumber = 0;
			while ((line = br.readLine()) != null) {
				// Checked before storing the row, so an extra line never indexes past the skeleton
				// array.
				if (lineNumber >= numNodes) {
					System.out.println("ERROR in HCSkeleton algorithm. Too many lines.");
					System.exit(-1);
				}

				skeleton[lineNumber] = new HashSet<Integer>();

				String[] adj = line.split(" ");
				if (adj.length > numNodes) {
					System.out.println("ERROR in HCSkeleton algorithm. When reading skeleton file line " + (lineNumber + 1));
					System.exit(-1);
				}

				int column = 0;
				for (String value : adj) {
					if (Integer.parseInt(value) == 1) {
						skeleton[lineNumber].add(column);
					}
					column++;
				}

				lineNumber++;
			}
			if (lineNumber < numNodes) {
				System.out.println("ERROR in HCSkeleton algorithm. Not enough lines.");
				System.exit(-1);
			}

		} catch (FileNotFoundException e) {
			System.out.println("ERROR in HCSkeleton algorithm. Skeleton file not found: " + skeletonFile);
			System.exit(-1);
		} catch (IOException e) {
			System.out.println("ERROR in HCSkeleton algorithm. Invalid skeleton file: " + skeletonFile);
			System.exit(-1);
		}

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
					// Deletion delta: node's score without parent i minus its current score;
					// existing arcs are scored whether or not the skeleton allows them.
					changeScores[i][node] = getScoreMinus(node, i) - nodeScores[node];
				} else if (maxParents == -1 || numParents < maxParents) {
					if (!skeleton[node].contains(i)) {
						// Negative infinity never exceeds better, so this arc is never
						// added. A reversal that needs this arc also sums to negative infinity and
						// is never chosen.
						changeScores[i][node] = Double.NEGATIVE_INFINITY;
					} else {
						changeScores[i][node] = getScorePlus(node, i) - nodeScores[node];
					}
				}
			}
		}
	}

	/**
	 * Scans every ordered pair for the move with the largest gain, testing deletion, then
	 * reversal, then addition, and keeps the first on ties since comparisons are strict. A
	 * reversal must strictly beat the same pair's deletion to replace it. Starting from trunc
	 * means only moves gaining more than it are taken. Cycle and parent-limit checks run only for
	 * moves that already beat the best so far, since && stops early.
	 */
	private int[] findBestChange() {
		int[] bestChange = null;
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
						if (useArcReversal && changeScores[i][j] + changeScores[j][i] > better && validReverse(i, j)) {
							better = changeScores[i][j] + changeScores[j][i];
							bestChange = new int[] { REVERSAL, i, j };
						}
					}
					// Addition
					if (!existsLink(i, j) && skeleton[j].contains(i) && changeScores[i][j] > better && validAdd(i, j)) {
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
				System.out.println(variables[change[1]].getName() + "\t--->\t" + variables[change[2]].getName() + "\tScore: "
						+ networkScore + " Stats: " + metric.getNumRealCalls());
			addLink(change[1], change[2]);
			nodeScores[change[2]] += changeScores[change[1]][change[2]];
			changeScore = changeScores[change[1]][change[2]];
			networkScore += changeScore;
			update(change[2]);
		} else if (change[0] == DELETION) {
			if (debug)
				System.out.println(variables[change[1]].getName() + "\t-X->\t" + variables[change[2]].getName() + "\tScore: "
						+ networkScore + " Stats: " + metric.getNumRealCalls());
			removeLink(change[1], change[2]);
			nodeScores[change[2]] += changeScores[change[1]][change[2]];
			changeScore = changeScores[change[1]][change[2]];
			networkScore += changeScore;
			update(change[2]);
		} else { // reversal
			if (debug)
				System.out.println(variables[change[1]].getName() + "\t<--*\t" + variables[change[2]].getName() + "\tScore: "
						+ networkScore + " Stats: " + metric.getNumRealCalls());
			// The head loses the tail as a parent and the tail gains the head, so both scores and
			// both columns change.
			removeLink(change[1], change[2]);
			addLink(change[2], change[1]);
			nodeScores[change[2]] += changeScores[change[1]][change[2]];
			nodeScores[change[1]] += changeScores[change[2]][change[1]];
			changeScore = changeScores[change[1]][change[2]] + changeScores[change[2]][change[1]];
			networkScore += changeScore;
			update(change[1]);
			update(change[2]);
		}

		// In debug mode each applied move ends with a tab-separated line of the metric's real-call
		// count and the new network score.
		if (debug)
			System.out.println(metric.getNumRealCalls() + "\t" + networkScore);
	}

	// ******************************
	// Algorithm parameters
	// ******************************
	@Override
	public String getName() {
		return "HCSkeleton";
	}

	@Override
	public String getProperties() {
		return "Hill Climbing algorithm with restriction.";
	}

	// ******************************
	// Graph operations
	// ******************************
	private boolean existsLink(int tail, int head) {
		// True when head is among tail's children; vertex errors from the graph are rethrown
		// unchecked.
		try {
			return graph.getChildren(variables[tail]).contains(variables[head]);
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
			return graph.makesCycle(new DirectedEdge(variables[tail], variables[head]));
		} catch (Exception e) {
			throw new RuntimeException(e.toString());
		}
	}

	private boolean makeCycleReversal(int tail, int head) {
		try {
			return graph.makesCycleReversal(new DirectedEdge(variables[tail], variables[head]));
		} catch (Exception e) {
			throw new RuntimeException(e.toString());
		}
	}

	/**
	 * Rejects an addition when head already has maxParents parents or the new arc would close a
	 * cycle; the skeleton is checked by the caller.
	 */
	private boolean validAdd(int tail, int head) {
		if ((maxParents != -1 && numParents(head) >= maxParents) || makeCycle(tail, head))
			return false;
		return true;
	}

	/**
	 * The tail is the node that gains a parent when the arc flips, so its count is tested against
	 * maxParents.
	 */
	private boolean validReverse(int tail, int head) {
		if ((maxParents != -1 && numParents(tail) >= maxParents) || makeCycleReversal(tail, head))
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
			graph.removeDirectedEdge(new DirectedEdge(variables[tail], variables[head]));
		} catch (Exception e) {
			throw new RuntimeException(e.toString());
		}
	}

	private void addLink(int tail, int head) {
		try {
			graph.addDirectedEdge(new DirectedEdge(variables[tail], variables[head]));
		} catch (Exception e) {
			throw new RuntimeException(e.toString());
		}
	}

	// ******************************
	// Score operations
	// ******************************
	private double getScore(int nodeIndex) {
		try {
			return metric.calcNodeScore(variables[nodeIndex], graph.getParents(variables[nodeIndex]));
		} catch (IllegalNonExistentVertexException e) {
			throw new RuntimeException(e.toString());
		}
	}

	/**
	 * Scores the node over its current parents plus newParent; update calls this only for arcs the
	 * skeleton allows.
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

	@Override
	public void setDataInstances(DataInstances dataInstances) throws IncompatibleVariableType {
		// The metric follows metricType, and setMetricType replaces it later. Any value other than 0
		// or 1 leaves metric unchanged.
		this.dataInstances = dataInstances;

		DataHeader dataHeader = dataInstances.getHeader();
		this.numNodes = dataHeader.getNumberOfColumns();

		HashSet<CategoricalVariable> variablesSet = new HashSet<CategoricalVariable>(numNodes);
		this.variables = new CategoricalVariable[numNodes];

		// trunc grows with columns and rows: 10 columns and 1000 rows give 10 * 1000 * 0.00001 =
		// 0.1, so moves gaining 0.1 or less end the search.
		trunc = numNodes * this.dataInstances.size() * 0.00001;

		Variable[] headerVariables = dataHeader.getVariableArray();
		for (int i = 0; i < numNodes; i++) {
			if (!(headerVariables[i] instanceof CategoricalVariable)) {
				throw new IncompatibleVariableType("Variable " + headerVariables[i].getName() + " is not categorical");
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
