package midetec.core.potential.potentialtree;

/**
 * This class represents a leaf node of a potential tree. In this case, this
 * kind of nodes contains probabilities.
 */
public class PotentialProbabilityNode extends PotentialTreeNode {
    
    /**
     * The probability calculated in the node.
     */
    private double value;

    /**
     * Constructor of the {@code PotentialProbabilityNode} class. It receives
     * the probability or factor of the leaf node.
     * 
     * @param val
     *            The probability to be associated to the leaf node.
     */
    public PotentialProbabilityNode(double val) {
        // No range check is made, so values outside [0, 1], such as unnormalised factors, are
        // accepted.
        value = val;
    }

    /**
     * Getter method of the factor value associated to the current
     * {@code PotentialProbabilityNode}.
     * 
     * @return The value of the factor.
     */
    public double getValue() {
        return value;
    }

    
}
