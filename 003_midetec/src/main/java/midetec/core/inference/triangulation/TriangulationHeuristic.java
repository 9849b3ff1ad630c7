package midetec.core.inference.triangulation;

import midetec.core.graph.ModifiableGraph;
import midetec.core.pgm.PGModel;
import midetec.core.variable.Variable;

/**
 * Abstract class to determine the order in which variables must be eliminated
 */
public abstract class TriangulationHeuristic<V extends Variable> {

    /**
     * Reference to the model
     */
    protected PGModel<V, ? extends ModifiableGraph<V>> model;
    
    /**
     * Constructor
     * @param model the model
     */
    public TriangulationHeuristic(PGModel<V, ? extends ModifiableGraph<V>> model) {
        // The model is stored as given, not copied, so later changes to it are visible to
        // subclasses.
        this.model = model;
    }
    
    /**
     * Returns the next variable that should be eliminated
     * @return the next variable to be eliminated
     */
    public abstract V nextToRemove();
}
