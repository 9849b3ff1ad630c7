/*
 * Builds an influence diagram with a random variable X, a decision D and a utility U, where D
 * points to X and X points to U. It gives X a conditional table and U a utility table. It then
 * writes the model to an XML file, reads it back through the same converter and prints the loaded
 * copy.
 */
package midetec.examples;

import midetec.converters.pgm.PGMFileConverter;
import midetec.core.assignment.AssignmentFactory;
import midetec.core.assignment.CategoricalAssignment;
import midetec.core.pgm.CategoricalProbabilityDistribution;
import midetec.core.pgm.idiagram.IDiagramModel;
import midetec.core.pgm.idiagram.UtilityFunction;
import midetec.core.potential.CategoricalPotential;
import midetec.core.potential.PotentialTable;
import midetec.core.variable.CategoricalVariable;
import midetec.core.variable.DecisionRole;
import midetec.core.variable.RandomRole;
import midetec.core.variable.UtilityRole;
import midetec.core.variable.VariableSet;

/**
 * Builds an influence diagram, saves it to a file and loads it back.
 */
public class BuildID {

	public static void main(String[] argv) throws Exception {

		// let's build an id
		IDiagramModel id = new IDiagramModel();
		CategoricalVariable x = BuildBN.createVar("X",
				RandomRole.getInstance(), 2);
		CategoricalVariable d = BuildBN.createVar("D",
				DecisionRole.getInstance(), 2);
		// U gets zero states, so its state list is empty, and its table is defined over X alone.
		CategoricalVariable u = BuildBN.createVar("U",
				UtilityRole.getInstance(), 0);
		id.addPGMNode(x);
		id.addPGMNode(d);
		id.addPGMNode(u);
		id.addEdge(d, x);
		id.addEdge(x, u);

		// CPT
		VariableSet<CategoricalVariable> vs = new VariableSet<CategoricalVariable>();
		vs.add(x);
		vs.add(d);
		// The domain holds X and D, two states each, so the table has 2 × 2 = 4 entries, one per
		// setValue call. nextConfiguration moves the assignment on between calls.
		CategoricalAssignment xasn = AssignmentFactory.createCategoricalAssignment(vs, null);
		CategoricalPotential xpot = new PotentialTable();
		xpot.setDomainVariables(vs);
		xpot.setValue(xasn, 0.1);
		xasn.nextConfiguration();
		xpot.setValue(xasn, 0.9);
		xasn.nextConfiguration();
		xpot.setValue(xasn, 0.5);
		xasn.nextConfiguration();
		xpot.setValue(xasn, 0.5);
		id.setRelation(x, new CategoricalProbabilityDistribution(xpot));

		// utility
		VariableSet<CategoricalVariable> vs2 = new VariableSet<CategoricalVariable>();
		vs2.add(x);
		CategoricalPotential upot = new PotentialTable();
		upot.setDomainVariables(vs2);
		CategoricalAssignment ut = AssignmentFactory.createCategoricalAssignment(vs2, null);
		// The two utilities, 90 and -42, go to the two states of X in the order nextConfiguration
		// visits them.
		upot.setValue(ut, 90.0);
		ut.nextConfiguration();
		upot.setValue(ut, -42.0);

		id.setRelation(u, new UtilityFunction(upot));

		PGMFileConverter<IDiagramModel> mConverter = new PGMFileConverter<IDiagramModel>();
		// serialization
		mConverter.setPGModelClass(IDiagramModel.class);
		mConverter.setPGModel(id);
		mConverter.setTargetFile("/tmp/id.xml");
		mConverter.savePGModel();

		// deserialization
		mConverter.setSourceFile("/tmp/id.xml");
		mConverter.loadPGModel();
		IDiagramModel id2 = mConverter.getPGModel();

		System.out.println(id2);

	}

}
