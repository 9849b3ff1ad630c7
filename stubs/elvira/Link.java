// Stand-in for the Elvira library, which no registry serves: only the members this project calls.
package elvira;

/**
 * A link from a tail node to a head node.
 */
public class Link {

	private Node tail;
	private Node head;
	private boolean directed;

	public Link() {
	}

	public Node getTail() {
		return tail;
	}

	public void setTail(Node tail) {
		this.tail = tail;
	}

	public Node getHead() {
		return head;
	}

	public void setHead(Node head) {
		this.head = head;
	}

	public void setDirected(boolean directed) {
		this.directed = directed;
	}
}
