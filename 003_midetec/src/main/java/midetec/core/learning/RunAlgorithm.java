package midetec.core.learning;

import java.io.IOException;

import midetec.classifiers.CategoricalBNParametersEstimator;
import midetec.converters.pgm.PGMFileConverter;
import midetec.core.database.DataInstances;
import midetec.core.database.DataInstancesLoader;
import midetec.core.graph.DirectedAcyclicGraph;
import midetec.core.graph.Graph;
import midetec.core.graph.ModifiableDirectedAcyclicGraph;
import midetec.core.pgm.bnet.CategoricalBayesianNetwork;
import midetec.core.variable.CategoricalVariable;
import midetec.utils.OptionsManager;

/**
 * Performs structural and parameter learning with a score-based algorithm
 * and stores it into a file.
 */
public class RunAlgorithm {
	
	/**
	 * Performs structural and parameter learning with a score-based algorithm
	 * and stores it into a file. Specifying in the command line the training
	 * database, the learning algorithm and the target file.
	 * 
	 * @param args	Command line arguments.
	 * @throws IOException	If the input database cannot be read.
	 * @throws Exception	If other exception occurs during learning.
	 */
	@SuppressWarnings("unchecked")
	public static void main(String[] args) throws IOException, Exception {
		// -train and -alg are required; -output is optional and stays null when absent.
		String trainFile = OptionsManager.getStringValue(args, "-train", null);
		String algorithm = OptionsManager.getStringValue(args, "-alg", null);
		String outputFile = OptionsManager.getStringValue(args, "-output", null);
		
		if (trainFile == null || algorithm == null) {
			System.out.println("Usage: RunAlgorithm -train <database> -alg <algorithm> [-output <fileName>]");
			System.exit(-1);
		}
		
		DataInstances data = DataInstancesLoader.loadFromFile(trainFile);
		// -alg must name a class by its fully qualified name, with a public no-argument
		// constructor. A class that does not implement ScoreSearchStructuralLearning fails here
		// with ClassCastException.
		ScoreSearchStructuralLearning<CategoricalVariable, Graph<CategoricalVariable>> alg
			= (ScoreSearchStructuralLearning<CategoricalVariable, Graph<CategoricalVariable>>)Class.forName(algorithm).newInstance();
		
		// Must come before learn: the no-argument constructor of MyHillClimbing leaves the data,
		// graph and metric unset.
		alg.setDataInstances(data);
		
		long time = System.currentTimeMillis();
		DirectedAcyclicGraph<CategoricalVariable> dag = (DirectedAcyclicGraph<CategoricalVariable>)alg.learn();
		time = System.currentTimeMillis() - time;
		
		System.out.println();
		System.out.println("Total calls:\t" + alg.getTotalComputationsMade());
		System.out.println("Real calls:\t" + alg.getRealComputationsMade());
		System.out.println("Time:\t" + time);
		System.out.println("Score:\t" + alg.getFinalScore());
		
		// Without -output, only the statistics above are printed.
		if (outputFile != null) {
			// Parameter estimation and save the model into a file
			CategoricalBNParametersEstimator estimator = new CategoricalBNParametersEstimator();
			estimator.setOptions();
			
			// The learned graph must also implement ModifiableDirectedAcyclicGraph, or this cast
			// throws ClassCastException.
			estimator.estimateParemters((ModifiableDirectedAcyclicGraph)dag, data);
			
			PGMFileConverter<CategoricalBayesianNetwork> converter = new PGMFileConverter<CategoricalBayesianNetwork>();
			converter.setPGModelClass(CategoricalBayesianNetwork.class);
			converter.setPGModel(estimator.getPGM());
			converter.setTargetFile(outputFile);
			
			converter.savePGModel();
		}
	}

}
