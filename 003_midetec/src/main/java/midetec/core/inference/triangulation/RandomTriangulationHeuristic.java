package midetec.core.inference.triangulation;

import java.util.HashMap;
import java.util.Random;
import java.util.Set;

import midetec.core.graph.ModifiableGraph;
import midetec.core.pgm.PGModel;
import midetec.core.variable.Variable;

/**
 * Heuristic that returns random variables, without repetition. For computing
 * efficiency, instead of removing the variables when they are required, an array is used
 * to keep track of the already returned ones.
 *
 */
public class RandomTriangulationHeuristic<V extends Variable> extends TriangulationHeuristic<V> {

    /**
     * Indices 0..n-1 follow the vertex set's iteration order at construction. Vertices added later
     * are never returned.
     */
    private HashMap<Integer, V> variables;	
    private boolean[] removed;
    private Random generator;

    public RandomTriangulationHeuristic(PGModel<V, ? extends ModifiableGraph<V>> model) {
        super(model);
        Set<V> modelVertices = model.getGraph().getVertices();
        variables = new HashMap<Integer, V>();
        int i = 0;
        for (V variable : modelVertices)
            variables.put(i++, variable);
        removed = new boolean[variables.size()];
        generator = new Random();
    }

    @Override
    public V nextToRemove() {
        V variable = null;
        int index = -1;
        boolean notRemoved = false;
        boolean allRemoved = true;
        // Check if all variables have been eliminated
        for (int i = 0; i < removed.length; i++) {
            if (!removed[i]) {
                allRemoved = false;
                break;
            }
        }
        // Random indices are retried until an unused one is hit. The loop only starts when one
        // exists, so it ends.
        while (!allRemoved && !notRemoved) {
            index = generator.nextInt(variables.size());
            // Check if a variable has already been eliminated
            if (!removed[index]) {
                notRemoved = true;
                removed[index] = true;
                variable = variables.get(index);
                break;
            }
        }
        // Null once every variable has been returned. VariableElimination treats null as the end
        // of elimination.
        return variable;
    }
}
