package midetec.learning.metrics;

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
 * A network scores as the sum of its node scores, so each node and parent-set result can be cached
 * and reused.
 */
public abstract class Metric {

  /**
   * The database used by the metric
   */
  protected DataInstances database;

  /**
   * Stores if the implementation uses cache
   */
  private boolean useCache;

  /**
   * For each node, maps a parent set to its score. Lookup uses Set equality, so parent order never
   * matters. This holds because the subclasses sum over all parent configurations whatever order
   * encodes them.
   */
  private Map<CategoricalVariable, Map<Set<CategoricalVariable>, Double>> cache;

  /**
   * Number of total calls to calcNodeScore
   */
  private long numTotalCalls;

  /**
   * Number of calls to calcNodeScore that are in the cache
   */
  private long numCacheCalls;

  public Metric(DataInstances database) throws IncompatibleVariableType {
    this(database, true);
  }

  public Metric(DataInstances database, boolean useCache) throws IncompatibleVariableType {
    this.database = database;
    this.useCache = useCache;
    numTotalCalls = 0;
    numCacheCalls = 0;
    // Variables are checked for being categorical only when caching is on.
    if (useCache) {
      Variable[] variables = database.getHeader().getVariableArray();
      cache = new HashMap<>(variables.length);
      // Create one cache map per variable
      for (Variable variable : variables) {
        if (!(variable instanceof CategoricalVariable)) {
          throw new IncompatibleVariableType("Variable " + variable.getName() + " is not categorical");
        }
        cache.put((CategoricalVariable) variable, new HashMap<Set<CategoricalVariable>, Double>());
      }
    }
  }

  /**
   * Useful for avoiding the use of a set
   */
  protected abstract double calcNodeScoreAux(CategoricalVariable node, CategoricalVariable[] parents);

  public double calcNodeScore(CategoricalVariable node, Set<CategoricalVariable> parents) throws IllegalNonExistentVertexException {
    // The counters are never reset, so they accumulate across every network scored by this
    // instance.
    numTotalCalls++;
    if (useCache) {
      Double cacheValue = cache.get(node).get(parents);
      if (cacheValue != null) {
        numCacheCalls++;
        return cacheValue.doubleValue();
      }
    }
    int i = 0;
    // Array order follows the set's iteration order, and the score does not depend on it.
    CategoricalVariable[] parentsArray = new CategoricalVariable[parents.size()];
    for (CategoricalVariable parent : parents) {
      parentsArray[i++] = parent;
    }
    // Result calculated through aux method
    double score = calcNodeScoreAux(node, parentsArray);
    if (useCache) {
      // The caller's set itself becomes the key, so it must not be changed afterwards or later
      // lookups miss it.
      cache.get(node).put(parents, score);
    }
    return score;
  }

  /**
   * @param graph is a DAG representing the model
   * @return the score for the model
   */
  public double calcNetworkScore(DirectedAcyclicGraph<CategoricalVariable> graph) {
    double score = 0;

    // model is representing the DAG
    // used to find a score
    Set<CategoricalVariable> vertices = graph.getVertices();
    for (CategoricalVariable node : vertices) {
      try {
        // Add the node score of each
        // variable in DAG
        score += calcNodeScore(node, graph.getParents(node));
      } catch (IllegalNonExistentVertexException e) {
        // In theory this can't happen
        throw new RuntimeException(e.toString());
      }
    }
    return score;
  }

  /**
   * @return the numCacheCalls
   */
  public long getNumCacheCalls() {
    return numCacheCalls;
  }

  /**
   * @return the numTotalCalls
   */
  public long getNumTotalCalls() {
    return numTotalCalls;
  }

  /**
   * Calls that actually ran calcNodeScoreAux. This equals the total when caching is off.
   */
  public long getNumRealCalls() {
    return numTotalCalls - numCacheCalls;
  }

}
