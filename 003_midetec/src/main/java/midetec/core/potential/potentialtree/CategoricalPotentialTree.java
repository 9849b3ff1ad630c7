package midetec.core.potential.potentialtree;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import midetec.core.assignment.Assignment;
import midetec.core.assignment.AssignmentFactory;
import midetec.core.assignment.CategoricalAssignment;
import midetec.core.assignment.ModifiableAssignment;
import midetec.core.math.Utils;
import midetec.core.potential.CategoricalPotential;
import midetec.core.potential.Potential;
import midetec.core.variable.CategoricalVariable;
import midetec.core.variable.VariableSet;

/**
 * A potential stored as a tree. Internal nodes split on a categorical variable and have one child
 * per state, in state order. Leaves hold values that are shared by all states of the variables not
 * split on along their branch.
 */
public class CategoricalPotentialTree extends CategoricalPotential implements Cloneable{
	
	private CategoricalPotentialTree.PotentialValues domainValues;
	
	private final class PotentialValues implements CategoricalPotential.PotentialValues, Cloneable
	{
		private PotentialTreeNode node;
		private List<CategoricalPotentialTree.PotentialValues> children;
		
		public PotentialValues()
		{
			// A new tree is a single leaf with value 0.0.
			this.node = new PotentialProbabilityNode(0.0);
			this.children = new ArrayList<CategoricalPotentialTree.PotentialValues>();
		}
		/**
		 * Creates an internal node splitting on the given variable,
		 * with one zero-valued leaf per state.
		 * 
		 * @param v
		 * 			  Variable to split on.
		 */
		public PotentialValues(CategoricalVariable v)
		{
			this.node = new PotentialInternalCategoricalNode<CategoricalVariable>(v);
			this.children = new ArrayList<CategoricalPotentialTree.PotentialValues>();
			// Children are indexed by state index, and getValue and the projections rely on that
			// order.
			int nStates = v.getNumberOfStates();
			for(int i=0;i<nStates;i++)
				this.children.add(new CategoricalPotentialTree.PotentialValues());
		}
		
		public PotentialValues(double v)
		{
			this.node = new PotentialProbabilityNode(v);
			this.children = new ArrayList<CategoricalPotentialTree.PotentialValues>();
		}
	
		/**
		 * Returns the size of the domain of the potential
		 * values.
		 * 
		 * @return Returns the size of the domain of the potential.
		 */
		public int size()
		{
			// The domain is taken from the variables that actually split in the tree, not from
			// domainVariables. A single leaf gives 1.
			int size=1;
			VariableSet<CategoricalVariable> varSet = getVariablesPotentialValues();
			Iterator<CategoricalVariable> it=varSet.iterator();
			while(it.hasNext())
				size*=it.next().getNumberOfStates();
			return size;
		}
		
		/**
		 * Normalizes the potential values so that their sum is one.
		 * In order to do that we divide every leave by the sum of
		 * all leaves.
		 */
		
		public void normalizePotentialValues()
		{
			int sizeExpanded = size();
			double sumPotentialValues = sumProbabilityValues(sizeExpanded);
			normalize(sumPotentialValues);
		}
		
		/**
		 * Computes the sum of all the leaves of the tree. Taking into account that
		 * every leaf has a variable that is missing, and it is not expanded by that variable.
		 * 
		 * @param size The size of thesub-tree.
		 * @return Returns the sum of the leaves weighted by their expanded size.
		 */
		
		public double sumProbabilityValues(int size){
			
			double sum=0;
			
			if(!isProbabilityNode())
			{
				int nStates = ((CategoricalVariable) ((PotentialInternalCategoricalNode)node).getVariable()).getNumberOfStates();
				// Each split consumes its own variable's share of the expanded size. This relies
				// on size being a product that contains nStates.
				int newSize=size/nStates;
				for(int i=0;i<nStates;i++)
				{
					sum += getChild(i).sumProbabilityValues(newSize);
				}
				return sum;
			}else{//Then we are reached a probability node, that means a leave of the tree
				double value = ((PotentialProbabilityNode)node).getValue();
				// A leaf stands for every configuration of the variables not split on along its
				// branch, so it counts size times. Example: with A (2 states) and B (3 states),
				// size is 6; the A node passes 3 down, and a leaf 0.2 under A with no B split adds
				// 3*0.2 = 0.6.
				sum = size*value;
			}
			return sum;
		}
		
		/**
		 * Normalizes the sub-tree by dividing every leaf by the given sum.
		 * 
		 * @param sum
		 * 			  Sum of all the leaves of the whole tree.
		 */
		public void normalize(double sum)
		{
			if(!isProbabilityNode())
			{
				int nStates = ((CategoricalVariable) ((PotentialInternalCategoricalNode)node).getVariable()).getNumberOfStates();
				for(int i=0;i<nStates;i++)
				{
					getChild(i).normalize(sum);
				}
			}else{ //Then we are reached a probability node, that means a leave of the tree
				double value = ((PotentialProbabilityNode)node).getValue();
				// A zero or negative sum sets every leaf to 0 instead of dividing. Leaves are
				// rounded to 4 decimals, so their weighted sum may differ slightly from one.
				if(sum>0)
					value=Utils.roundDouble(value/sum, 4);
				else
					value=0;
				node = new PotentialProbabilityNode(value);
			}
		}
		
		/**
		 * Returns the potential value corresponding to the
		 * specified configuration of values.
		 * 
		 * @param conf
		 * 			  Configuration of values of the variables of the potential.
		 * @return Returns the value of the potential for the specified
		 * 		   configuration of values.
		 */
		public double getValue(Assignment<CategoricalVariable> conf)
		{
			double value;
			if(isInternalNode()){
				// The assigned value is used directly as a child index, so it must lie in
				// 0..nStates-1.
				int val = (int)conf.getValue((CategoricalVariable) ((PotentialInternalCategoricalNode)node).getVariable());
				CategoricalPotentialTree.PotentialValues tree = getChild(val);
				value = tree.getValue(conf);
			}else{
				value=((PotentialProbabilityNode) node).getValue();
			}
			return value;
		}
		
		/**
		 * Sets the Value of the Potential for the sequence of values
		 * contained in conf. Note that this function has two different
		 * beahvior. First, if there is no node contained in the branch
		 * to update the value, it needs to add node for every value
		 * in conf.
		 * Then when the branch exist, only need to modify the final 
		 * leave of the sequence.
		 * 
		 * @param conf
		 * 				 Map containing the Categorical Variable with its
		 *               corresponding value.
		 * @param v
		 * 			 New value for the end of the branch.
		 */
		public void setValueByAssignment(Assignment<CategoricalVariable> conf, double v)
		{
			
			// Works on a copy, because variables are removed as they are consumed and the caller's
			// assignment must stay unchanged.
			ModifiableAssignment<CategoricalVariable> mixedConf = AssignmentFactory.createModfiableAssignmentFromAssignment(conf);
			
			//First we create a Tree, we want to introduce, for open the branch
			CategoricalPotentialTree.PotentialValues tree = this;
			
			int valueConf, s=mixedConf.getSize();
			
			// One pass per variable in conf, and each pass consumes one variable. At a leaf the
			// branch is opened on the first remaining variable. At an internal node, conf must
			// assign that node's variable.
			for (int i=0;i<s;i++)
			{
				if(tree.isProbabilityNode()){
					CategoricalVariable varConf=mixedConf.getVariable(0);
					valueConf = (int)mixedConf.getValue(0);
					
					//Remove Categorical Variable already added to the Tree
					mixedConf.removeVariable(varConf);
					
					//Save the old value of the actual leave
					double value = ((PotentialProbabilityNode) tree.node).getValue();
					
					//Change the probability node for new node with a variable to split 
					tree.node=new PotentialInternalCategoricalNode<CategoricalVariable>(varConf);
					int nStates=varConf.getNumberOfStates();
					// The new children all copy the old leaf value, so configurations other than
					// conf keep their previous value. A leaf's child list is empty, so this
					// appends exactly nStates children.
					for(int j=0;j<nStates;j++)
						tree.children.add(new CategoricalPotentialTree.PotentialValues(value));
					
				}else{
					valueConf = (int) mixedConf.getValue((CategoricalVariable) ((PotentialInternalCategoricalNode)tree.node).getVariable());
					mixedConf.removeVariable((CategoricalVariable) ((PotentialInternalCategoricalNode)tree.node).getVariable());
					
				}
			
				tree = tree.getChild(valueConf);
				
			}
		
			tree.node=new PotentialProbabilityNode(v);
		}
		
		/**
		 * Inserts the given sub-tree at the end of the branch described
		 * by the configuration, opening the branch where needed.
		 * 
		 * @param conf 
		 * 				Configuration to add values
		 * @param t
		 * 				Tree contained into conf
		 */
		public void setSubTreeByConfiguration(Assignment<CategoricalVariable> conf, CategoricalPotentialTree.PotentialValues t)
		{
			
			// Works on a copy for the same reason as setValueByAssignment, since variables are
			// removed while walking the branch.
			ModifiableAssignment<CategoricalVariable> mixedConf = AssignmentFactory.createModfiableAssignmentFromAssignment(conf);
			
			//First we create a Tree, we want to introduce, for open the branch
			CategoricalPotentialTree.PotentialValues tree = this;
			
			int valueConf, s=mixedConf.getSize();
			
			for (int i=0;i<s;i++)
			{
				if(tree.isProbabilityNode()){
					CategoricalVariable varConf=mixedConf.getVariable(0);
					valueConf = (int)mixedConf.getValue(0);
					
					//Remove Categorical Variable already added to the Tree
					mixedConf.removeVariable(varConf);
					
					//Save the old value of the actual leave
					double value = ((PotentialProbabilityNode) tree.node).getValue();
					
					//Change the probability node for new node with a variable to split 
					tree.node=new PotentialInternalCategoricalNode<CategoricalVariable>(varConf);
					int nStates=varConf.getNumberOfStates();
					for(int j=0;j<nStates;j++)
						tree.children.add(new CategoricalPotentialTree.PotentialValues(value));
					
				}else{
					valueConf = (int) mixedConf.getValue((CategoricalVariable) ((PotentialInternalCategoricalNode)tree.node).getVariable());
					mixedConf.removeVariable((CategoricalVariable) ((PotentialInternalCategoricalNode)tree.node).getVariable());
					
				}
			
				tree = tree.getChild(valueConf);
				
			}
			
			// t must be rooted at an internal node. Its children are attached as they are, not
			// copied, so later changes to t's subtrees show up here. They replace the old ones.
			CategoricalVariable var = (CategoricalVariable) ((PotentialInternalCategoricalNode) t.node).getVariable();
			tree.node=new PotentialInternalCategoricalNode<CategoricalVariable>(var);
			tree.children.clear();
			
			for(int i=0;i<t.children.size();i++)
				tree.insertChild(t.getChild(i));
		}
	
		/**
		 * Marginalize the potential for the variables specified in var.
		 * 
		 * @param vars 
		 * 				Collection of variables to be marginalized.
		 * @return Potential resulting of the marginalization.
		 */
		public CategoricalPotentialTree sumMarginalizeValues(VariableSet<CategoricalVariable> vars)
		{
			// Only the first variable is used; sumMarginalize always passes single-variable sets.
			CategoricalVariable varToRemove = vars.get(0);
			
			CategoricalPotentialTree tree = new CategoricalPotentialTree(new VariableSet<CategoricalVariable>());
			
			if(!isProbabilityNode())
			{	
				//Get variable to compare
				CategoricalVariable var = (CategoricalVariable) ((PotentialInternalCategoricalNode)node).getVariable();
				
				//If the node splits on the variable to remove
				if(var.equals(varToRemove))
				{
					//We initialize the potValues as the first child of the node, unless the number of states equal to ZERO
					PotentialValues potValues = getChild(0);
					int size = var.getNumberOfStates();
					for(int i=1;i<size;i++){
						potValues = potValues.sumPotentialValues(this.getChild(i));
					}
					// The variables are recomputed from the summed tree, since branches may split
					// on different variables.
					tree.domainVariables = potValues.getVariablesPotentialValues();
					tree.domainValues = potValues;
					
				}
				else
				{
					//We add that variable.
					tree.domainVariables.add(var);
					// This node is reused as the result root, and its children are replaced in
					// place, so the receiving tree itself is modified.
					tree.domainValues = this;
					
					int size = var.getNumberOfStates();
					for(int i=0;i<size;i++)
					{
						CategoricalPotentialTree auxTree = getChild(i).sumMarginalizeValues(vars);
						// The result's variables are those left in any branch after
						// marginalization.
						tree.domainVariables = tree.domainVariables.union(auxTree.domainVariables);
						tree.domainValues.insertChildIndex(auxTree.domainValues,i);
					}
				}
			
			}else{
				double value = ((PotentialProbabilityNode)node).getValue();
				// The variable does not appear below this leaf, so the value holds for each of its
				// states and summing them out multiplies it. Example: 0.1 with 3 states gives 0.3.
				tree.domainValues = new PotentialValues(value*varToRemove.getNumberOfStates());
			}
		
			return tree;
		}
		
		/**
		 * Sums the leaves of this tree and the given one.
		 * 
		 * @param values
		 * 			  Tree to be added to this one.
		 * @return Returns the PotentialValue Created by sum all the leaves of
		 * 		   both trees.
		 */
		public PotentialValues sumPotentialValues(PotentialValues values)
		{
			//This node is internal
			PotentialValues potValues;
			if(!isProbabilityNode()){
				//Get variable to compare
				CategoricalVariable var = (CategoricalVariable) ((PotentialInternalCategoricalNode)node).getVariable();
				potValues = new PotentialValues(var);
				
				for(int i=0;i<children.size();i++){
					VariableSet<CategoricalVariable> varSet = new VariableSet<CategoricalVariable>();
					varSet.add(var);
					CategoricalAssignment conf = AssignmentFactory.createCategoricalAssignment(varSet,null);
					conf.setValue(var, i);
					
					// Works on a clone because projectValues reuses and rewrites the nodes it is
					// called on. Projecting the other tree on var=i lines it up with this branch
					// before adding.
					CategoricalPotentialTree auxPot =values.clone().projectValues(conf);
					PotentialValues auxPotValues = auxPot.domainValues;
					
					auxPotValues=getChild(i).sumPotentialValues(auxPotValues);
					potValues.insertChildIndex(auxPotValues, i);
				}
				return potValues;
			}
			// This node is a leaf, so it is added to every leaf under the other tree's split, and
			// the result takes the other tree's shape.
			if(!values.isProbabilityNode())
			{
				CategoricalVariable var = (CategoricalVariable) ((PotentialInternalCategoricalNode)values.node).getVariable();
				potValues = new PotentialValues(var);
				
				for(int i=0;i<values.children.size();i++){
					PotentialValues auxPotValues=values.getChild(i).sumPotentialValues(this);
					potValues.insertChildIndex(auxPotValues, i);
				}
				return potValues;
			}
			double value = ((PotentialProbabilityNode) this.node).getValue();
			// Rounded to 4 decimals, as the other leaf operations are.
			value = Utils.roundDouble(value + ((PotentialProbabilityNode) values.node).getValue(),4);
			potValues = new PotentialValues(value);
			return potValues;
		}
		
		/**
		 * Builds a new potential by combining the values of the 
		 * specified potential and the current one.
		 * 
		 * @param pot2 
		 * 					The potential to be combined with the current one.
		 * @return Resulting potential of the combination.
		 */
		
		public CategoricalPotentialTree combineValues(Potential<CategoricalVariable> pot2)
		{
			CategoricalPotentialTree tree;
			
			CategoricalPotentialTree.PotentialValues potTree1 = this;
			CategoricalPotentialTree.PotentialValues potTree2 = ((CategoricalPotentialTree) pot2).domainValues;
			
			//Method is done iterating over the first potential. Because Probability Node
			//does not have the variables in its domain. It' better to use a tree as first 
			//potential.
			if(!potTree1.isProbabilityNode()){
				CategoricalVariable var = (CategoricalVariable) ((PotentialInternalCategoricalNode)potTree1.node).getVariable();
				VariableSet<CategoricalVariable> varSet = new VariableSet<CategoricalVariable>();
				varSet.add(var);
				tree = new CategoricalPotentialTree(varSet);
				
				// The root of the first tree is reused and its children are overwritten, so the
				// operands must be clones, as combinePotential provides.
				tree.domainValues = potTree1;
				
				CategoricalAssignment conf;
				for(int i=0;i<potTree1.children.size();i++){
					conf = AssignmentFactory.createCategoricalAssignment(varSet,null);
					conf.setValue(var, i);
					CategoricalPotentialTree auxTree = (CategoricalPotentialTree) pot2.projectVariables(conf);
					auxTree = potTree1.getChild(i).combineValues(auxTree);
					tree.domainVariables = tree.domainVariables.union(auxTree.domainVariables);
					tree.domainValues.insertChildIndex(auxTree.domainValues,i);
				}
				
				return tree;
			}
			
			//The first potential is a leaf, so we iterate over the second one.
			if(!potTree2.isProbabilityNode())
			{
				CategoricalVariable var = (CategoricalVariable) ((PotentialInternalCategoricalNode)potTree2.node).getVariable();
				VariableSet<CategoricalVariable> varSet = new VariableSet<CategoricalVariable>();
				varSet.add(var);
				tree = new CategoricalPotentialTree(varSet);
				
				tree.domainValues = potTree2;
				
				CategoricalPotentialTree auxTree;
				for(int i=0;i<potTree2.children.size();i++){					
					PotentialValues auxPot = potTree2.getChild(i);
					auxTree = new CategoricalPotentialTree(varSet);
					auxTree.domainValues=auxPot;
					
					// potTree1 is a leaf here, so the recursion multiplies it into every leaf of
					// this branch of the second tree.
					auxTree = potTree1.combineValues(auxTree);
		
					
					tree.domainVariables = tree.domainVariables.union(auxTree.domainVariables);
					tree.domainValues.insertChildIndex(auxTree.domainValues,i);
				}
				
				return tree;
			}
			
			tree = new CategoricalPotentialTree(new VariableSet<CategoricalVariable>());
			
			double value1 = ((PotentialProbabilityNode) potTree1.node).getValue();
			double value2 = ((PotentialProbabilityNode) potTree2.node).getValue();
			
			// The product is rounded to 4 decimals, so products below 0.00005 become 0.
			tree.domainValues = new PotentialValues(Utils.roundDouble(value1*value2,4));
			
			return tree;
		}
		
		/**
		 * Restricts the tree to conf. Splits on assigned variables are replaced by the chosen
		 * child, other splits are kept, and leaves are returned without copying. Nodes are
		 * rewritten in place, so callers pass clones.
		 */
		public CategoricalPotentialTree projectValues(Assignment<CategoricalVariable> conf)
		{
			CategoricalPotentialTree tree;
			
			if(isProbabilityNode())
			{
				tree = new CategoricalPotentialTree(new VariableSet<CategoricalVariable>());
				tree.domainValues = this;
				
				return tree;
			}
			
			CategoricalVariable var=(CategoricalVariable) ((PotentialInternalCategoricalNode) node).getVariable();
			
			if (!conf.contains(var))
			{
				VariableSet<CategoricalVariable> varSet = new VariableSet<CategoricalVariable>();
				varSet.add(var);
				tree = new CategoricalPotentialTree(varSet);
				
				tree.domainValues = this;
				
				for(int i=0;i<children.size();i++){
					CategoricalPotentialTree auxTree = getChild(i).projectValues(conf);
					
					tree.domainVariables = tree.domainVariables.union(auxTree.domainVariables);
					tree.domainValues.insertChildIndex(auxTree.domainValues,i);
				}
				
				return tree;
				
			}else{
				// The assigned state picks the child, so the split variable disappears from the
				// result.
				tree = getChild((int)conf.getValue(var)).projectValues(conf);
			}
			
			return tree;
			
		}
		/**
		 * 
		 * @param i
		 * 		Index of the child
		 * @return The child at the given index
		 */
		public CategoricalPotentialTree.PotentialValues getChild(int i)
		{
			return(children.get(i));
			
		}
		
		/**
		 * 
		 * @param
		 * 		Tree to be inserted
		 */
		
		public void insertChild(CategoricalPotentialTree.PotentialValues tree)
		{
			children.add(tree);
		}
		
		/**
		 * 
		 * @param
		 * 		Tree to be inserted
		 * @param
		 * 		Index of the Tree
		 */
		
		public void insertChildIndex(CategoricalPotentialTree.PotentialValues tree,int index)
		{
			children.set(index, tree);
		}
		
		public boolean isInternalNode()
		{
			// Classes are compared by simple name, so a node of any other class is neither
			// internal nor a probability node.
			return PotentialInternalCategoricalNode.class.getSimpleName().equals(node.getClass().getSimpleName());
		}
	
		public boolean isProbabilityNode()
		{
			return PotentialProbabilityNode.class.getSimpleName().equals(node.getClass().getSimpleName());
		}
		
		public int getNumberOfLeaves()
		{
			int size=0;
			CategoricalPotentialTree.PotentialValues tree = this;
			if(!this.isProbabilityNode())
			{
				int nStates = ((CategoricalVariable) ((PotentialInternalCategoricalNode)node).getVariable()).getNumberOfStates();
				for(int i=0;i<nStates; i++)
				{
					tree = this.getChild(i);
					size += tree.getNumberOfLeaves();
				}
				
			}else{
				size=1;
			}
			return size;
		}
		
		public VariableSet<CategoricalVariable> getVariablesPotentialValues()
		{
			VariableSet<CategoricalVariable> varSet = new VariableSet<CategoricalVariable>();
			CategoricalVariable var;
			CategoricalPotentialTree.PotentialValues tree = this;
			if(isInternalNode())
			{	
				var = (CategoricalVariable) ((PotentialInternalCategoricalNode)node).getVariable();
				varSet.add(var);
				
				int nStates = var.getNumberOfStates();
				
				for(int i=0;i<nStates;i++)
				{
					tree = this.getChild(i);
					varSet=varSet.union(tree.getVariablesPotentialValues());
				}
				
			}
			return varSet;
		}
		
		public CategoricalPotentialTree.PotentialValues clone()
		{
			CategoricalPotentialTree.PotentialValues clone;
			
			if(!isProbabilityNode())
			{
				CategoricalVariable var = (CategoricalVariable) ((PotentialInternalCategoricalNode)node).getVariable();
				clone = new PotentialValues(var);
				
				// The constructor already made nStates placeholder leaves; each one is replaced by
				// a deep copy of the matching child.
				for(int i=0;i<clone.children.size();i++)
				{
					clone.children.set(i,getChild(i).clone());
				}
				
			}else{
				double value= ((PotentialProbabilityNode)node).getValue();
				clone = new PotentialValues(value);
			}
			return clone;
		}
		
		public String toString(int space)
		{
			String chain = new String();
			
			if(this.isProbabilityNode())
			{
				chain+=((PotentialProbabilityNode)node).getValue() +"\n";
			}else if(this.isInternalNode()){
			
				chain+= "case " + ((CategoricalVariable) ((PotentialInternalCategoricalNode)node).getVariable()).getName() + "\n";
				
				for(int i=0;i<children.size();i++)
				{
					// Indents each branch by space-1 blanks; nested levels add 5.
					for(int j=1;j<space;j++)
					{
						chain+=" ";
					}
					chain+=((CategoricalVariable) ((PotentialInternalCategoricalNode) node).getVariable()).getState(i) + " = ";
					chain+=getChild(i).toString(space+5);
				}
			}
			return chain;
		}
	}
	

	public CategoricalPotentialTree(VariableSet<CategoricalVariable> vars)
	{
		this.domainVariables = vars;
		domainValues = new PotentialValues();
	}
	

	public void normalizePotential()
	{
		domainValues.normalizePotentialValues();
	}
	
	public CategoricalPotentialTree sumMarginalize(VariableSet<CategoricalVariable> vars)
	{
		// Unlike combinePotential and projectVariables, this modifies this potential in place and
		// returns it. Variables are removed one at a time.
		CategoricalPotentialTree tree=this; 
		for(int i=0;i<vars.size();i++)
		{
			VariableSet<CategoricalVariable> varToRemove = new VariableSet<CategoricalVariable>(); 
			varToRemove.add(vars.get(i));
			
			tree.domainValues = tree.domainValues.sumMarginalizeValues(varToRemove).domainValues;
			
			tree.domainVariables.remove(vars.get(i));
		}
		
		return tree;
	}
	
	public CategoricalPotentialTree combinePotential(Potential<CategoricalVariable> pot)
	{	
		// Both operands are cloned because combineValues reuses and rewrites nodes of the trees it
		// works on.
		return clone().domainValues.combineValues(((CategoricalPotentialTree) pot).clone());
	}
	
	public CategoricalPotentialTree projectVariables(Assignment<CategoricalVariable> conf)
	{
		// Cloned because projectValues rewrites the nodes of the tree it is called on.
		return clone().domainValues.projectValues(conf);
	}
	
	public double getValue(Assignment<CategoricalVariable> conf) 
	{
		return this.domainValues.getValue(conf);
	}
	
	/**
	 * 
	 * 
	 * @param conf
	 * 			  Assignment of instantiations for variables of the
	 * 			  potential.
	 * @param value
	 * 			    Value of setting the configuration to the potential.
	 */
	public void setValue(Assignment<CategoricalVariable> conf, double value)
	{
		this.domainValues.setValueByAssignment(conf, value);
	}
	
	/**
	 * This method is supposed to set a subtree specifically for a given
	 * compleete configuration of the potential variables. So it cannot
	 * be just a leaf, we nede to the variables asigned for the branch to 
	 * be added.
	 * 
	 * @param conf
	 * 				Configuration Map, with the varibles and value to be setted.
	 * @param t
	 * 				Potential to be set in the previous configuration.
	 */
	public void setSubTree(Assignment<CategoricalVariable> conf, CategoricalPotentialTree t)
	{
		this.domainValues.setSubTreeByConfiguration(conf,t.domainValues);
		// The domain grows by the variables of the inserted subtree.
		this.domainVariables = this.domainVariables.union(t.domainVariables);
	}
		
	public int valueDomainSize() {
		return domainValues.size();
	}
		
	public int getNumberOfLeaves()
	{
		return domainValues.getNumberOfLeaves();
	}
		
	public Potential<CategoricalVariable> sumCategoricalPotentialTrees(CategoricalPotentialTree tree)
	{
		// The sum is built from clones, so neither operand is changed.
		CategoricalPotentialTree cloneThis = this.clone();
		CategoricalPotentialTree cloneTree = tree.clone();
		
		cloneThis.domainVariables = cloneThis.domainVariables.union(cloneTree.domainVariables);
		cloneThis.domainValues = cloneThis.domainValues.sumPotentialValues(cloneTree.domainValues);
		
		return cloneThis;
	}
	
	public CategoricalPotentialTree clone()
	{
		VariableSet<CategoricalVariable> varSet = new VariableSet<CategoricalVariable>();
		for(int i=0;i<domainVariables.size();i++)
			varSet.add(domainVariables.get(i));	
		CategoricalPotentialTree clone = new CategoricalPotentialTree(varSet);
		clone.domainValues = domainValues.clone();
		return clone;
	}
	
	public String toString()
	{
		String chain = new String();
	
		chain = "\nVariables: " + domainVariables.toString() + "\n";
		
		chain+="Values:\n";
		chain+=domainValues.toString(5);
		chain+="\n";
	
		return chain;
	}
	
	public String toXML() {
		StringBuffer buffy = new StringBuffer();
		recursiveToXML(buffy, domainValues, "");
		return buffy.toString();
	}
	
	private void recursiveToXML(StringBuffer buffy, PotentialValues p, String s) {
		if(p.isInternalNode()) {
			buffy.append(s + "<TREE SPLIT=\"" + ((PotentialInternalCategoricalNode)p.node).getVariable().getName() + "\">\n");
			// Branches are written in child order, which is state index order.
			for(PotentialValues ch: p.children) {
				buffy.append(s + "\t<BRANCH>\n");
				recursiveToXML(buffy, ch, s + "\t\t");
				buffy.append(s + "\t</BRANCH>\n");
			}
			buffy.append(s + "</TREE>\n");
		}
		else if(p.isProbabilityNode()) {
			buffy.append(s + "<LIST>" + ((PotentialProbabilityNode)p.node).getValue() + "</LIST>\n");
		}
	}
}
