package midetec.core.potential.potentialtree;

import midetec.core.variable.Variable;

/**
 * This class represents an internal node of a potential tree that is labelled
 * by a variable.
 */
public class PotentialInternalCategoricalNode<V extends Variable> extends PotentialTreeNode {

    /**
     * The variable that labels the node.
     */
    private V variable;

    /**
     * Constructor within defined parameter of the PotentialInternalCategoricalNode.
     * 
     * @param var
     *            The variable that label the node.
     */
    public PotentialInternalCategoricalNode(V var) {
        // Stored as given. equals calls variable.equals, so a null variable makes equals throw.
        variable = var;
    }

    /**
     * This method allows to know is the PotentialInternalCategoricalNode is equal to another
     * PotentialInternalCategoricalNode, that is, whether both nodes are labelled by the same variable.
     *
     * @param node
     *            The PotentialInternalCategoricalNode to check if equals this node.
     * @return True if variable equal than var.
     */
    public boolean equals(PotentialInternalCategoricalNode node){
        // Only the labelling variable is compared. This overloads Object.equals rather than
        // overriding it.
        return (variable.equals(node.getVariable()));
    }

    /**
     * Method that obtains the variable that labels the node.
     * 
     * @return The variable that labels the node.
     */
    public V getVariable() {
        return variable;
    }

}
