// Stand-in for the Elvira library, which no registry serves: only the members this project calls.
package elvira;

/**
 * A node of an Elvira network, known by its name.
 */
public abstract class Node {

	String name;

	public String getName() {
		return name;
	}
}
