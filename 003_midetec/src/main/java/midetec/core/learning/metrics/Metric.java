package midetec.core.learning.metrics;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import midetec.core.database.DataInstances;
import midetec.core.database.exceptions.IncompatibleVariableType;
import midetec.core.graph.DirectedAcyclicGraph;
import midetec.core.graph.exceptions.IllegalNonExistentVertexException;
import midetec.core.variable.CategoricalVariable;
import midetec.core.variable.Variable;

/**
 * The abstract class Metric defines the interface of any Bayesian network
 * quality measure. The metric supports caching, to save redundant calculations,
 * which is particularly useful for calculation of DAG-wide scores, where
 * expensive calculations are often repeated for each DAG.
 */
public abstract class Metric {

    protected DataInstances database;
    private boolean useCache;
    private Map<Key, Double> cache;

    /**
     * Number of total calls to the calcNodeScore function
     */
    private long numTotalCalls;

    /**
     * Number of calls to the calcNodeScore function that have been resolved
     * through the cache
     */
    private long numCacheCalls;

    public Metric(DataInstances database) throws IncompatibleVariableType {
        this(database, true);
    }

    public Metric(DataInstances database, boolean useCache)
            throws IncompatibleVariableType {
        this.database = database;
        this.useCache = useCache;

        numTotalCalls = 0;
        numCacheCalls = 0;

        // Variable types are checked only when the cache is enabled. With it disabled the
        // constructor accepts any header.
        if (useCache) {
            // Init the cache
            Variable[] variables = database.getHeader().getVariableArray();
            // The capacity is only a sizing hint. The map grows with every distinct node and
            // parent set scored, and no entry is ever removed.
            this.cache = new HashMap<Key, Double>(variables.length);

            // Check variable types
            for (Variable variable : variables) {
                if (!(variable instanceof CategoricalVariable)) {
                    throw new IncompatibleVariableType("Variable "
                            + variable.getName() + " is not categorical");
                }
            }
        }

    }

    /**
     * Main calculations for the quality of the node
     * 
     * @param node
     *            node to be scored
     * @param parents
     *            parents of the given node
     */
    protected abstract double calcNodeScoreAux(CategoricalVariable node,
            CategoricalVariable[] parents);

    /**
     * Cache key made of a node and its set of parents
     */
    private class Key {
        /**
         * The key holds the caller's set as given. Changing that set after its score is cached
         * changes the key's hash, so the entry may not be found again.
         */
        CategoricalVariable node;
        Set<CategoricalVariable> parents;

        Key(CategoricalVariable node, Set<CategoricalVariable> parents) {
            this.node = node;
            this.parents = parents;
        }

        /**
         * Parents are compared as sets, so the same parents in any order share one entry. hashCode
         * combines the same two fields to stay consistent with this.
         */
        @Override
        public boolean equals(Object other) {
            if (!(other instanceof Key)) {
                return false;
            } else {
                if (!(node.equals(((Key) other).node)
                        && parents.equals(((Key) other).parents))) {
                    return false;
                }
            }

            return true;
        }

        @Override
        public int hashCode() {
            int result = 17;

            result = 31 * result + node.hashCode();
            result = 31 * result + parents.hashCode();

            return result;
        }
    }

    /**
     * Calculate the quality of the node, using the cache if enabled.
     * 
     * @param node
     *            the node to be scored
     * @param parents
     *            the parents of the given node
     */
    public double calcNodeScore(CategoricalVariable node,
            Set<CategoricalVariable> parents)
            throws IllegalNonExistentVertexException {
        numTotalCalls++;

        if (useCache) {
            // Stored scores are never null, so null here means this pair has not been scored yet.
            Double c = cache.get(new Key(node, parents));
            // Check if we have an entry in the cache for this node and parent
            if (c != null) {
                // yes, we have an entry
                numCacheCalls++;
                return c;
            }
        }

        int i = 0;
        // The array follows the set's iteration order. That order only permutes the CPT rows that
        // the subclasses sum over, so one cached score serves any order.
        CategoricalVariable[] parentsArray = new CategoricalVariable[parents
                .size()];
        for (CategoricalVariable parent : parents) {
            parentsArray[i++] = parent;
        }

        double score = calcNodeScoreAux(node, parentsArray);

        if (useCache) {
            // add the score to the cache
            cache.put(new Key(node, parents), new Double(score));
        }

        return score;
    }

    /**
     * 
     * @param graph
     *            DAG to calculate quality of
     * @return the quality of the Bayesian network based on the metric
     */
    public double calcNetworkScore(DirectedAcyclicGraph<CategoricalVariable> graph) {
        double score = 0.0;

        Set<CategoricalVariable> vertices = graph.getVertices();
        // The network score is the sum of node scores. This is what lets each node's score be
        // cached and reused across DAGs that share a node and parent set.
        for (CategoricalVariable node : vertices) {
            // update network score
            try {
                score += calcNodeScore(node, graph.getParents(node));
            } catch (IllegalNonExistentVertexException e) {
                // The checked exception becomes unchecked. Only its text is kept, not the cause.
                throw new RuntimeException(e.toString());
            }
        }
        return score;
    }

    public long getNumCacheCalls() {
        return numCacheCalls;
    }

    public long getNumTotalCalls() {
        return numTotalCalls;
    }

    /**
     * Calls that actually ran calcNodeScoreAux.
     */
    public long getNumRealCalls() {
        return numTotalCalls - numCacheCalls;
    }

}
