/*
 * Builds the example network from BuildBN, prints it and saves it to an XML file. It then loads
 * the file back through the same converter and prints the loaded copy in the same form, so the two
 * outputs can be compared.
 */
package midetec.examples;

import midetec.converters.pgm.PGMFileConverter;
import midetec.core.graph.ModifiableDirectedAcyclicGraph;
import midetec.core.pgm.bnet.CategoricalBayesianNetwork;

/**
 * Load and save a BN as an example.
 */
public class LoadSaveBN {

	public static void main(String[] argv) throws Exception {
		CategoricalBayesianNetwork bn = BuildBN.build();
		System.out.println(new StringBuilder("Build BN:").append(bn).toString());
		// The cast assumes the network's graph is a ModifiableDirectedAcyclicGraph; any other
		// graph type would throw ClassCastException here.
		System.out.println(new StringBuilder("vertices:")
				.append(((ModifiableDirectedAcyclicGraph) (bn.getGraph()))
						.getVertices()).toString());
		System.out.println(new StringBuilder("edges   :")
				.append(((ModifiableDirectedAcyclicGraph) (bn.getGraph()))
						.getEdges()).toString());

		PGMFileConverter<CategoricalBayesianNetwork> mConverter = new PGMFileConverter<CategoricalBayesianNetwork>();

		// serialization
		mConverter.setPGModelClass(CategoricalBayesianNetwork.class);
		mConverter.setPGModel(bn);
		mConverter.setTargetFile("/tmp/XY.xml");
		mConverter.savePGModel();

		// deserialization
		mConverter.setSourceFile("/tmp/XY.xml");
		mConverter.loadPGModel();

		CategoricalBayesianNetwork bn2 = mConverter.getPGModel();

		System.out.println(new StringBuilder("loaded BN: ").append(bn2)
				.toString());
		System.out.println(new StringBuilder("vertices:")
				.append(((ModifiableDirectedAcyclicGraph) (bn2.getGraph()))
						.getVertices()).toString());
		System.out.println(new StringBuilder("edges   :")
				.append(((ModifiableDirectedAcyclicGraph) (bn2.getGraph()))
						.getEdges()).toString());

	}

}
