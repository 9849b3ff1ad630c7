package midetec.core.variable;

import java.io.Serializable;

/**
 * Implements the Random role for a variable.
 *
 * It is used in the case of graphical models including a Directed Acyclic Graph (DAG).
 *
 * The Random role is singleton.
 */
public class RandomRole implements Role, Serializable {

	private static final long serialVersionUID = -200557025647145796L;

	/**
	 * Single instance of the Random role.
	 */
    private static RandomRole instance = null;

    /**
     * Private constructor.
     */
    private RandomRole() {};

    /**
     * Get single instance of the class.
     *
     * @return single instance
     */
    public static RandomRole getInstance() {
        // Created lazily on first request, and the same instance is returned afterwards.
        if (instance == null) {
            instance = new RandomRole();
        }
        return instance;
    }

    public String toString() {
        // This fixed text is what Variable.toString prints after "Role:".
        return new String("Random role");
    }
	
}
