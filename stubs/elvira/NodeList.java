// Stand-in for the Elvira library, which no registry serves: only the members this project calls.
package elvira;

import java.util.Vector;

/**
 * An ordered list of nodes.
 */
public class NodeList {

	private Vector<Node> nodes = new Vector<Node>();

	public NodeList() {
	}

	public void insertNode(Node node) {
		nodes.add(node);
	}

	public int size() {
		return nodes.size();
	}

	public Node elementAt(int i) {
		return nodes.elementAt(i);
	}
}
