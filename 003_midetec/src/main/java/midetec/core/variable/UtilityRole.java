package midetec.core.variable;

import java.io.Serializable;

/**
 * Implements the Utility role for a variable.
 *
 * It is used in the case of Influence Diagrams.
 *
 * The Utility role is singleton.
 */
public class UtilityRole implements Role, Serializable {

	private static final long serialVersionUID = 6049942765731054338L;

	/**
	 * Single instance of the Utility role.
	 */
    private static UtilityRole instance = null;

    /**
     * Private constructor.
     */
    private UtilityRole() {};

    /**
     * Get single instance of the class.
     *
     * @return single instance
     */
    public static UtilityRole getInstance() {
        // Created lazily on first request, and the same instance is returned afterwards.
        if (instance == null) {
            instance = new UtilityRole();
        }
        return instance;
    }

    public String toString() {
        // This fixed text is what Variable.toString prints after "Role:".
        return new String("Utility role");
    }

}
