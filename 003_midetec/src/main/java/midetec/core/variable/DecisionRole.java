package midetec.core.variable;

import java.io.Serializable;

/**
 * Implements the Decision role for a variable.
 *
 * It is used in the case of Influence Diagrams.
 *
 * The Decision role is singleton.
 */
public class DecisionRole implements Role, Serializable {

	private static final long serialVersionUID = -8249407921573073350L;

	/**
	 * Single instance of the Decision role.
	 */
    private static DecisionRole instance = null;

    /**
     * Private constructor.
     */
    private DecisionRole() {};

    /**
     * Get single instance of the class.
     *
     * @return single instance
     */
    public static DecisionRole getInstance() {
        // Created lazily on first request, and the same instance is returned afterwards.
        if (instance == null) {
            instance = new DecisionRole();
        }
        return instance;
    }

    public String toString() {
        // This fixed text is what Variable.toString prints after "Role:".
        return new String("Decision role");
    }

}
