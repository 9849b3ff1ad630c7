/*
 * Translates categorical Bayesian networks in both directions between Elvira's Bnet classes and
 * this library's CategoricalBayesianNetwork, with helpers that convert single variables. Each
 * network conversion builds a map from source variables to their converted counterparts. It uses
 * that map to rebuild the nodes, then the edges, then one probability table per node.
 */
package midetec.converters.pgm.elviraConverter;

import elvira.Bnet;
import elvira.Configuration;
import elvira.FiniteStates;
import elvira.Link;
import elvira.LinkList;
import elvira.Node;
import elvira.NodeList;
import elvira.Relation;
import elvira.potential.PotentialTable;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

import midetec.core.assignment.AssignmentFactory;
import midetec.core.assignment.CategoricalAssignment;
import midetec.core.graph.DirectedEdge;
import midetec.core.graph.ModifiableDirectedAcyclicGraph;
import midetec.core.pgm.CategoricalProbabilityDistribution;
import midetec.core.pgm.PGModel;
import midetec.core.pgm.bnet.CategoricalBayesianNetwork;
import midetec.core.variable.CategoricalStates;
import midetec.core.variable.CategoricalVariable;
import midetec.core.variable.RandomRole;
import midetec.core.variable.VariableSet;

public class ElviraConverterUtils {


	/**
	 * Elvira to library: pass one converts every node, pass two copies each link from tail to
	 * head, and pass three fills each node's conditional table. Pass three needs the edges in
	 * place because it reads parents from the graph.
	 */
	public static CategoricalBayesianNetwork elviraConverter(Bnet bnet) throws Exception{

	  CategoricalBayesianNetwork bmodel = new CategoricalBayesianNetwork();

	  HashMap<FiniteStates,CategoricalVariable> map = new HashMap<FiniteStates,CategoricalVariable>();

		CategoricalVariable cat;
	  for (int i=0;i<bnet.getNodeList().size();i++){
	    // Every Elvira node is cast to FiniteStates, so only discrete networks convert.
	    FiniteStates fs = (FiniteStates)bnet.getNodeList().elementAt(i);
			cat = elviraConverter(fs);
			map.put(fs, cat);
	      bmodel.addPGMNode(cat);
	    }

	    for (int i=0;i<bnet.getLinkList().size();i++){
	      bmodel.addEdge(map.get(bnet.getLinkList().elementAt(i).getTail()), map.get(bnet.getLinkList().elementAt(i).getHead()));
	    }

	    for (int i=0;i<bnet.getNodeList().size();i++){
	      FiniteStates node = (FiniteStates)bnet.getNodeList().elementAt(i);
	      PotentialTable EpotTable = (PotentialTable)bnet.getRelation(node).getValues();
	      EpotTable.getValues();

			 cat = map.get(node);
	      Set<CategoricalVariable> parents = ((ModifiableDirectedAcyclicGraph)bmodel.getGraph()).getParents(cat);

	      // The table's variables are the node itself followed by its graph parents.
	      VariableSet<CategoricalVariable> vars = new VariableSet<CategoricalVariable>();
	      vars.add(cat);
	      for (CategoricalVariable v: parents){
	        vars.add(v);
	      }

				midetec.core.potential.PotentialTable pot = new midetec.core.potential.PotentialTable(vars);
	      // Configuration walks every joint state of the Elvira table's own variables. For each
	      // one, the state index of each variable is copied into the assignment through the map,
	      // and the table value is stored under that assignment.
	      Configuration conf = new Configuration(EpotTable.getVariables());
	      CategoricalAssignment assigment = AssignmentFactory.createCategoricalAssignment(vars, null);

	      for (int j=0;j< conf.possibleValues();j++){

					for (int k=0;k<conf.size();k++){
						assigment.setValue(map.get(conf.getVariable(k)),conf.getValue(k));
	        }

					pot.setValue(assigment, EpotTable.getValue(conf));
	        conf.nextConfiguration();
	      }

				CategoricalProbabilityDistribution prob = new CategoricalProbabilityDistribution(pot);
				bmodel.setRelation(cat, prob);
	    }

	  return bmodel;
	}


	/**
	 * Library to Elvira: converted nodes go into a NodeList, and each graph edge becomes a
	 * directed Link between the mapped nodes. Each node's relation becomes an Elvira
	 * PotentialTable wrapped in a Relation.
	 */
	public static Bnet elviraConverter(CategoricalBayesianNetwork Pbnet){

		HashMap<CategoricalVariable,Node> map = new HashMap<CategoricalVariable,Node>();

    Bnet Ebnet = new Bnet();
    NodeList nodelist = new NodeList();
    for (PGModel.PGMNode<CategoricalVariable> Pnode: Pbnet){
      FiniteStates fs = elviraConverter(Pnode.getVariable());
      nodelist.insertNode(fs);
      map.put(Pnode.getVariable(), fs);
    }
    LinkList linklist = new LinkList();

		for (DirectedEdge<CategoricalVariable> Pedge: (Iterable<DirectedEdge<CategoricalVariable>>)((ModifiableDirectedAcyclicGraph)Pbnet.getGraph()).getDirectedEdgeIterable()){

      Link link = new Link();
      link.setTail(map.get(Pedge.getTail()));
      link.setHead(map.get(Pedge.getHead()));
      link.setDirected(true);
     linklist.insertLink(link);
		}

    Vector relationlist = new Vector();
    for (PGModel.PGMNode<CategoricalVariable> Pnode: Pbnet){
      NodeList relationvars = new NodeList();
      // Elvira table variables follow the order of the relation's own variable list.
      for (int i=0;i<Pnode.getRelation().getRelationVariables().size();i++){
        relationvars.insertNode(map.get(Pnode.getRelation().getRelationVariables().getElement(i)));
      }
      PotentialTable pottable = new PotentialTable(relationvars);

			midetec.core.potential.PotentialTable midetecPot = (midetec.core.potential.PotentialTable)Pnode.getRelation().getPotential();

      Configuration conf = new Configuration(relationvars);

			// Here the library assignment drives the walk: each step copies its values into conf
			// by looking up each variable's position, so both sides must hold the same variables.
			// The number of steps comes from conf.
			CategoricalAssignment assigment = AssignmentFactory.createCategoricalAssignment(midetecPot.getDomainVariables(),null);
			for (int j=0;j< conf.possibleValues();j++){

        for (int k=0;k<conf.size();k++){
          conf.setValue(conf.indexOf(map.get(assigment.getVariable(k))),(int)assigment.getValue(k));
        }
				pottable.setValue(conf, midetecPot.getValue(assigment));
				assigment.nextConfiguration();
      }
      relationlist.add(new Relation(pottable));
    }


    Ebnet.setNodeList(nodelist);
    Ebnet.setLinkList(linklist);
    Ebnet.setRelationList(relationlist);


	  return Ebnet;
	}

	/**
	 * Copies the name and the state names in index order, and gives the variable the random role.
	 */
	public static CategoricalVariable elviraConverter(FiniteStates fs){
    CategoricalVariable catvar = new CategoricalVariable();

    catvar.setName(fs.getName());
		catvar.setRole(RandomRole.getInstance());

    CategoricalStates catStates = new CategoricalStates();
    ArrayList<String> catStatesNames = new ArrayList<String>();
    for (int i=0;i<fs.getNumStates();i++){
      catStatesNames.add(fs.getState(i));
    }
    catStates.setStates(catStatesNames);
    catvar.setStates(catStates);
	  return catvar;
	}

	/**
	 * Builds an Elvira discrete node with the same name and the same states in index order.
	 */
	public static FiniteStates elviraConverter(CategoricalVariable Pcat){

		Vector states = new Vector();
		for (int i=0;i<Pcat.getNumberOfStates();i++){
			states.add(Pcat.getState(i));
		}

	  return new FiniteStates(Pcat.getName(), states);
	}


	/**
	 * Demo: parses an Elvira file and prints the converted network.
	 */
	public static void main(String[] args) throws Exception {
	  Bnet bnet = new Bnet(new FileInputStream("f:/tmp/asia.elv"));

	  CategoricalBayesianNetwork bmodel = ElviraConverterUtils.elviraConverter(bnet);

	  System.out.print(bmodel.toString());

	}



}
