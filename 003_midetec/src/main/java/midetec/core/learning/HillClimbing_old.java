/*
 * Learns a directed acyclic graph over categorical variables by greedy hill climbing on a per-node
 * score. setDataInstances builds the variable array, the graph and the metric. learn then scores
 * every node, queues every ordered pair of nodes as a candidate arc, and repeats one step: rescore
 * the queued candidates, pick the single best addition, deletion or reversal, and apply it.
 * changeScores caches, for each (parent, child) pair, the change in the child's score from
 * toggling that arc. nodeScores and networkScore are advanced by those cached deltas rather than
 * recomputed, and the search stops when no move gains more than 1e-8.
 */
package midetec.core.learning;

import java.util.ArrayList;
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

public class HillClimbing_old implements StructuralLearningAlgorithm<CategoricalVariable, DirectedAcyclicGraph<CategoricalVariable>> {

    /**
     * Move kinds, stored in slot 0 of a change array laid out as {kind, parent index, child
     * index}.
     */
    private static final int ADDITION = 0;
    private static final int DELETION = 1;
    private static final int REVERSAL = 2;
    /**
     * Selectors accepted by setMetricType; BDEu is the default held in metricType.
     */
    public static final int METRIC_BIC = 0;
    public static final int METRIC_BDEu = 1;
    private DataInstances dataInstances;
    private int metricType = METRIC_BDEu;
    private int numNodes;
    private SimpleDirectedAcyclicGraph<CategoricalVariable> graph;
    private Metric metric;
    private CategoricalVariable[] variables;
    private double networkScore;
    private double[] nodeScores;
    private boolean useArcReversal;
    /**
     * A value of -1 means no limit on parents per node; any other value caps the parent count
     * checked in update and validAdd.
     */
    private int maxParents;
    /**
     * Candidate arcs whose cached score must be recomputed on the next pass of learn; update fills
     * it and learn empties it after each rescoring.
     */
    private ArrayList<int[]> changesList;
    /**
     * changeScores[i][j] is the change in node j's score from toggling arc i to j: the gain from
     * adding the arc when it is absent, or from removing it when it is present.
     */
    private double[][] changeScores;

    /**
     * Arc reversal starts enabled and there is no parent limit; setDataInstances also builds the
     * default BDEu metric.
     */
    public HillClimbing_old(DataInstances dataInstances) throws IncompatibleVariableType {
        setDataInstances(dataInstances);
        useArcReversal = true;
        maxParents = -1;
    }

	private long time = 0;
    @Override
    public DirectedAcyclicGraph<CategoricalVariable> learn() {
        // time holds the start stamp here and the elapsed milliseconds once the loop ends.
        time = System.currentTimeMillis();
        init();
        int[] bestChange = null;
        do {
            //Recalculo los scores de los cambios pendientes
            for (int[] change : changesList)
                if (change[0] == ADDITION) {
                    changeScores[change[1]][change[2]] = getScorePlus(change[2], change[1]) - nodeScores[change[2]];
                } else {
                    changeScores[change[1]][change[2]] = getScoreMinus(change[2], change[1]) - nodeScores[change[2]];
                }

            changesList.clear();
            // findBestChange returns null when no move beats the threshold; performChange ignores
            // null and the loop then ends.
            bestChange = findBestChange();
            performChange(bestChange);
        } while (bestChange != null);
        time = System.currentTimeMillis() - time;
        return graph;
    }

    private void init() {
        networkScore = 0d;
        //Calculo el score de empty
        for (int i = 0; i < numNodes; i++) {
            nodeScores[i] = getScore(i);
            networkScore += nodeScores[i];
        }
        System.out.println("Score for empty network: " + networkScore);
        //Inicializo lista de cambios
        changesList = new ArrayList<int[]>(numNodes * (numNodes - 1));
        changeScores = new double[numNodes][numNodes];
        for (int i = 0; i < numNodes; i++)
            update(i);
    }

    /**
     * Queues every arc into node for rescoring: a deletion where the arc exists, otherwise an
     * addition if the parent limit allows it. The parent count is read once, before the loop.
     */
    private void update(int node) {
        int numParents = numParents(node);
        for (int i = 0; i < numNodes; i++) {
            if (node != i)
                if (existsLink(i, node))
                    changesList.add(new int[]{DELETION, i, node});
                else if (maxParents == -1 || numParents < maxParents)
                    changesList.add(new int[]{ADDITION, i, node});
        }
    }


    /**
     * Returns {kind, i, j} for the move with the largest cached gain, or null if there is none.
     */
    private int[] findBestChange() {
        int[] bestChange = null;
        // A move must gain more than 1e-8 to be taken, so zero gains and tiny rounding gains end
        // the search. Deletions, additions and reversals are scanned in that order, and a later
        // candidate replaces the current best only when it is strictly better.
        double better = 1e-8;
        //Calculo deletion
        for (int i = 0; i < numNodes; i++)
            for (int j = 0; j < numNodes; j++)
                if (existsLink(i,j) && changeScores[i][j] > better) {
                    better = changeScores[i][j];
                    bestChange = new int[]{DELETION, i, j};
                }
        //Calculo adición
        for (int i = 0; i < numNodes; i++)
            for (int j = 0; j < numNodes; j++)
                if (!existsLink(i,j) && changeScores[i][j] > better && validAdd(i,j)) {
                    better = changeScores[i][j];
                    bestChange = new int[]{ADDITION, i, j};
                }
        //Calculo revschange
        for (int i = 0; i < numNodes; i++)
            for (int j = 0; j < numNodes; j++)
                if (useArcReversal && existsLink(i,j) && (changeScores[i][j] + changeScores[j][i] > better) && validReverse(i,j)) {
                    better = changeScores[i][j] + changeScores[j][i];
                    bestChange = new int[]{REVERSAL, i, j};
                }
        return bestChange;
    }

    private void performChange(int[] change) {
        if (change == null)
            return;
        double changeScore = 0;
        if (change[0] == ADDITION) {
            addLink(change[1], change[2]);
            // update only queues the child's arcs and does not rescore them, so changeScores still
            // holds this move's delta when it is read below.
            update(change[2]);
            nodeScores[change[2]] += changeScores[change[1]][change[2]];
            changeScore = changeScores[change[1]][change[2]];
            networkScore += changeScore;
            System.out.println(variables[change[1]].getName() + "\t--->\t" + variables[change[2]].getName() +
                    "\tScore: " + networkScore + " (+" + changeScore + ")");
        } else if (change[0] == DELETION) {
            removeLink(change[1], change[2]);
            update(change[2]);
            nodeScores[change[2]] += changeScores[change[1]][change[2]];
            changeScore = changeScores[change[1]][change[2]];
            networkScore += changeScore;
            System.out.println(variables[change[1]].getName() + "\t-X->\t" + variables[change[2]].getName() +
                    "\tScore: " + networkScore + " (+" + changeScore + ")");
        } else { //REVERSAL
            // j loses parent i, using the deletion delta in [i][j], and i gains parent j, using
            // the addition delta in [j][i]. Both nodes are requeued because both parent sets
            // changed.
            removeLink(change[1], change[2]);
            addLink(change[2], change[1]);
            update(change[1]);
            update(change[2]);
            nodeScores[change[2]] += changeScores[change[1]][change[2]];
            nodeScores[change[1]] += changeScores[change[2]][change[1]];
            changeScore = changeScores[change[1]][change[2]] + changeScores[change[2]][change[1]];
            networkScore += changeScore;
            System.out.println(variables[change[1]].getName() + "\t<--*\t" + variables[change[2]].getName() +
                    "\tScore: " + networkScore + " (+" + changeScore + ")");
        }
    }

    /**
     * True when node i is a parent of node j. Graph exceptions are rethrown unchecked, as in the
     * helpers below.
     */
    private boolean existsLink(int i, int j) {
        try {
            return graph.getChildren(variables[i]).contains(variables[j]);
        } catch (IllegalNonExistentVertexException e) {
            throw new RuntimeException(e.toString());
        }
    }

    private boolean makeCycle(int i, int j) {
        try {
            return graph.makesCycle(new DirectedEdge<CategoricalVariable>(variables[i], variables[j]));
        } catch (Exception e) {
            throw new RuntimeException(e.toString());
        }
    }

    private boolean validAdd(int i, int j) {
        // Parsed as (limit set and j full) or cycle: the arc is refused if j already has
        // maxParents parents or if i to j would close a cycle.
        if ((maxParents != -1) && (numParents(j) >= maxParents) || makeCycle(i, j))
            return false;
        return true;
    }

    private boolean validReverse(int i, int j) {
        // The arc is removed first so that the cycle check for j to i does not count the path
        // through i to j itself. It is put back before returning, leaving the graph's arcs as they
        // were.
        removeLink(i, j);
        boolean result = validAdd(j, i);
        addLink(i, j);
        return result;
    }

    private int numParents(int i) {
        try {
			return graph.getParents(variables[i]).size();
        } catch (IllegalNonExistentVertexException e) {
            throw new RuntimeException(e.toString());
        }
    }

    private void removeLink(int i, int j) {
        try {
            graph.removeDirectedEdge(new DirectedEdge<CategoricalVariable>(variables[i], variables[j]));
        } catch (Exception e) {
            throw new RuntimeException(e.toString());
        }
    }

    private void addLink(int i, int j) {
        try {
            graph.addDirectedEdge(new DirectedEdge<CategoricalVariable>(variables[i], variables[j]));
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

    /**
     * Scores var with newParent added to its current parents. learn subtracts nodeScores from this
     * result, and from getScoreMinus, to get the candidate deltas.
     */
    private double getScorePlus(int var, int newParent) {
        try {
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
        numNodes = dataHeader.getNumberOfColumns();
        HashSet<CategoricalVariable> variablesSet = new HashSet<CategoricalVariable>(numNodes);
        variables = new CategoricalVariable[numNodes];
        Variable[] variableArray = dataHeader.getVariableArray();
        for (int i = 0; i < numNodes; i++) {
            // Every column must be categorical; the first variable that is not aborts with
            // IncompatibleVariableType.
            if (!(variableArray[i] instanceof CategoricalVariable))
                throw new IncompatibleVariableType("Variable " + variableArray[i].getName() + " is not categorical");
            variables[i] = (CategoricalVariable) variableArray[i];
            variablesSet.add((CategoricalVariable) variableArray[i]);
        }

        // The graph is built over the set of all variables; arcs are added later only through
        // addLink.
        graph = new SimpleDirectedAcyclicGraph<CategoricalVariable>(variablesSet);
        // setMetricType builds the metric, here and on later calls. A value other than the two
        // constants leaves the metric unchanged.
        setMetricType(metricType);

        // NaN marks the scores as unset until learn runs init.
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

    /**
     * Rebuilds the metric only when data instances are already set. The selector is stored even
     * when no metric is built.
     */
    public void setMetricType(int metricType) throws IncompatibleVariableType {
        this.metricType = metricType;
        if (dataInstances != null && metricType == METRIC_BIC) {
            metric = new BICMetric(dataInstances);
        } else if (dataInstances != null && metricType == METRIC_BDEu) {
            metric = new BDEuMetric(dataInstances);
        }
    }

    public static void main(String args[]) throws Exception {
        String arffFilename;
        arffFilename = "/home/user/workspace/BNLearner/BBDD/Munin1_s5000_v1.txt.arff";
        DataInstances data = DataInstancesLoader.loadFromFile(arffFilename);
        HillClimbing_old hc = new HillClimbing_old(data);
        // main turns arc reversal off, then prints the metric's call counters, the elapsed
        // milliseconds and the metric's score for the learned graph.
        hc.setUseArcReversal(false);
        DirectedAcyclicGraph<CategoricalVariable> dag = hc.learn();

        System.out.println();
        System.out.println("Real calls:\t"+ hc.metric.getNumRealCalls());
        System.out.println("Cached calls:\t"+ hc.metric.getNumCacheCalls());
        System.out.println("Total calls:\t"+ hc.metric.getNumTotalCalls());
        System.out.println("Time:\t"+hc.time);
        System.out.println("Score:\t"+hc.metric.calcNetworkScore(dag));
        System.out.println("Resulting graph:");
        hc.printGraph();
        
    }
    /**
     * Prints each variable followed by its parents' names in brackets; a failed lookup prints the
     * stack trace and moves on to the next variable.
     */
    private void printGraph() {
    	System.out.println("Network structure (nodes followed by parents)");
    	for(CategoricalVariable v : variables)
    		try {
    			String s = v.getName() + " [ ";
    			for(CategoricalVariable v2: graph.getParents(v))
    				s+= v2.getName() + " ";
    			System.out.println(s + "]");
			} catch (IllegalNonExistentVertexException e) {
				e.printStackTrace();
			}
	}

	public int getMaxParents() {
        return maxParents;
    }

    public void setMaxParents(int maxParents) {
        this.maxParents = maxParents;
    }

	/**
	 * NaN until learn has run; after that it is the sum of the initial node scores and every
	 * applied delta.
	 */
	public double getNetworkScore() {
		return networkScore;
	}
}
