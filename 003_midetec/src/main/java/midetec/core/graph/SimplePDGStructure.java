/*
 * Declares a generic implementation of ProbabilisticDecisionGraphStructure that holds a rootedDAG
 * and a rootedTree field. Every method either has an empty body or returns a fixed null, 0 or
 * false, and none of them reads those fields.
 */
package midetec.core.graph;

import java.util.Set;

public class SimplePDGStructure<V> implements ProbabilisticDecisionGraphStructure<V>{
	private DirectedGraph rootedDAG;
	private Tree rootedTree;
	
	public Set<DirectedLabelledEdge> getEdges(){ return null; };
	public int getNumberOfEdges(){ return 0; };
	public int getNumberOfGraphVertices(){ return 0; };
	public Set<V> getVertices(){ return null; };
	public void addGraphVertex(Object parentVertex, int state){};
	public void addTreeVertex(Object newTreeVertex, Object parentTreeVertex){};
	public Object getGraphSuccessor(Object graphVertex, int state, Object treeSuccessorVertex){return null;};
	public Set getIncomingEdges(Object graphVertex){return null;};
	public Set getOutgoingEdges(Object graphVertex, Object treeSuccessorVertex){return null;};
	public Set getTreeChildren(Object treeVertex){return null;};
	public Object getTreeParent(Object treeVertex){return null;};
	public void setGraphSuccessor(Object newGraphSuccessor, Object parentVertex, int state, Object treeSuccessorVertex){};
	public boolean simpleMerge(Object graphVertex){ return false; };
	public void simpleSplit(Object graphVertex){};
}
