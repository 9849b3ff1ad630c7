/*
 * Represents a potential as a tree whose leaves hold MTE densities and whose internal nodes split
 * on a categorical variable's states or on a continuous variable's intervals between cut points.
 * The outer class keeps the scope (domainVariables) and the root; the public operations mostly
 * clone and then delegate to recursive methods of the inner PotentialValues class. Those methods
 * build result trees and wrap them in new ContinuousPotentialTree objects. Combination multiplies
 * leaf densities after the two trees' splits are aligned. Marginalization integrates continuous
 * branches over their intervals and adds sibling subtrees. Several recursive methods reuse and
 * overwrite nodes of their inputs, which is why the public entry points clone first.
 */
package midetec.core.potential.potentialtree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import midetec.core.assignment.Assignment;
import midetec.core.assignment.AssignmentFactory;
import midetec.core.assignment.CategoricalAssignment;
import midetec.core.assignment.ContinuousIntervalAssignment;
import midetec.core.assignment.ModifiableAssignment;
import midetec.core.potential.ContinuousPotential;
import midetec.core.potential.Potential;
import midetec.core.variable.CategoricalVariable;
import midetec.core.variable.ContinuousVariable;
import midetec.core.variable.Variable;
import midetec.core.variable.VariableSet;

/**
 * This class represents a potential represented with a tree structure with internal continuous nodes. 
 *
 */
public class ContinuousPotentialTree extends ContinuousPotential implements Cloneable {
 
	/**
	 * Root of the tree; many operations replace it wholesale rather than editing it.
	 */
	private PotentialValues domainValues;

	/**
	 * This class represents each node of the continuous potential tree.
	 * 
	 *
	 */
	private final class PotentialValues implements Potential.PotentialValues<Variable>, Cloneable{
		
		/**
		 * The node kind decides how children are read: one child per state for a categorical
		 * split, one per interval between consecutive cut points for a continuous split, and none
		 * for an MTE leaf as built by these constructors.
		 */
		private PotentialTreeNode node; 
		/**
		 * Children are indexed by state or interval number, so the order of this list carries
		 * meaning.
		 */
		private List<PotentialValues> children;
		
		/**
		 * This method creates an empty potential values that is a MTE node.
		 */
		public PotentialValues(){
			// A leaf holding a default MTEDensity; split constructors below use it as a
			// placeholder child.
			node = new PotentialMTENode();
			children = new ArrayList<PotentialValues>();
		}
		
		/**
		 * This method creates an potential values that contains a MTE node with a constant value.
		 * @param v the constant
		 */
		public PotentialValues(double v){
			node = new PotentialMTENode(v);
			children = new ArrayList<PotentialValues>();
		}
		
		/**
		 * This method creates an potential values that contains a MTE node with a MTE
		 * @param mte the {@link MTEDensity}
		 */
		public PotentialValues(MTEDensity mte){
			node = new PotentialMTENode(mte);
			children = new ArrayList<PotentialValues>();
		}
		
		/**
		 * This method creates an potential values that contains an internal categorical node with
		 * a child for each state of the {@link CategoricalVariable} 
		 * @param v the {@link CategoricalVariable}
		 */
		public PotentialValues(CategoricalVariable v){
			node = new PotentialInternalCategoricalNode<Variable>(v);
			children = new ArrayList<PotentialValues>();
			// Each branch starts as an empty leaf; callers fill it with insertChildIndex, which
			// uses List.set and so relies on the list already having one entry per state.
			int nStates = v.getNumberOfStates();
			for(int i=0;i<nStates;i++){
				children.add(new PotentialValues());
			}
		}
		
		/**
		 * This method creates an potential values that contains an internal continuous node with
		 * a child for each interval induced by the cut points.
		 * @param v the {@link ContinuousVariable}
		 * @param cp a list of cut points
		 */
		public PotentialValues(ContinuousVariable v, ArrayList<Double> cp){
			node = new PotentialInternalContinuousNode(v, cp);
			children = new ArrayList<PotentialValues>();
			// n cut points give n-1 branches; for example, cut points [0, 2, 5] give [0,2] and
			// [2,5].
			int nBranches = cp.size()-1;
			for (int i=0;i<nBranches;i++){
				children.add(new PotentialValues());
			}
		}
		
		/**
		 * Rebuilds internal nodes from their variable and cut points and rebuilds each leaf around
		 * its MTEDensity, recursing through every child.
		 */
		public PotentialValues clone(){
			PotentialValues clone;
			if(!this.isPotentialMTENode()){	
				if (this.isInternalCategoricalNode()) 
					clone = new PotentialValues((CategoricalVariable)((PotentialInternalCategoricalNode<Variable>)this.node).getVariable());
				else
					clone = new PotentialValues(((PotentialInternalContinuousNode)this.node).getVariable(), ((PotentialInternalContinuousNode)this.node).getCutPoints());
				// The new node's children start as placeholder leaves and are replaced one by one
				// with recursive clones.
				for(int i=0;i<clone.children.size();i++){
					clone.children.set(i, this.getChild(i).clone());
				}
			}else{
				clone = new PotentialValues(((PotentialMTENode)this.node).getMTE());
			}
			return clone;
		}
				
		/**
		 * Multiplies this subtree by the second potential. With an internal root here, each branch
		 * is combined recursively with the part of the second tree that applies to it. With only
		 * the second root internal, this leaf is combined with each of its branches. With two
		 * leaves, the densities are multiplied.
		 */
		public Potential<Variable> combineValues(Potential<Variable> pot2Arg){
			PotentialValues potTree1 = this;
			// pot2Arg must be a ContinuousPotentialTree.
			PotentialValues potTree2 = ((ContinuousPotentialTree)pot2Arg).domainValues;
			VariableSet<Variable> varSet = new VariableSet<Variable>();
			ContinuousPotentialTree tree;
			// The second potential projected so that its root shows its split on the first root's
			// continuous variable, if it splits on it at all.
			PotentialValues splitOther = null;
			
			// The first potential has a internal node as root
			if(!potTree1.isPotentialMTENode()){

				// Reads the root's split variable; the same cast is used when the root is a
				// continuous node.
				Variable var = ((PotentialInternalCategoricalNode<Variable>)(potTree1.node)).getVariable();
				varSet.add(var);
				
				tree = new ContinuousPotentialTree(varSet);
				
				// Continuous root: the branches must first be aligned with any split the second
				// tree makes on the same variable.
				if(!this.isInternalCategoricalNode()){
					varSet = potTree2.getVariablesPotentialValues();
					varSet.remove(var);
					
					// The assignment covers every variable of the second tree except var, so
					// projection descends through all their nodes.
					Assignment conf = AssignmentFactory.createAssignment(varSet,null);
					splitOther = ((ContinuousPotentialTree)pot2Arg.projectVariables(conf)).domainValues;
					// Keeps this root's own cut points unless the projected second tree also
					// splits on var, in which case both sets are merged.
					ArrayList<Double> cpAux = ((PotentialInternalContinuousNode)(potTree1.node)).getCutPoints();
					if(!splitOther.isPotentialMTENode())
						cpAux = ((PotentialInternalContinuousNode)(potTree1.node)).combineCutPoints(((PotentialInternalContinuousNode)splitOther.node).getCutPoints());
					
					// A new root over the merged intervals; its placeholder children are filled in
					// the loop below.
					tree.domainValues = new PotentialValues((ContinuousVariable) var, cpAux);
					// var goes back into the set so that the assignments built next also fix var.
					varSet.add(var);
					
					// It is added the potential values of the first potential tree projected with each combined cut point
					for(int i=0;i<tree.domainValues.children.size();i++){
						conf = AssignmentFactory.createAssignment(varSet,null);
						// The midpoint lies strictly inside the merged interval, so it never falls
						// on a shared endpoint. For example, merged cut points [0, 2, 5] give
						// midpoints 1 and 3.5.
						double cpMid = (((PotentialInternalContinuousNode)tree.domainValues.node).getCutPoint(i) + ((PotentialInternalContinuousNode)tree.domainValues.node).getCutPoint(i+1))/2;
						// projectValues treats the stored value as a child index, so getCutPoint
						// and indexOf map the midpoint to a branch of this tree's original root.
						conf.setValue(var, ((PotentialInternalContinuousNode)potTree1.node).indexOf(((PotentialInternalContinuousNode)potTree1.node).getCutPoint(cpMid)));

						tree.domainValues.insertChildIndex(((ContinuousPotentialTree)potTree1.projectValues(conf)).domainValues,i);
					}
				}else{
					// A categorical root is reused as it is, and its children are overwritten
					// below; combinePotential passes in clones so the caller's tree is not
					// changed.
					tree.domainValues = potTree1;
				}
				
				// Each branch is combined with the second potential projected on that branch
				for(int i=0;i<tree.domainValues.children.size();i++){
					Assignment conf = AssignmentFactory.createAssignment(varSet,null);
					if(this.isInternalCategoricalNode())
						conf.setValue(var, i);
					else if(!splitOther.isPotentialMTENode()){
						double cpMid = (((PotentialInternalContinuousNode)tree.domainValues.node).getCutPoint(i) + ((PotentialInternalContinuousNode)tree.domainValues.node).getCutPoint(i+1))/2;
						conf.setValue(var, ((PotentialInternalContinuousNode)splitOther.node).indexOf(((PotentialInternalContinuousNode)splitOther.node).getCutPoint(cpMid)));
					}
					
					// A second potential that does not split on var goes whole into every branch.
					ContinuousPotentialTree auxTree = splitOther != null && splitOther.isPotentialMTENode()
							? ((ContinuousPotentialTree)pot2Arg).clone() : (ContinuousPotentialTree)pot2Arg.projectVariables(conf);
					// Recurses on the matching branch taken from a copy of the tree built so far,
					// so the combination cannot alter the nodes being iterated.
					auxTree = (ContinuousPotentialTree)tree.clone().domainValues.getChild(i).combineValues(auxTree);
					// The scope grows with every variable split on in any combined branch.
					tree.domainVariables = tree.domainVariables.union(auxTree.domainVariables);
					tree.domainValues.insertChildIndex(auxTree.domainValues,i);
				}
				
			}else{
				// The second potential has a internal node as root
				if(!potTree2.isPotentialMTENode()){
					
					Variable var = ((PotentialInternalCategoricalNode<Variable>)(potTree2.node)).getVariable();
					varSet.add(var);
					
					tree = new ContinuousPotentialTree(varSet);
					// The second tree's root is reused and its children are overwritten;
					// combinePotential passes in a clone.
					tree.domainValues = potTree2;
					for(int i=0;i<potTree2.children.size();i++){
						PotentialValues auxPot = potTree2.getChild(i);
						ContinuousPotentialTree auxTree = new ContinuousPotentialTree(varSet);
						auxTree.domainValues = auxPot;
						// Recursion with the same leaf on the left: it ends when the branch is a
						// leaf, or descends further into the branch's splits.
						auxTree = (ContinuousPotentialTree)potTree1.combineValues(auxTree);
						tree.domainVariables = tree.domainVariables.union(auxTree.domainVariables);
				     	tree.domainValues.insertChildIndex(auxTree.domainValues,i);
				    }
					
				// Both potential have MTE terminal nodes	
				}else{
					// Two leaves: the result has an empty scope and holds the product of the two
					// densities.
					tree = new ContinuousPotentialTree(new VariableSet<Variable>());
					
					MTEDensity value1 = ((PotentialMTENode)potTree1.node).getMTE();
					MTEDensity value2 = ((PotentialMTENode)potTree2.node).getMTE();
					
					tree.domainValues = new PotentialValues(value1.mult(value2));
				}
			}
			
			return tree;
		}
		
		/**
		 * Structural equality: same number of children, same node kind, equal nodes, then equal
		 * children compared position by position.
		 */
		public boolean equals(PotentialValues potValues){
			if (children.size()!=potValues.children.size())
				return false;
			else{
				if(this.isPotentialMTENode()){
					if(!potValues.isPotentialMTENode())
						return false;
					else
						if(!((PotentialMTENode)(node)).equals((PotentialMTENode)(potValues.node)))
							return false;
				}else{
					if(this.isInternalCategoricalNode()){
						if(!potValues.isInternalCategoricalNode())
							return false;
						else
							if(!((PotentialInternalCategoricalNode<Variable>)(node)).equals((PotentialInternalCategoricalNode<Variable>)(potValues.node)))
								return false;
					}else{
						if(!potValues.isInternalContinuousNode())
							return false;
						else
							if(!((PotentialInternalContinuousNode)(node)).equals((PotentialInternalContinuousNode)(potValues.node)))
								return false;
					}
					for(int i=0;i<children.size();i++){
						if(!(children.get(i)).equals(potValues.children.get(i)))
							return false;
					}
				}
			}
			return true;
		}
			
		/**
		 * Returns the first branch whose closed range holds the whole interval, or null if none
		 * does. With cut points [0, 2, 5], the interval [2, 5] gives branch 1 and [1, 3] gives
		 * null.
		 */
		public PotentialValues getBranchByInterval(double[] interval){
			ArrayList<Double> cutPoints = ((PotentialInternalContinuousNode)(node)).getCutPoints();
			for(int i=0;i<cutPoints.size()-1;i++){
				if((interval[0] >= cutPoints.get(i) && interval[1] <= cutPoints.get(i+1))){
					return getChild(i);
				}
			}
			return null;
		}
		
		/**
		 * Ranges are closed and searched in order, so a value on a shared cut point goes to the
		 * lower branch. With [0, 2, 5], value 2 gives branch 0, and a value outside [0, 5] gives
		 * null.
		 */
		public PotentialValues getBranchByValue(double value){
			ArrayList<Double> cutPoints = ((PotentialInternalContinuousNode)(node)).getCutPoints();
			for(int i=0;i<cutPoints.size()-1;i++){
				if(value >= cutPoints.get(i) && value <= cutPoints.get(i+1)){
					return getChild(i);
				}
			}
			return null;
		}
		public PotentialValues getChild(int i){
			return children.get(i);
		}
		
		/**
		 * Walks down from this node, using a categorical value as a child index and a continuous
		 * value to pick its interval, and returns the leaf's density without evaluating it.
		 */
		public MTEDensity getMTE(Assignment<Variable> conf){
			if(this.isInternalCategoricalNode()){
				Variable var = ((PotentialInternalCategoricalNode<Variable>)(node)).getVariable();
				return getChild((int)conf.getValue(var)).getMTE(conf);
			}else if(this.isInternalContinuousNode()){
				Variable var = ((PotentialInternalContinuousNode)(node)).getVariable();
				return getBranchByValue(conf.getValue(var)).getMTE(conf);
			}else
				return ((PotentialMTENode)(node)).getMTE();
		}
		
		/**
		 * Counts the leaves below this node; a leaf counts as one.
		 */
		public int getNumberOfLeaves(){
			int size = 0;
			if(this.isPotentialMTENode())
				size = 1;
			else{
				if(this.isInternalCategoricalNode()){
					int numChildren = ((CategoricalVariable)((PotentialInternalCategoricalNode<Variable>)(node)).getVariable()).getNumberOfStates();
					for(int i=0;i<numChildren;i++)
						size += getChild(i).getNumberOfLeaves();
				}else if(this.isInternalContinuousNode()){
					int numChildren = ((PotentialInternalContinuousNode)(node)).getCutPoints().size()-1;
					for(int i=0;i<numChildren;i++)
						size += getBranchByValue(((PotentialInternalContinuousNode)(node)).getCutPoint(i+1)).getNumberOfLeaves();	
				}
			}
			return size;
		}
	
		/**
		 * Follows the same path as getMTE, then evaluates the leaf density at conf.
		 */
		public double getValue(Assignment<Variable> conf){
			if(this.isInternalCategoricalNode()){
				Variable var = ((PotentialInternalCategoricalNode<Variable>)(node)).getVariable();
				return getChild((int)conf.getValue(var)).getValue(conf);
			}else if(this.isInternalContinuousNode()){
				Variable var = ((PotentialInternalContinuousNode)(node)).getVariable();
				return getBranchByValue(conf.getValue(var)).getValue(conf);
			}else
				return ((PotentialMTENode)(node)).getMTE().evaluate(conf);
		}
		
		/**
		 * Collects the variable of every internal node below this one; leaves add nothing.
		 */
		public VariableSet<Variable> getVariablesPotentialValues(){
			VariableSet<Variable> varSet = new VariableSet<Variable>();
			PotentialValues tree = this;
			if (this.isInternalCategoricalNode()){
				Variable var = ((PotentialInternalCategoricalNode<Variable>)(node)).getVariable();
				varSet.add(var);
				
				// The number of children read here comes from the variable's states rather than
				// from the children list.
				int nChildren = ((CategoricalVariable)var).getNumberOfStates();
				for(int i=0;i<nChildren;i++){
					tree = getChild(i);
					varSet = varSet.union(tree.getVariablesPotentialValues());
				}
			}else if (this.isInternalContinuousNode()){
				Variable var = ((PotentialInternalContinuousNode)(node)).getVariable();
				varSet.add(var);
				
				int nChildren = ((PotentialInternalContinuousNode)(node)).getCutPoints().size()-1;
				for (int i=0;i<nChildren;i++){
					tree = getChild(i);
					varSet = varSet.union(tree.getVariablesPotentialValues());
				}
			}
			return varSet;
		}
		
		public void insertChild(PotentialValues tree){
			children.add(tree);
		}
		
		/**
		 * Replaces an existing child; the index must already exist in the list.
		 */
		public void insertChildIndex(PotentialValues tree, int index){
			children.set(index, tree);
		}
	
		public boolean isInternalCategoricalNode(){		
			// Node kinds are told apart by simple class name, so each node matches exactly one of
			// these three tests.
			return PotentialInternalCategoricalNode.class.getSimpleName().equals(node.getClass().getSimpleName());
		}
	
		public boolean isInternalContinuousNode(){		
			return PotentialInternalContinuousNode.class.getSimpleName().equals(node.getClass().getSimpleName());
		}
		
		public boolean isPotentialMTENode(){		
			return PotentialMTENode.class.getSimpleName().equals(node.getClass().getSimpleName());
		}
	
		/**
		 * Replaces every leaf below this node with its density integrated over var from x1 to x2;
		 * internal nodes stay as they are.
		 */
		public void integratePotentialValues(ContinuousVariable var, double x1, double x2){
			if(!isPotentialMTENode()){
				for(int i=0;i<children.size();i++){
					children.get(i).integratePotentialValues(var, x1, x2);
				}
			}else{
				node = new PotentialMTENode(((PotentialMTENode)(node)).getMTE().integral(var, x1, x2));
			}
				
		}
		
		public void normalizePotentialValues(){
			// The sum is taken on a clone because sumMTEDensities integrates leaves in place.
			MTEDensity sumPotentialValues = clone().sumMTEDensities();
			
			normalize(sumPotentialValues);
		}
			
		/**
		 * Divides every leaf below this node by the independent term of mtedSum.
		 */
		public void normalize(MTEDensity mtedSum){
			if (!this.isPotentialMTENode()){
				int size;
				
				if(this.isInternalCategoricalNode())
					size = ((CategoricalVariable)(((PotentialInternalCategoricalNode<Variable>)(node)).getVariable())).getNumberOfStates();
				else
					size = ((PotentialInternalContinuousNode)(node)).getCutPoints().size()-1;
				
				for(int i=0;i<size;i++){
					getChild(i).normalize(mtedSum);
				}
			}else{
				MTEDensity mted = ((PotentialMTENode)(node)).getMTE();
				
				// If the sum has a positive independent term or any factors, each leaf is divided
				// by that term; with a term of 4 and no factors, every leaf becomes a quarter of
				// itself. Otherwise each leaf is replaced by a default MTEDensity.
				if(mtedSum.getIndependentTerm() > 0 || mtedSum.getFactors().size() > 0)
					mted = mted.div(mtedSum.getIndependentTerm());
				else
					mted = new MTEDensity();
			
				node = new PotentialMTENode(mted);
			}
		}
		
		/**
		 * Restricts the subtree to conf. Nodes whose variable is in conf are replaced by the
		 * chosen child. Other nodes are kept with their children projected. The result's scope
		 * holds the variables of the nodes kept.
		 */
		public Potential<Variable> projectValues(Assignment<Variable> conf){
			
			if (this.isPotentialMTENode()){     //Project the MTE node
				ContinuousPotentialTree tree = new ContinuousPotentialTree(new VariableSet<Variable>());
				// The leaf is reused rather than copied, which is why projectVariables clones
				// first.
				tree.domainValues = this;
				return tree;
			}else{
				Variable var = ((PotentialInternalCategoricalNode<Variable>)(this.node)).getVariable();
				ContinuousPotentialTree tree;
				
				if(!conf.contains(var)){    //Project the root and children that are not in the configuration
					VariableSet<Variable> varSet = new VariableSet<Variable>();
					varSet.add(var);
					tree = new ContinuousPotentialTree(varSet);
					// This node is kept and its children are overwritten with their projections.
					tree.domainValues = this;
					
					for(int i=0;i<this.children.size();i++){
						ContinuousPotentialTree auxTree = (ContinuousPotentialTree)(this.getChild(i)).projectValues(conf);
						tree.domainVariables = tree.domainVariables.union(auxTree.domainVariables);
						tree.domainValues.insertChildIndex(auxTree.domainValues,i);
					}
					return tree;
			
				}else{    //Project the children, as we only leave the subtree of the variable
					// The value is cast to an int and used as a child index for either kind of
					// split.
					tree = (ContinuousPotentialTree)(this.getChild((int)conf.getValue(var))).projectValues(conf);
					return tree;
				}
			}
		}
		
		public void setValueByAssignment(Assignment<Variable> conf, double value){ }
		
		/**
		 * Counts every node, internal nodes and leaves alike; a categorical root with three leaf
		 * children gives 4.
		 */
		public int size(){
			int size = 1;
			if (this.children.size() == 0)
				return size;
			else{
				for(int i=0;i<children.size();i++)
					size += getChild(i).size();
				return size;
			}
		}
		
		/**
		 * This method sets the leaf defined by the configuration of categorical 
		 * and continuous values to a MTE density. 
		 * @param categoricalConf the configuration of the categorical variables
		 * @param intervalConf the intervals of the continuous variables
		 * @param mte the new MTE density
		 */
		public void setMTEByAssignment(Assignment<CategoricalVariable> categoricalConf, ContinuousIntervalAssignment intervalConf, MTEDensity mte){

			// Walks down one variable per step, s steps in all. At a leaf it creates a split on
			// the next categorical variable, or on the next continuous variable once no
			// categorical ones remain. At an internal node it follows the node's own variable. The
			// node reached at the end becomes a leaf holding mte.
			int s = 0;
			ArrayList<double[]> intervals = new ArrayList<>();
			VariableSet<ContinuousVariable> vars = new VariableSet<ContinuousVariable>(); 
			// Builds a new interval assignment from fresh lists, since the walk removes variables
			// from it as they are used.
			for(int i=0; i<intervalConf.getSize(); i++){
				vars.add(intervalConf.getVariable(i));
				intervals.add(intervalConf.getInterval(vars.get(i)));
			}

			ModifiableAssignment<CategoricalVariable> modifiableConf = AssignmentFactory.createModfiableAssignmentFromAssignment(categoricalConf);
			ContinuousIntervalAssignment intervalModifiableConf = new ContinuousIntervalAssignment(vars,intervals);
			PotentialValues tree = this;
			
			if (modifiableConf != null)
				s += modifiableConf.getSize();
			if (intervalModifiableConf != null)
				s+= intervalModifiableConf.getSize();

			for(int i=0;i<s;i++){
				if (tree.isPotentialMTENode()){

					MTEDensity thisMTE = ((PotentialMTENode)tree.node).getMTE();

					// Categorical variables still to be used are split on before any continuous
					// one.
					if(modifiableConf.getSize() != 0){
						CategoricalVariable catVar = modifiableConf.getVariable(0);
						double value = modifiableConf.getValue(catVar);
						modifiableConf.removeVariable(catVar);

						// The terminal node is erased, introducing an internal categorical node
						tree.node = new PotentialInternalCategoricalNode<Variable>(catVar);
						int nStates = catVar.getNumberOfStates();

						// Its children contain the original distribution
						for(int j=0;j<nStates;j++){
							// Every new branch starts with the density of the leaf being split.
							tree.children.add(new PotentialValues(thisMTE));
						}

						tree = tree.getChild((int)value);
					}else{
						ContinuousVariable contVar = intervalModifiableConf.getVariable(0);
						double[] interval = intervalModifiableConf.getInterval(contVar);
						intervalModifiableConf.removeVariable(contVar);

						// The terminal node is erased, introducing an internal continuous node
						ArrayList<Double> limits = new ArrayList<Double>();
						limits.add(contVar.getMin());
						limits.add(contVar.getMax());

						ArrayList<Double> cutPoints = new ArrayList<Double>();
						for(double a:interval)
							cutPoints.add(a);
						// Removing the limits before adding them back avoids a duplicate when an
						// interval end equals the minimum or maximum.
						cutPoints.removeAll(limits);
						cutPoints.addAll(limits);
						Collections.sort(cutPoints);

						tree.node = new PotentialInternalContinuousNode(contVar,cutPoints);
						int nStates = cutPoints.size()-1;

						// Its children contain the original distribution
						for(int j=0;j<nStates;j++){
							tree.children.add(new PotentialValues(thisMTE));
						}

						// The interval's ends are now cut points, so one branch matches it
						// exactly: branch 1 in the [2, 5] example.
						tree = tree.getBranchByInterval(interval);
					}
				}else{

					if (tree.isInternalCategoricalNode()){
						CategoricalVariable catVar = (CategoricalVariable)((PotentialInternalCategoricalNode<Variable>)tree.node).getVariable();
						// Follows the branch for the state assigned to the node's variable.
						double value = modifiableConf.getValue(catVar);

						modifiableConf.removeVariable(catVar);
						tree = tree.getChild((int)value);

					}else{		// Internal continuous node

						// Existing continuous split: the interval's ends are added as cut points
						// where they are new, and the branch that covered the interval is copied
						// into each new slot.
						ContinuousVariable contVar = ((PotentialInternalContinuousNode)tree.node).getVariable();
						double[] interval = intervalModifiableConf.getInterval(contVar);
						intervalModifiableConf.removeVariable(contVar);

						//The new cut points must be introduced to the new values of the internal node
						ArrayList<Double> newCutPoints = new ArrayList<Double>();
						for(double a:interval)
							newCutPoints.add(a);
						ArrayList<Double> cutPoints = ((PotentialInternalContinuousNode)tree.node).getCutPoints();
						// Only ends not already present are kept, then merged with the old cut
						// points and sorted.
						newCutPoints.removeAll(cutPoints);
						newCutPoints.addAll(cutPoints);
						Collections.sort(newCutPoints);

						// The branch is taken before the new cut points are set, so it is the old
						// branch covering the whole interval.
						PotentialValues branch = tree.getBranchByInterval(interval).clone();
						// The new cut points must be inserted as copies of the original branch

						Iterator<Double> itNewCutPoints = newCutPoints.iterator();
						Iterator<Double> itCutPoints = cutPoints.iterator();
						int j = 0;
						double newCutPoint = itNewCutPoints.next();
						double cutPoint = itCutPoints.next();
						// Walks the merged and old lists in parallel and inserts a copy wherever
						// the merged list has an extra point. With old cut points [0, 4, 10] and
						// interval [5, 7], the merged list is [0, 4, 5, 7, 10]. Copies of branch 1
						// go in at positions 2 and 3, giving four children for four intervals.
						while(itNewCutPoints.hasNext()){
							if(newCutPoint == cutPoint){
								newCutPoint = itNewCutPoints.next();
								cutPoint = itCutPoints.next();
							}
							else{
								tree.children.add(j, branch.clone());
								newCutPoint = itNewCutPoints.next();
							}
							j++;
						}
						((PotentialInternalContinuousNode)tree.node).setCutPoints(newCutPoints);

						// This picks the branch matching the interval exactly: branch 2, [5, 7],
						// in the example above.
						tree = tree.getBranchByInterval(interval);
					}
				}
			}

			tree.node = new PotentialMTENode(mte);
		}

		/**
		 * This method sets the subtree defined by the configuration to a new subtree. 
		 * @param t The subtree 
		 */
		public void setSubTreeByConfiguration(Assignment<Variable> conf, PotentialValues t){
			// Walks the path given by conf. Where a leaf is met before the path ends, the leaf is
			// split on the next variable of conf, and each new branch keeps the leaf's density.
			ModifiableAssignment<Variable> mixedConf = AssignmentFactory.createModfiableAssignmentFromAssignment(conf);
			PotentialValues tree = this;
			int s = mixedConf.getSize();
			int valueConf;

			for(int i=0;i<s;i++){
				valueConf = 0;

				if (tree.isPotentialMTENode()){
					Variable varConf = mixedConf.getVariable(0);
					valueConf = (int)mixedConf.getValue(0);
					mixedConf.removeVariable(varConf);

					MTEDensity mted = ((PotentialMTENode)(tree.node)).getMTE();
					int nStates;

					if (varConf.isCategoricalVariable()){
						tree.node = new PotentialInternalCategoricalNode<Variable>(varConf);
						nStates = ((CategoricalVariable)(varConf)).getNumberOfStates();
					}else{
						// A continuous split made here has the single branch [min, max], so only a
						// value that casts to 0 selects an existing child.
						ArrayList<Double> cp = new ArrayList<Double>();
						cp.add(((ContinuousVariable)varConf).getMin());
						cp.add(((ContinuousVariable)varConf).getMax());
						tree.node = new PotentialInternalContinuousNode((ContinuousVariable)(varConf),cp);
						nStates = 1;
					}
					for(int j=0;j<nStates;j++){
						tree.children.add(new PotentialValues(mted));
					}
				}else{
					// At an existing split, the value assigned to its variable is used as the
					// child index; the same cast is used for both kinds of node.
					valueConf = (int)mixedConf.getValue(((PotentialInternalCategoricalNode<Variable>)(tree.node)).getVariable());
					mixedConf.removeVariable(((PotentialInternalCategoricalNode<Variable>)(tree.node)).getVariable());
				}
				tree = tree.getChild(valueConf);
			}

			// The node at the end of the path takes the variable of t's root, and t's children are
			// attached without copying. A continuous root keeps t's cut points, one interval for
			// each child.
			Variable var = ((PotentialInternalCategoricalNode<Variable>)(t.node)).getVariable();
			if (var.isCategoricalVariable()){
				tree.node = new PotentialInternalCategoricalNode<Variable>(var);
			}else{
				ArrayList<Double> cp = new ArrayList<Double>(((PotentialInternalContinuousNode)t.node).getCutPoints());
				tree.node = new PotentialInternalContinuousNode((ContinuousVariable)(var),cp);
			}

			// t's children replace any the node had.
			tree.children.clear();
			for(int i=0;i<t.children.size();i++){
				tree.insertChild(t.getChild(i));
			}
		}
	
		
		
		/**
		 * Removes the first variable of vars only. At a node splitting on it, continuous branches
		 * are first integrated over their own intervals, then all branches are added together.
		 * Other nodes are kept and their children are marginalized recursively.
		 */
		public Potential<Variable> sumMarginalizeValues(VariableSet<Variable> vars){
			Variable varToRemove = vars.get(0);
			
			ContinuousPotentialTree tree = new ContinuousPotentialTree(new VariableSet<Variable>());
			
			if(!isPotentialMTENode()){
				Variable var = ((PotentialInternalCategoricalNode<Variable>)(node)).getVariable();
				
				int size;
				if(this.isInternalCategoricalNode())
					size = ((CategoricalVariable)var).getNumberOfStates();
				else
					size = ((PotentialInternalContinuousNode)node).getCutPoints().size()-1;
				
				if(var.equals(varToRemove)){
					
					// Integrating first gives each branch its mass over its own interval. With cut
					// points [0, 1, 3], child 0 is integrated over [0, 1] and child 1 over [1, 3].
					if(this.isInternalContinuousNode())
						for(int i=0;i<size;i++)
							getChild(i).integratePotentialValues((ContinuousVariable)var, ((PotentialInternalContinuousNode)node).getCutPoint(i), ((PotentialInternalContinuousNode)node).getCutPoint(i+1));
					
					PotentialValues potValues = getChild(0);
					
					for(int i=1;i<size;i++)
						potValues = potValues.sumPotentialValues(getChild(i));

					// The scope is recomputed from the summed subtree, because the removed split
					// is gone.
					tree.domainVariables = potValues.getVariablesPotentialValues();
					tree.domainValues = potValues;
					
				}else{
					tree.domainVariables.add(var);
					// This node is kept and its children are replaced with their marginalized
					// versions.
					tree.domainValues = this;
					for(int i=0;i<size;i++){
						ContinuousPotentialTree auxTree = (ContinuousPotentialTree)(this.getChild(i).sumMarginalizeValues(vars));
						tree.domainVariables = tree.domainVariables.union(auxTree.domainVariables);
						tree.domainValues.insertChildIndex(auxTree.domainValues,i);
					}
				}
			}else{
				// A leaf is wrapped in a new node holding the same density.
				MTEDensity mted = ((PotentialMTENode)(this.node)).getMTE();
				tree.domainValues = new PotentialValues(mted);
			}
			return tree;
		}
		
		/**
		 * Adds all leaves below this node after integrating each continuous branch over its
		 * interval, at every level. It changes the subtree in place, so normalizePotentialValues
		 * calls it on a clone.
		 */
		public MTEDensity sumMTEDensities(){
			MTEDensity mtedSum = new MTEDensity();
			
			if(!isPotentialMTENode()){
				Variable var = ((PotentialInternalCategoricalNode<Variable>)(node)).getVariable();
				int size;
				
				if(!this.isInternalCategoricalNode()){
					size = ((PotentialInternalContinuousNode)node).getCutPoints().size()-1;
					
					for(int i=0;i<size;i++){
						getChild(i).integratePotentialValues((ContinuousVariable)var, ((PotentialInternalContinuousNode)node).getCutPoint(i), ((PotentialInternalContinuousNode)node).getCutPoint(i+1));
					}
				}else{
					size = ((CategoricalVariable)var).getNumberOfStates();
				}
				for(int i=0;i<size;i++){
					mtedSum=mtedSum.sum(getChild(i).sumMTEDensities());
				}
			}else{
				MTEDensity mted = ((PotentialMTENode)(node)).getMTE();
				mtedSum = mtedSum.sum(mted);
			}
			
			return mtedSum;
		}
		
		/**
		 * Adds two trees pointwise. If this node splits, the result splits the same way and each
		 * branch adds the matching projection of the other tree. If only the other tree splits,
		 * the result follows its splits. Two leaves add their densities.
		 */
		public PotentialValues sumPotentialValues(PotentialValues values){
			PotentialValues potValues; 
			
			if(!isPotentialMTENode()){
				Variable var = ((PotentialInternalCategoricalNode<Variable>)(node)).getVariable();
				
				// The sum splits on this node's variable, with this node's cut points.
				if(this.isInternalCategoricalNode())
					potValues = new PotentialValues((CategoricalVariable)var);
				else{
					potValues = new PotentialValues((ContinuousVariable)var,((PotentialInternalContinuousNode)this.node).getCutPoints());
				}
				
				for(int i=0;i<this.children.size();i++){
					VariableSet<Variable> varSet = new VariableSet<Variable>();
					varSet.add(var);
					Assignment conf = AssignmentFactory.createAssignment(varSet,null);
					conf.setValue(var, i);
					
					// values is cloned because projectValues reuses and overwrites nodes; i is the
					// child index that projection follows in the other tree.
					PotentialValues auxPotValues = ((ContinuousPotentialTree)values.clone().projectValues(conf)).domainValues;
					auxPotValues = this.getChild(i).sumPotentialValues(auxPotValues);
					potValues.insertChildIndex(auxPotValues, i);
				}
				
				return potValues;
				
			}else{
				if(!values.isPotentialMTENode()){
					Variable var = ((PotentialInternalCategoricalNode<Variable>)(values.node)).getVariable();
					
					if(values.isInternalCategoricalNode())
						potValues = new PotentialValues((CategoricalVariable)var);
					else{
						potValues = new PotentialValues((ContinuousVariable)var,((PotentialInternalContinuousNode)values.node).getCutPoints());
					}
					
					for(int i=0;i<values.children.size();i++){
						
						// The arguments are swapped so the recursion continues down the other
						// tree's branch, with this leaf as the partner.
						PotentialValues auxPotValues = values.getChild(i).sumPotentialValues(this);
						potValues.insertChildIndex(auxPotValues, i);
					}
				}else{
					MTEDensity mted = ((PotentialMTENode)this.node).getMTE();
					mted = mted.sum(((PotentialMTENode)values.node).getMTE());
					potValues = new PotentialValues(mted);
				}
				return potValues;
			}
		}
		
		/**
		 * Builds a printout in which each branch line is indented by space-1 blanks and each
		 * nested level by five more; categorical branches show the state and continuous branches
		 * show their interval bounds.
		 */
		public String toString(int space){
			String chain = new String();
			if (this.isPotentialMTENode())
				chain += ((PotentialMTENode)(this.node)).getMTE().toString() + "\n";
			else{
				if (this.isInternalCategoricalNode()){
					chain += "case "+((PotentialInternalCategoricalNode<Variable>)(node)).getVariable().getName()+"\n";
					for(int i=0;i<children.size();i++){
						for(int j=1;j<space;j++){
							chain += " ";
						}
						chain += ((CategoricalVariable)((PotentialInternalCategoricalNode<Variable>)(node)).getVariable()).getState(i)+" = ";
						chain += this.getChild(i).toString(space+5);
					}
				}else if (this.isInternalContinuousNode()){
					chain += "case "+((PotentialInternalContinuousNode)(node)).getVariable().getName()+"\n";
					for(int i=0;i<children.size();i++){
						for(int j=1;j<space;j++){
							chain += " ";
						}
						chain += " ( "+((PotentialInternalContinuousNode)(node)).getCutPoint(i)+" - ";
						chain += ((PotentialInternalContinuousNode)(node)).getCutPoint(i+1)+" ) = ";
						// With strictly increasing cut points this yields branch i, as in
						// getNumberOfLeaves.
						chain += this.getBranchByValue(((PotentialInternalContinuousNode)(node)).getCutPoint(i+1)).toString(space+5);
					}
				}
			}
			return chain;
		}
	}
	
	/**
	 * This method creates a non-initialized {@link ContinuousPotentialTree} with the given scope.
	 */
	public ContinuousPotentialTree(VariableSet<Variable> vars){
		// The scope set is stored as given; the root starts as an empty leaf.
		domainVariables = vars;
		domainValues = new PotentialValues();
	}
	
	public ContinuousPotentialTree clone(){
		VariableSet<Variable> varSet = new VariableSet<Variable>();
		
		// The scope is copied into a new set, so the clone's set can change without affecting this
		// one.
		for(int i=0;i<this.domainVariables.size();i++)
			varSet.add(this.domainVariables.get(i));

		ContinuousPotentialTree clone = new ContinuousPotentialTree(varSet);
		clone.domainValues = domainValues.clone();
		
		return clone;
	}
	
	@Override
	public Potential<Variable> combinePotential(Potential<Variable> pot) {
		// Both sides are cloned because combineValues reuses and overwrites nodes of either input.
		return clone().domainValues.combineValues(((ContinuousPotentialTree)pot).clone());
	}
	
	public boolean equals(ContinuousPotentialTree tree){
		// Requires the same scope and structurally equal trees.
		if (domainVariables.equalVariables(tree.domainVariables) && domainValues.equals(tree.domainValues))
			return true;
		else
			return false;
	}
	
	public MTEDensity getMTE(Assignment<Variable> conf){
		return domainValues.getMTE(conf);
	}
	
	public int getNumberOfLeaves(){
		return domainValues.getNumberOfLeaves();
	}
	
	public double getValue(Assignment<Variable> conf) {
		return domainValues.getValue(conf);
	}
	
	@Override
	public void normalizePotential() {
		domainValues.normalizePotentialValues();		
	}
	
	public Potential<Variable> projectVariables(Assignment<Variable> conf) {
		// Cloned first because projection reuses this tree's nodes and overwrites their children.
		return clone().domainValues.projectValues(conf);
	}

	/**
	 * This method sets the potential of a subtree into a MTE node.
	 * @param mte the new MTE density
	 */
	public void setMTE(CategoricalAssignment catConf,ContinuousIntervalAssignment intConf,MTEDensity mte){
		// Changes this tree in place.
		domainValues.setMTEByAssignment(catConf, intConf, mte);
	}

	public void setSubTree(Assignment<Variable> conf, ContinuousPotentialTree t){
		// t's children are attached by reference, not copied, and the scope grows by t's
		// variables.
		domainValues.setSubTreeByConfiguration(conf,t.domainValues);
		domainVariables = domainVariables.union(t.domainVariables);
	}

	public void setValue(Assignment<Variable> conf, double value) {
		domainValues.setValueByAssignment(conf,value);
	}
	
	public Potential<Variable> sumContinuousPotentialTrees(ContinuousPotentialTree tree){
		// Both operands are cloned before summing, so neither input is changed; the result's scope
		// is the union of both.
		ContinuousPotentialTree cloneThis = this.clone();
		ContinuousPotentialTree cloneTree = tree.clone();
		
		cloneThis.domainVariables = cloneThis.domainVariables.union(cloneTree.domainVariables);
		cloneThis.domainValues = cloneThis.domainValues.sumPotentialValues(cloneTree.domainValues);
		
		return cloneThis;
	}
	
	public Potential<Variable> sumMarginalize(VariableSet<Variable> vars){
		ContinuousPotentialTree tree = this.clone();
		
		// The variables are removed one at a time
		for(int i=0;i<vars.size();i++){
			VariableSet<Variable> varToRemove = new VariableSet<Variable>();
			varToRemove.add(vars.get(i));
			// Each call gets a one-variable set because sumMarginalizeValues only reads the first
			// variable; for {X, Y}, X is removed and then Y.
			tree.domainValues = ((ContinuousPotentialTree)tree.domainValues.sumMarginalizeValues(varToRemove)).domainValues;
			tree.domainVariables.remove(vars.get(i));
		}

		return tree;
	}
	
	public String toString(){
		String chain = new String();
		
		// The printout starts with the scope, then the tree with an initial indent of 5.
		chain = "\nVariables: "+domainVariables.toString()+"\n";
		chain += "Values:\n"+domainValues.toString(5)+"\n";
		
		return chain;
	}

	public int valueDomainSize() {
		// Counts every node in the tree, not only the leaves.
		return domainValues.size();
	}
	
}
