// Stand-in for the Elvira library, which no registry serves: only the members this project calls.
package elvira;

import elvira.parser.BayesNetParse;
import elvira.parser.ParseException;
import elvira.potential.PotentialTable;

import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * A Bayesian network: nodes, links and one relation for each node.
 */
public class Bnet {

	private NodeList nodeList = new NodeList();
	private LinkList linkList = new LinkList();
	private Vector<Relation> relationList = new Vector<Relation>();

	public Bnet() {
	}

	/**
	 * Reads a network written as .elv text.
	 */
	public Bnet(InputStream input) throws ParseException {
		new BayesNetParse(input).CompilationUnit(this);
	}

	public NodeList getNodeList() {
		return nodeList;
	}

	public void setNodeList(NodeList nodeList) {
		this.nodeList = nodeList;
	}

	public LinkList getLinkList() {
		return linkList;
	}

	public void setLinkList(LinkList linkList) {
		this.linkList = linkList;
	}

	public void setRelationList(Vector relationList) {
		this.relationList = relationList;
	}

	/**
	 * The relation whose first variable is the node, or null.
	 */
	public Relation getRelation(Node node) {
		for (Relation r : relationList)
			if (r.getValues().getVariables().elementAt(0) == node)
				return r;
		return null;
	}

	/**
	 * Writes the network as .elv text.
	 */
	public void saveBnet(FileWriter writer) throws IOException {
		PrintWriter out = new PrintWriter(writer);
		out.println("// Bayesian Network");
		out.println();
		out.println("bnet \"\" {");
		for (int i = 0; i < nodeList.size(); i++) {
			FiniteStates node = (FiniteStates) nodeList.elementAt(i);
			out.println();
			out.println("node " + node.getName() + "(finite-states) {");
			out.println("kind-of-node = chance;");
			out.println("type-of-variable = finite-states;");
			out.println("num-states = " + node.getNumStates() + ";");
			out.print("states = (");
			for (int s = 0; s < node.getNumStates(); s++)
				out.print("\"" + node.getState(s) + "\"" + (s + 1 < node.getNumStates() ? " " : ""));
			out.println(");");
			out.println("}");
		}
		out.println();
		for (int i = 0; i < linkList.size(); i++)
			out.println("link " + linkList.elementAt(i).getTail().getName() + " "
					+ linkList.elementAt(i).getHead().getName() + ";");
		for (Relation r : relationList) {
			PotentialTable table = r.getValues();
			out.println();
			out.print("relation");
			for (int i = 0; i < table.getVariables().size(); i++)
				out.print(" " + table.getVariables().elementAt(i).getName());
			out.println(" {");
			out.println("kind-of-relation = potential;");
			out.println("deterministic = false;");
			out.print("values = table (");
			for (double v : table.getValues())
				out.print(" " + v);
			out.println(" );");
			out.println("}");
		}
		out.println();
		out.println("}");
		out.flush();
	}
}
