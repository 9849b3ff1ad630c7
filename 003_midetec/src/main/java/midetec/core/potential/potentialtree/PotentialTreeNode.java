package midetec.core.potential.potentialtree;

/**
 * This class represents an abstract class of a potential tree node. The
 * {@code PotentialTreeNode} can be an internal node (representing a variable)
 * or a leaf node.
 */
public abstract class PotentialTreeNode {
}
