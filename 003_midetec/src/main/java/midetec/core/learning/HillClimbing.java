/*
 * Learns a Bayesian network structure over the categorical columns of a data set by greedy hill
 * climbing. setDataInstances must run first, since it builds the variable array, an arc-free graph
 * and the metric. Each round of learn rescores the queued arc changes, picks the single change
 * that raises the score most, applies it, and queues again only the incoming arcs of the nodes it
 * touched. The loop stops when no change beats a small margin. The graph, the nodeScores and
 * changeScores arrays and changesList are shared state that learn, update and performChange keep
 * in step.
 */
package midetec.core.learning;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import midetec.core.database.DataHeader;
import midetec.core.database.DataInstances;
import midetec.core.database.exceptions.IncompatibleVariableType;
import midetec.core.graph.DirectedEdge;
import midetec.core.graph.ModifiableDirectedAcyclicGraph;
import midetec.core.graph.SimpleDirectedAcyclicGraph;
import midetec.core.graph.exceptions.IllegalNonExistentVertexException;
import midetec.core.learning.metrics.BDEuMetric;
import midetec.core.learning.metrics.BICMetric;
import midetec.core.learning.metrics.Metric;
import midetec.core.variable.CategoricalVariable;
import midetec.core.variable.Variable;

public class HillClimbing implements ScoreSearchStructuralLearning<CategoricalVariable, ModifiableDirectedAcyclicGraph<CategoricalVariable>> {
	
	/**
	 * Codes stored at index 0 of each change triple {type, parent index, child index}.
	 */
	private static final int ADDITION = 0, DELETION  = 1, REVERSAL = 2;

	private DataInstances dataInstances;
	/**
	 * 0 selects BIC and 1 selects BDEu, for the data set now or later. Any other value leaves the
	 * metric unset, or unchanged from earlier data.
	 */
	private int metricType = METRIC_BDeu;
	private int numNodes;
	private SimpleDirectedAcyclicGraph<CategoricalVariable> graph;
	private Metric metric;
	private CategoricalVariable[] variables;
	private double networkScore;
	private double[] nodeScores;    
	private boolean useArcReversal = true;
	private int maxParents = -1; // -1 means no limit    
	/**
	 * Triples whose score deltas must be recomputed before the next choice; it holds only changes
	 * touching nodes altered since the last round.
	 */
	private ArrayList<int[]> changesList;
	/**
	 * changeScores[i][j] is the change in node j's score if the arc i->j is toggled: removed if
	 * present, added if absent.
	 */
	private double[][] changeScores; 

	
	public HillClimbing() throws IncompatibleVariableType {
	}

	/**
	 * Constructor
     * @param dataInstances instances to use
     * @throws IncompatibleVariableType
	 */
	public HillClimbing(DataInstances dataInstances) throws IncompatibleVariableType {
		this();
		setDataInstances(dataInstances);
	}

	@Override
	public ModifiableDirectedAcyclicGraph<CategoricalVariable> learn() {
		// Scores each node against its current parents and queues every legal change once, so the
		// first round rescores all pairs.
		init();
		int[] bestChange = null;
		do {
			for (int[] change : changesList) {
				if (change[0] == ADDITION) {
					// The delta is the node's score with the new parent minus its stored score.
					// For example, -97 against -100 gives +3.
					changeScores[change[1]][change[2]] = getScorePlus(change[2], change[1]) - nodeScores[change[2]];
				}
				else {
					changeScores[change[1]][change[2]] = getScoreMinus(change[2], change[1]) - nodeScores[change[2]];
				}
			}
			// Cleared so later rounds rescore only what performChange queues again through update.
			changesList.clear();
			bestChange = findBestChange();
			// A null change is ignored here, and the null also ends the loop.
			performChange(bestChange);
		} while (bestChange != null);
		return graph;
	}


	// Initialize scores and variables
	private void init() {
		networkScore = 0.0;
		for (int i = 0; i < numNodes; i++) {
			nodeScores[i] = getScore(i);
			networkScore += nodeScores[i];
		}
		System.out.println("Score for empty network: " + networkScore);
		// The capacity n(n-1) is the number of ordered pairs of distinct nodes, the most one round
		// of update calls can queue.
		changesList = new ArrayList<int[]>(numNodes * (numNodes - 1));
		changeScores = new double[numNodes][numNodes];
		// add all possible changes to the list
		for (int i = 0; i < numNodes; i++) {
			update(i);
		}    
	}

	
	// check all the possible changes for a node to see whether it can be added to the list
	private void update(int node) {
		// Counted once before the loop, so every addition queued here is checked against the
		// parent set as it stands now.
		int numParents = numParents(node);
		for (int i = 0; i < numNodes; i++) {
			if (node != i) {
				if (existsLink(i,node)) {
					changesList.add(new int[] {DELETION,i,node});
				} else {
					// Additions are not queued when the node is already at the parent limit.
					// validAdd checks the limit again at choice time.
					if (maxParents==-1 || numParents < maxParents) {
						changesList.add(new int[] {ADDITION, i, node});
					}
				}
			}
		}
	}
	
	// search for the best change in all changes in the list
	private int[] findBestChange() {
		int[] bestChange = null;        
		// better starts at 1e-8 and each test adds another 1e-8, so the first winner must gain
		// more than 2e-8. Any later winner must beat the current best by more than 1e-8. Because
		// deletions are scanned first, then additions, then reversals, an earlier kind keeps a
		// near tie.
		double better = 0.00000001;

		for (int i = 0; i < numNodes; i++) {
			for (int j = 0; j < numNodes; j++) {                
				if (existsLink(i, j)) {
					if (changeScores[i][j] > better + 0.00000001) {
						better = changeScores[i][j];
						bestChange = new int[] {DELETION, i, j};
					}
				}
			}
		}
		//now additions
		for (int i = 0; i < numNodes; i++) {
			for (int j = 0; j < numNodes; j++) {                
				if (!existsLink(i, j)) {
					if (changeScores[i][j] > better+0.00000001) {
						// Validity is checked only for candidates that would win, which spares
						// cycle checks for weak additions.
						if (validAdd(i,j)) {
							better = changeScores[i][j];
							bestChange = new int[] {ADDITION, i, j};
						}
					}
				}
			}
		}
		//now reversals
		for (int i = 0; i < numNodes; i++) {
			for (int j = 0; j < numNodes; j++) {                
				if (useArcReversal) {
					if (existsLink(i, j) ) {
						// For an arc A->B, changeScores[A][B] is B's gain from losing A and
						// changeScores[B][A] is A's gain from gaining B. Gains of 0.5 and -0.2
						// give a reversal worth 0.3.
						if (changeScores[i][j] + changeScores[j][i] > better + 0.00000001) {
							if (validReverse(i,j)) {
								better = changeScores[i][j] + changeScores[j][i];
								bestChange = new int[] {REVERSAL, i, j};
							}
						}
					}
				}
			}
		}
		return bestChange;
	}
	

	private void performChange(int[] change) {
		if (change == null) {
			return;
		}              
		double changeScore = 0.0;
		if (change[0] == ADDITION) {
			addLink(change[1],change[2]);                        
			// Requeues the child's incoming arcs, whose deltas depend on its parent set. They are
			// rescored at the top of the next round, after nodeScores below is updated.
			update(change[2]);                        
			// The stored delta becomes the node's new score. A score of -100 with a delta of 3
			// becomes -97, and networkScore rises by the same 3.
			nodeScores[change[2]] += changeScores[change[1]][change[2]];               
			changeScore = changeScores[change[1]][change[2]];
			networkScore += changeScore;
			System.out.println(variables[change[1]].getName() + "\t--->\t" + variables[change[2]].getName()+"\tScore: " + networkScore + " (+" + changeScore + ")" + " Stats: " + metric.getNumRealCalls());
		} else if (change[0] == DELETION) {
			removeLink(change[1], change[2]);
			update(change[2]);
			nodeScores[change[2]] += changeScores[change[1]][change[2]];               
			changeScore = changeScores[change[1]][change[2]];
			networkScore += changeScore;
			System.out.println(variables[change[1]].getName() + "\t-X->\t" + variables[change[2]].getName()+"\tScore: " + networkScore + " (+" + changeScore + ")" + " Stats: " + metric.getNumRealCalls());
		} else {//reversal
			removeLink(change[1], change[2]);
			addLink(change[2], change[1]);
			// Both endpoints change parent sets, so both are requeued.
			update(change[1]);
			update(change[2]);                        
			nodeScores[change[2]] += changeScores[change[1]][change[2]];
			nodeScores[change[1]] += changeScores[change[2]][change[1]];                    
			changeScore = changeScores[change[1]][change[2]] + changeScores[change[2]][change[1]];
			networkScore += changeScore;
			System.out.println(variables[change[1]].getName() + "\t<--*\t" + variables[change[2]].getName()+"\tScore: " + networkScore + " (+" + changeScore + ")" + " Stats: " + metric.getNumRealCalls());
		} 
	}
	
	private boolean existsLink(int i, int j) {
		boolean result;
		try {
			// Checked graph exceptions are rethrown unchecked here and in the helpers below, so
			// learn declares none.
			result = graph.getChildren(variables[i]).contains(variables[j]);
		} catch (IllegalNonExistentVertexException e) {
			throw new RuntimeException(e.toString());
		}
		return result;
	}
	
	private boolean makeCycle(int i, int j){
		boolean result;
		try {
			result = graph.makesCycle(new DirectedEdge<>(variables[i], variables[j]));
		} catch (Exception e) {
			throw new RuntimeException(e.toString());
		}
		return result;
	}	
	
	private boolean makeCycleReversal(int tail, int head){
		try {
			return graph.makesCycleReversal(new DirectedEdge<>(variables[tail], variables[head]));
		} catch (Exception e) {
			throw new RuntimeException(e.toString());
		}
	}
	
	private boolean validAdd(int i, int j){
		if ((maxParents != -1 && numParents(j) >= maxParents) || makeCycle(i, j)) {
			return false;
		}
		return true;
	}
	
	private boolean validReverse(int tail, int head){
		// Reversing tail->head makes head a new parent of tail, so the limit is checked on tail.
		if ((maxParents != -1 && numParents(tail) >= maxParents) || makeCycleReversal(tail, head)) {
			return false;
		}
		return true;
	}	

	private int numParents(int i) {
		int numParents;
		try {
			numParents = graph.getParents(variables[i]).size();
		} catch (IllegalNonExistentVertexException e) {
			throw new RuntimeException(e.toString());
		}
		return numParents;
	}
	
	private void removeLink(int i, int j) {
		try {
			graph.removeDirectedEdge(new DirectedEdge<>(variables[i], variables[j]));
		} catch (Exception e) {
			throw new RuntimeException(e.toString());
		}
	}
	
	private void addLink(int i, int j) {
		try {
			graph.addDirectedEdge(new DirectedEdge<>(variables[i], variables[j]));
		} catch (Exception e) {
			throw new RuntimeException(e.toString());
		}
	}
	
	private double getScore(int var) {
		double score;
		try {      
			// Scores depend only on a node and its parent set, which lets a change be judged per
			// node.
			score = metric.calcNodeScore(variables[var], graph.getParents(variables[var]));
		} catch (IllegalNonExistentVertexException e) {
			throw new RuntimeException(e.toString());
		}
		return score;
	}

	private double getScorePlus(int var, int newParent) {
		double score;
		try {
			// The parent set is changed here only to score it; the graph gets the arc only through
			// addLink.
			Set<CategoricalVariable> parents = graph.getParents(variables[var]);
			parents.add(variables[newParent]);
			score = metric.calcNodeScore(variables[var], parents);
		} catch (IllegalNonExistentVertexException e) {
			throw new RuntimeException(e.toString());
		}            
		return score;
	}

	private double getScoreMinus(int var, int oldParent) {
		double score;
		try {
			Set<CategoricalVariable> parents = graph.getParents(variables[var]);
			parents.remove(variables[oldParent]);
			score = metric.calcNodeScore(variables[var], parents);
		} catch (IllegalNonExistentVertexException e) {
			throw new RuntimeException(e.toString());
		}            
		return score;
	}

	
	/* Getters and setters */
	@Override
	public DataInstances getDataInstances() {
		return dataInstances;
	}
	
	@Override
	public void setDataInstances(DataInstances dataInstances) throws IncompatibleVariableType {
		this.dataInstances = dataInstances;
		DataHeader dataHeader = dataInstances.getHeader();
		// One node per column. The index of a variable in the array is the number used in every
		// change triple.
		numNodes = dataHeader.getNumberOfColumns();
		HashSet<CategoricalVariable> variablesSet = new HashSet<CategoricalVariable>(numNodes);
		variables = new CategoricalVariable[numNodes];
		Variable[] headerVariables = dataHeader.getVariableArray();
		for (int i = 0; i < numNodes; i++) {
			// Every column must be categorical, otherwise the whole data set is rejected.
			if (!(headerVariables[i] instanceof CategoricalVariable)) {
				throw new IncompatibleVariableType("Variable " + headerVariables[i].getName() + " is not categorical");
			}
			variables[i] = (CategoricalVariable) headerVariables[i];
			variablesSet.add((CategoricalVariable) headerVariables[i]);
		}
		// Each new data set starts learning from a graph with no arcs.
		graph = new SimpleDirectedAcyclicGraph<CategoricalVariable>(variablesSet);        

		// Rebuilds the metric for the new data using the current metric type.
		setMetricType(metricType);
		networkScore = Double.NaN;
		nodeScores = new double[numNodes];
		// Scores stay NaN until learn runs init.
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
		// The metric is built only once data is present, so a metric type chosen earlier takes
		// effect in setDataInstances.
		if (dataInstances != null && metricType == METRIC_BIC) {
			metric = new BICMetric(dataInstances);
		} else if (dataInstances != null && metricType == METRIC_BDeu) {
			metric = new BDEuMetric(dataInstances);
		}
	}
	
	private void printGraph() {
		// Prints each node with its parents in brackets, for example "B [ A C ]".
		System.out.println("Network structure (nodes followed by parents)");
		for (CategoricalVariable v : variables) {
			try {
				String s = v.getName() + " [ ";
				for (CategoricalVariable v2 : graph.getParents(v)) {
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
	
	@Override
	public double getFinalScore() {
		return networkScore;
	}
	

	@Override
	public long getRealComputationsMade() {
		// The counts come from the metric, which exists only after data has been set.
		return metric.getNumRealCalls();
	}

	
	@Override
	public long getTotalComputationsMade() {
		return metric.getNumTotalCalls();
	}
}
