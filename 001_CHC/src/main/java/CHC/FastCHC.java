/*
 * Learns a directed acyclic graph over the categorical columns of a data set by greedy hill
 * climbing. Each round picks the single arc addition, deletion or reversal with the largest score
 * gain, and the search stops once no gain exceeds the threshold trunc. Per-node metric scores are
 * cached in nodeScores, and changeScores holds the gain of toggling each tail-to-head arc, so
 * after a move only the affected heads are rescored by update. A symmetric forbidden-parents set
 * prunes pairs whose arc lowered the score. The optional L, alpha and P parameters widen which
 * pairs are released after a move, cap how many pruned pairs are kept, and restrict pruning to
 * nodes with few parents. setDataInstances must run before learn, because it builds the variables,
 * the empty graph, the metric and the threshold.
 */
package CHC;

import java.util.ArrayList;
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

/**
 * Each candidate move is an int array {type, tail, head}, where type is one of the three codes
 * below and tail and head are column indices into variables.
 */
public class FastCHC
		extends ScoreSearchStructuralLearning<CategoricalVariable, ModifiableDirectedAcyclicGraph<CategoricalVariable>> {

	private static final int ADDITION = 0;
	private static final int DELETION = 1;
	private static final int REVERSAL = 2;

	/**
	 * When false, findBestChange only proposes additions and deletions.
	 */
	private boolean useArcReversal = true;

	/**
	 * A value of -1 means there is no limit on the number of parents.
	 */
	private int maxParents = -1;

	private DataInstances dataInstances;
	private int metricType = METRIC_BDeu;
	private Metric metric;
	private double networkScore;
	private int numNodes;
	private CategoricalVariable[] variables;
	private SimpleDirectedAcyclicGraph<CategoricalVariable> graph;
	/**
	 * Cached metric score of each node under its current parent set. These are NaN until init
	 * runs.
	 */
	private double[] nodeScores;
	private double[][] changeScores; // First index is tail, second index is head
	/**
	 * Symmetric: whenever b is in forbiddenParents[a], a is also in forbiddenParents[b]. An arc
	 * between a forbidden pair in either direction is neither scored nor proposed.
	 */
	private HashSet<Integer>[] forbiddenParents;
	boolean debug = false;

	/**
	 * Integer.MAX_VALUE during init means every pruned pair is recorded with no eviction. -1 means
	 * scores are not tracked. Any other value caps the length of forbiddenParentsScores.
	 */
	private int fp_list_size = Integer.MAX_VALUE;
	/**
	 * Entries are {score, nodeA, nodeB}, kept in descending score order by insertFPScore, so the
	 * pair whose pruning cost the least sits at index 0 and is evicted first.
	 */
	private ArrayList<double[]> forbiddenParentsScores;

	/**
	 * Each of these three parameters is disabled when it equals -1.
	 */
	private int param_L = -1;
	private double param_alpha = -1;
	private int param_P = -1;

	public FastCHC() {
		super();
		maxParents = -1;
	}

	public FastCHC(DataInstances dataInstances) throws IncompatibleVariableType {
		this();
		setDataInstances(dataInstances);
	}

	/**
	 * Reads -L, -alpha and -P. Any value that fails parsing or validation ends the JVM with status
	 * -1. For example, L=0, alpha=1.5 and P=-2 are all rejected.
	 */
	@Override
	public void setParams(String[] args) {
		try {
			param_L = OptionsManager.getIntValue(args, "-L", -1);
			param_alpha = OptionsManager.getDoubleValue(args, "-alpha", -1);
			param_P = OptionsManager.getIntValue(args, "-P", -1);
		} catch (ArrayIndexOutOfBoundsException e) {
			System.out.println("ERROR: Unable to parse command line paramenters. Please check for errors.");
			System.exit(-1);
		}

		if (param_L <= 0 && param_L != -1) {
			System.out.println("ERROR in FastCHC algorithm. L must be either -1 (disabled) or >0 integer");
			System.exit(-1);
		}

		if ((param_alpha < 0 || param_alpha > 1) && param_alpha != -1) {
			System.out.println("ERROR in FastCHC algorithm. Alpha must be either -1 (disabled) or real in [0,1] interval.");
			System.exit(-1);
		}
		if (param_P < 0 && param_P != -1) {
			System.out.println("ERROR in FastCHC algorithm. P must be either -1 (disabled) or >=0 integer");
			System.exit(-1);
		}

	}

	@Override
	public void setDebug(boolean d) {
		this.debug = d;
	}

	/**
	 * Holds the start time in milliseconds while learn runs, and the elapsed time after it
	 * returns.
	 */
	private long time = 0;

	/**
	 * Climbs until findBestChange returns null. performChange ignores that null, so the last pass
	 * changes nothing and the graph is returned as it stands.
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
	 * Rebuilds the forbidden sets and all cached scores from the current graph. It must run before
	 * the first findBestChange, which reads changeScores and forbiddenParents.
	 */
	private void init() {

		this.networkScore = 0;
		// Set to the maximum so that addFP records and keeps every pair pruned during the first
		// full scoring pass.
		this.fp_list_size = Integer.MAX_VALUE;

		this.forbiddenParents = new HashSet[numNodes];
		for (int i = 0; i < numNodes; i++) {
			forbiddenParents[i] = new HashSet<Integer>();
			nodeScores[i] = getScore(i);
			networkScore += nodeScores[i];
		}

		if (debug) {
			System.out.println("Score for empty network: " + networkScore);
		}

		forbiddenParentsScores = new ArrayList<double[]>();

		changeScores = new double[numNodes][numNodes];
		for (int i = 0; i < numNodes; i++) {
			update(i);
		}

		// The cap is a fraction of the pairs pruned during init. For example, 40 pruned pairs with
		// alpha 0.25 give a cap of 10, and freeFP releases the 30 entries at the front of the
		// list.
		if (this.param_alpha != -1) {
			this.fp_list_size = (int) (this.forbiddenParentsScores.size() * this.param_alpha);
			freeFP();
		} else {
			// After this point addFP still marks pairs as forbidden, but it no longer records
			// their scores.
			this.fp_list_size = -1;
		}

	}

	/**
	 * Recomputes changeScores[i][node] for every other node i, which is the change in node's score
	 * if the arc from i is removed (when present) or added (when absent). Pairs that hurt the
	 * score are pruned along the way.
	 */
	private void update(int node) {
		double diff;
		int numParents = numParents(node);

		for (int i = 0; i < numNodes; i++) {
			if (node == i) {
				continue;
			}
			if (existsLink(i, node)) {  // Link already exists (change = deletion)
				
				diff = getScoreMinus(node, i) - nodeScores[node];
				
				// A positive diff means dropping the arc raises the score. The pair is stored with
				// the negated gain, so every recorded score is negative.
				if (diff > 0 && (param_P == -1 || numParents <= param_P)) { // Prunning condition
					addFP(-diff, i, node);
				}
				changeScores[i][node] = diff; // Store current change

			} else { // Link does not exists (change = addition)

				// When node already has maxParents parents, entries for absent arcs are left
				// untouched. validAdd and validReverse reject those moves before the entries can
				// be used.
				if (maxParents == -1 || (numParents < maxParents)) { // Verify that it does not exceed the maximum parent condition.

					if (forbiddenParents[node].contains(i)) { // Verify that it does not exists in Forbidden Parents list
						// Because this entry is negative infinity, any reversal that would add
						// this arc also sums to negative infinity and can never win.
						changeScores[i][node] = Double.NEGATIVE_INFINITY; // We do not get the score as we know this will not improve the network.
					} else {
						diff = getScorePlus(node, i) - nodeScores[node];

						if (diff < 0 && (param_P == -1 || numParents <= param_P)) { // Prunning condition
							addFP(diff, i, node);
						}
						changeScores[i][node] = diff; // Store current change
					}
				}
			}
		}

	}

	/**
	 * The scan order is i then j, and all comparisons are strict, so on equal gains the earliest
	 * pair wins. For one existing arc, a reversal replaces a deletion only if it gains strictly
	 * more.
	 */
	private int[] findBestChange() {

		int[] bestChange = null;
		double better = trunc;

		for (int i = 0; i < numNodes; i++) {
			for (int j = 0; j < numNodes; j++) {
				if (i == j) {
					continue;
				}
				if (existsLink(i, j)) {
					// The best gain starts at trunc, so only changes gaining more than it are taken.
					// For example, 20 variables and 1000 rows give trunc = 20 * 1000 * 1e-5 = 0.2.
					if (changeScores[i][j] > better) {
						better = changeScores[i][j];
						bestChange = new int[]{DELETION, i, j};
					}

					// A reversal gains the deletion delta at head j plus the addition delta at
					// tail i. The cycle check runs only after the sum has already beaten the
					// current best.
					if (useArcReversal && ((changeScores[i][j] + changeScores[j][i]) > better) && validReverse(i, j)) {
						better = changeScores[i][j] + changeScores[j][i];
						bestChange = new int[]{REVERSAL, i, j};
					}
				} 

				// A forbidden pair is skipped here without reading its score. validAdd, which
				// includes the cycle test, is evaluated last.
				if (!existsLink(i, j) && !forbiddenParents[j].contains(i)) {
					if ((changeScores[i][j] > better) && validAdd(i, j)) {
						better = changeScores[i][j];
						bestChange = new int[]{ADDITION, i, j};
					}
				}
			} // j
		} // i

		return bestChange;
	}

	/**
	 * Each branch reads changeScores for the move before update overwrites those entries.
	 * Reversing the order would add the new node's freshly computed deltas instead of the applied
	 * one.
	 */
	private void performChange(int[] change) {

		if (change == null) {
			return;
		}

		double changeScore = 0d;

		if (change[0] == ADDITION) {
			if (debug) {
				System.out.println(variables[change[1]].getName() + "\t--->\t" + variables[change[2]].getName() + "\tScore: " + networkScore + " Stats: " + metric.getNumRealCalls());
			}

			addLink(change[1], change[2]);
			try {
				// This runs for every addition, even when L is disabled. In that case the
				// expansion loops are skipped and only the direct neighbours of tail and head are
				// released.
				checkForbiddenParents(change[1], change[2]);
			} catch (IllegalNonExistentVertexException ex) {
				throw new RuntimeException(ex.getMessage());
			}

			// Example: a node score of -120.0 with a stored gain of 3.5 becomes -116.5, and
			// networkScore rises by the same 3.5.
			nodeScores[change[2]] += changeScores[change[1]][change[2]];
			changeScore = changeScores[change[1]][change[2]];
			networkScore += changeScore;
			// Because it runs after checkForbiddenParents, pairs released with head are rescored
			// here instead of staying at negative infinity.
			update(change[2]); // Update scores for node change[2]
		} else // end of addition
		if (change[0] == DELETION) {
			if (debug) {
				System.out.println(variables[change[1]].getName() + "\t-X->\t" + variables[change[2]].getName() + "\tScore: " + networkScore + " Stats: " + metric.getNumRealCalls());
			}

			removeLink(change[1], change[2]);
			// Unlike additions, deletions release forbidden pairs only when L is enabled.
			if (param_L != -1) {
				try {
					checkForbiddenParents(change[1], change[2]);
				} catch (IllegalNonExistentVertexException ex) {
					throw new RuntimeException(ex.getMessage());
				}
			}

			nodeScores[change[2]] += changeScores[change[1]][change[2]];
			changeScore = changeScores[change[1]][change[2]];
			networkScore += changeScore;
			update(change[2]); // Update scores for node change[2]
		} else // end of deletion
		{
			if (debug) {
				System.out.println(variables[change[1]].getName() + "\t<--*\t" + variables[change[2]].getName() + "\tScore: " + networkScore + " Stats: " + metric.getNumRealCalls());
			}

			removeLink(change[1], change[2]);
			addLink(change[2], change[1]);
			if (param_L != -1) {
				try {
					checkForbiddenParents(change[1], change[2]);
				} catch (IllegalNonExistentVertexException ex) {
					throw new RuntimeException(ex.getMessage());
				}
			}

			// For example, a deletion gain of 1.5 at j and an addition gain of 0.8 at i raise
			// networkScore by 2.3. Both ends then get new parent sets, so both nodes are rescored.
			nodeScores[change[2]] += changeScores[change[1]][change[2]];
			nodeScores[change[1]] += changeScores[change[2]][change[1]];
			changeScore = changeScores[change[1]][change[2]] + changeScores[change[2]][change[1]];
			networkScore += changeScore;

			update(change[1]);
			update(change[2]);
		} // end of reversal

	}

	/**
	 * Collects the parents and children of tail, then grows both sets with the parents and
	 * children of every member, L-1 more times. For example, L=3 reaches nodes up to three arcs
	 * away. Each node found is released from its forbidden pairing with head, and the same steps
	 * are then repeated around head against tail.
	 */
	private void checkForbiddenParents(int tail, int head) throws IllegalNonExistentVertexException {

		Set<CategoricalVariable> parents = graph.getParents(variables[tail]);
		Set<CategoricalVariable> children = graph.getChildren(variables[tail]);
		Set<CategoricalVariable> parentsAux, childrenAux;

		// With L equal to -1 or 1, this loop does not run and only the direct neighbours are used.
		for (int i = 2; i <= param_L; i++) {
			parentsAux = new HashSet<CategoricalVariable>();
			childrenAux = new HashSet<CategoricalVariable>();
			for (CategoricalVariable parent : parents) {
				parentsAux.addAll(graph.getParents(parent));
				childrenAux.addAll(graph.getChildren(parent));
			}
			for (CategoricalVariable child : children) {
				parentsAux.addAll(graph.getParents(child));
				childrenAux.addAll(graph.getChildren(child));
			}
			parents.addAll(parentsAux);
			children.addAll(childrenAux);
		}
		// The header's indexOf maps each variable back to the column index used by
		// forbiddenParents. When head itself is in the set, deleteFP returns at once because a
		// node is never paired with itself.
		for (CategoricalVariable parent : parents) {
			deleteFP(dataInstances.getHeader().indexOf(parent), head);
		}
		for (CategoricalVariable child : children) {
			deleteFP(dataInstances.getHeader().indexOf(child), head);
		}

		parents = graph.getParents(variables[head]);
		children = graph.getChildren(variables[head]);

		for (int i = 2; i <= param_L; i++) {
			parentsAux = new HashSet<CategoricalVariable>();
			childrenAux = new HashSet<CategoricalVariable>();
			for (CategoricalVariable parent : parents) {
				parentsAux.addAll(graph.getParents(parent));
				childrenAux.addAll(graph.getChildren(parent));
			}
			for (CategoricalVariable child : children) {
				parentsAux.addAll(graph.getParents(child));
				childrenAux.addAll(graph.getChildren(child));
			}
			parents.addAll(parentsAux);
			children.addAll(childrenAux);
		}

		for (CategoricalVariable parent : parents) {
			deleteFP(dataInstances.getHeader().indexOf(parent), tail);
		}
		for (CategoricalVariable child : children) {
			deleteFP(dataInstances.getHeader().indexOf(child), tail);
		}
	}

	/**
	 * Pairs are marked in both directions. When scores are tracked and the list is already over
	 * the cap, one front entry (the cheapest prune) is released before the new entry is inserted.
	 */
	private void addFP(double diff, int i, int j) {
		forbiddenParents[i].add(j);
		forbiddenParents[j].add(i);
		if (this.fp_list_size > -1) {
			if (this.forbiddenParentsScores.size() > this.fp_list_size) {
				double[] removed = this.forbiddenParentsScores.remove(0);
				forbiddenParents[(int) removed[1]].remove((int) removed[2]);
				forbiddenParents[(int) removed[2]].remove((int) removed[1]);
			}
			insertFPScore(new double[]{diff, j, i});
		}
	}
	
	/**
	 * Inserts before the first entry whose score is not greater than the new one. For example,
	 * inserting -1.0 into [-0.5, -2.0, -7.0] gives [-0.5, -1.0, -2.0, -7.0].
	 */
	private void insertFPScore(double[] fp) {
		for (int i = 0; i < forbiddenParentsScores.size(); i++) {
			if (fp[0] >= forbiddenParentsScores.get(i)[0]) {
				forbiddenParentsScores.add(i, fp);
				return;
			}
		}
		forbiddenParentsScores.add(fp);
	}

	/**
	 * Releases the pair in both directions, then drops its score entry, if one exists, matching
	 * either node order.
	 */
	private void deleteFP(int i, int j) {
		if (!forbiddenParents[i].contains(j)) {
			return; // i and j are not in the list of forbidden parents. Nothing to delete.
		}
		forbiddenParents[i].remove(j);
		forbiddenParents[j].remove(i);

		// Scores are only tracked when the list size is limited
		if (this.fp_list_size == -1 || this.forbiddenParentsScores.size() <= 0) {
			return;
		}

		// Returning immediately after remove avoids continuing the for-each over a modified list,
		// which would throw ConcurrentModificationException.
		for (double[] fp : forbiddenParentsScores) {
			if ((int) fp[1] == i && (int) fp[2] == j || (int) fp[1] == j && (int) fp[2] == i) {
				forbiddenParentsScores.remove(fp);
				return;
			}
		}
	}

	/**
	 * Trims the score list to the cap by releasing pairs from the front, meaning the ones whose
	 * pruning lost the least score.
	 */
	private void freeFP() {
		// A limit of 0 frees every pair.
		if (this.fp_list_size >= 0) {
			while (this.forbiddenParentsScores.size() > this.fp_list_size) {
				double[] removed = this.forbiddenParentsScores.remove(0);
				forbiddenParents[(int) removed[1]].remove((int) removed[2]);
				forbiddenParents[(int) removed[2]].remove((int) removed[1]);
			}
		}
	}

	/**
	 * Example: L=2 and alpha=0.5 give "FastCHCMod1L=2Mod2A=0.5".
	 */
	@Override
	public String getName() {
		String res = "FastCHC";

		if (this.param_L != -1) {
			res += "Mod1L=" + this.param_L;
		}
		if (this.param_alpha != -1) {
			res += "Mod2A=" + this.param_alpha;
		}
		if (param_P != -1) {
			res += "Mod3P=" + param_P;
		}

		return res;
	}

	/**
	 * Example: with only L=2 set, the result is "FastCHC Algorithm. Mod1: L=2. Mod2: disabled.
	 * Mod3: disabled.".
	 */
	@Override
	public String getProperties() {
		String res = "";
		res += "FastCHC Algorithm.";

		res += " Mod1: ";
		if (this.param_L == -1) {
			res += "disabled.";
		} else {
			res += "L=" + this.param_L + ".";
		}

		res += " Mod2: ";
		if (this.param_alpha == -1) {
			res += "disabled.";
		} else {
			res += "alpha=" + this.param_alpha + ".";
		}

		res += " Mod3: ";
		if (param_P == -1) {
			res += "disabled.";
		} else {
			res += "P=" + param_P + ".";
		}

		return res;
	}

	/**
	 * An arc tail->head exists when head is among tail's children. Graph exceptions here and in
	 * the helpers below are rethrown as unchecked RuntimeException.
	 */
	private boolean existsLink(int tail, int head) {
		try {
			return graph.getChildren(variables[tail]).contains(variables[head]);
		} catch (IllegalNonExistentVertexException ex) {
			throw new RuntimeException(ex.toString());
		}
	}

	private boolean makeCycle(int i, int j) {
		try {
			return graph.makesCycle(new DirectedEdge(variables[i], variables[j]));
		} catch (Exception ex) {
			throw new RuntimeException(ex.toString());
		}
	}

	private boolean makeCycleReversal(int tail, int head) {
		try {
			return graph.makesCycleReversal(new DirectedEdge(variables[tail], variables[head]));
		} catch (Exception ex) {
			throw new RuntimeException(ex.toString());
		}
	}

	/**
	 * Checks whether adding i->j would give j too many parents or close a cycle.
	 */
	private boolean validAdd(int i, int j) {
		if ((maxParents != -1) && numParents(j) >= maxParents) {
			return false;
		}
		if (makeCycle(i, j)) {
			return false;
		}
		return true;
	}

	/**
	 * Reversing tail->head gives tail a new parent, so the parent limit is checked on tail rather
	 * than on head.
	 */
	private boolean validReverse(int tail, int head) {
		if ((maxParents != -1) && numParents(tail) >= maxParents) {
			return false;
		}
		if (makeCycleReversal(tail, head)) {
			return false;
		}
		return true;
	}

	private int numParents(int i) {
		try {
			return graph.getParents(variables[i]).size();
		} catch (IllegalNonExistentVertexException ex) {
			throw new RuntimeException(ex.toString());
		}
	}

	private void removeLink(int i, int j) {
		try {
			graph.removeDirectedEdge(new DirectedEdge(variables[i], variables[j]));
		} catch (Exception ex) {
			throw new RuntimeException(ex.toString());
		}
	}

	private void addLink(int tail, int head) {
		try {
			graph.addDirectedEdge(new DirectedEdge(variables[tail], variables[head]));
		} catch (Exception ex) {
			throw new RuntimeException(ex.toString());
		}
	}

	/**
	 * Scores a node given its current parents in the graph.
	 */
	private double getScore(int var) {
		try {
			return metric.calcNodeScore(variables[var], graph.getParents(variables[var]));
		} catch (IllegalNonExistentVertexException ex) {
			throw new RuntimeException(ex.toString());
		}
	}

	/**
	 * Scores var as if newParent were added to its parents. getScoreMinus does the same with
	 * oldParent removed.
	 */
	private double getScorePlus(int var, int newParent) {
		try {
			Set<CategoricalVariable> parents = graph.getParents(variables[var]);
			parents.add(variables[newParent]);
			return metric.calcNodeScore(variables[var], parents);
		} catch (IllegalNonExistentVertexException ex) {
			throw new RuntimeException(ex.toString());
		}
	}

	private double getScoreMinus(int var, int oldParent) {
		try {
			Set<CategoricalVariable> parents = graph.getParents(variables[var]);
			parents.remove(variables[oldParent]);
			return metric.calcNodeScore(variables[var], parents);
		} catch (IllegalNonExistentVertexException ex) {
			throw new RuntimeException(ex.toString());
		}
	}

	@Override
	public DataInstances getDataInstances() {
		return dataInstances;
	}

	/**
	 * Rejects the data at the first column that is not categorical. On success, it builds an
	 * arc-free graph over all variables and the metric, and resets the scores to NaN until learn
	 * runs.
	 */
	@Override
	public void setDataInstances(DataInstances dataInstances) throws IncompatibleVariableType {
		this.dataInstances = dataInstances;
		DataHeader dataHeader = dataInstances.getHeader();
		numNodes = dataHeader.getNumberOfColumns();
		HashSet<CategoricalVariable> variablesSet = new HashSet<CategoricalVariable>(numNodes);
		variables = new CategoricalVariable[numNodes];
		// The minimum gain a move needs grows with both the column count and the row count. For
		// example, 10 columns and 5000 rows give 0.5.
		trunc = numNodes * this.dataInstances.size() * 1e-5;
		Variable[] headerVariables = dataHeader.getVariableArray();
		for (int i = 0; i < numNodes; i++) {
			if (!(headerVariables[i] instanceof CategoricalVariable)) {
				throw new IncompatibleVariableType("Variable " + headerVariables[i].getName() + " is not categorical");
			} else {
				variables[i] = (CategoricalVariable) headerVariables[i];
				variablesSet.add((CategoricalVariable) headerVariables[i]);
			}
		}
		graph = new SimpleDirectedAcyclicGraph<CategoricalVariable>(variablesSet);
		setMetricType(metricType);
		networkScore = Double.NaN;
		nodeScores = new double[this.numNodes];
		Arrays.fill(nodeScores, Double.NaN);
	}

	public boolean isUseArcReversal() {
		return useArcReversal;
	}

	public void setUseArcReversal(boolean useArcReversal) {
		this.useArcReversal = useArcReversal;
	}

	/**
	 * @return the metricType
	 */
	public int getMetricType() {
		return metricType;
	}

	/**
	 * @param metricType the metricType to set
	 */
	public void setMetricType(int metricType) throws IncompatibleVariableType {
		// Values other than METRIC_BIC and METRIC_BDeu store the type but keep the previous
		// metric. Without data, only the type is stored, and setDataInstances builds the metric
		// later.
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

	public void setMaxParents(int maxParents) {
		this.maxParents = maxParents;
	}

	/**
	 * Returns NaN after setDataInstances until learn has run.
	 */
	@Override
	public double getFinalScore() {
		return networkScore;
	}

	/**
	 * Both counters come straight from the current metric, which is rebuilt whenever the data or
	 * metric type is set.
	 */
	@Override
	public long getRealComputationsMade() {
		return this.metric.getNumRealCalls();
	}

	@Override
	public long getTotalComputationsMade() {
		return this.metric.getNumTotalCalls();
	}

}
