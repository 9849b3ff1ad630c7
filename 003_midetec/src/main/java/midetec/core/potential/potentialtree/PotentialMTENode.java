package midetec.core.potential.potentialtree;

/**
 * This class represents a leaf node of a potential tree. In this case, this
 * kind of nodes contains MTE densities.
 */
public class PotentialMTENode extends PotentialTreeNode {
    
    /**
     * The MTE density in that leaf node.
     */
    private MTEDensity mte;

    /**
     * Constructor by default of the {@code PotentialMTENode} class. By default,
     * the MTE density used to create the node will be 0.
     */
    public PotentialMTENode() {
        mte = new MTEDensity();
    }

    /**
     * Constructor that creates a {@code PotentialMTENode} whose MTE density is
     * the constant value received.
     * 
     * @param probNode
     *            The value used as independent term of the MTE density.
     */
    public PotentialMTENode(double probNode) {

        mte = new MTEDensity(probNode);

    }

    /**
     * Constructor of the {@code PotentialMTENode} class. It receives the MTE
     * density used for initialitzation of the node.
     * 
     * @param mte
     *            The mixture of truncated exponentials to be attached to the
     *            node.
     */
    public PotentialMTENode(MTEDensity mte) {

        // The density is kept, not copied, so later changes to it through the caller or getMTE
        // affect this node.
        this.mte = mte;

    }

    
    /**
     * This method allows to know is the PotentialMTENode is equal to another PotentialMTENode.
     *
     * @param node
     *            The PotentialMTENode to check if equals this node.
     * @return True if mte equal than node.
     */
    public boolean equals(PotentialMTENode node){
        
        // Compares the two densities term by term in stored order. This overloads Object.equals
        // rather than overriding it.
        return mte.equals(node.mte);
    }  

    /**
     * Method that obtains the mte of this PotentialMTENode.
     * 
     * @return The mte.
     */
    public MTEDensity getMTE() {
        return mte;
    }

}
