// Stand-in for the Elvira library, which no registry serves: only the members this project calls.
package elvira;

import java.util.Vector;

/**
 * An ordered list of links.
 */
public class LinkList {

	private Vector<Link> links = new Vector<Link>();

	public LinkList() {
	}

	public void insertLink(Link link) {
		links.add(link);
	}

	public int size() {
		return links.size();
	}

	public Link elementAt(int i) {
		return links.elementAt(i);
	}
}
