/*
 * Command-line driver that loads a training dataset, builds a structure-learning algorithm from
 * its class name by reflection, runs it and reports the result. Control goes from option parsing
 * to data loading, then to setParams, setDebug and setDataInstances, then to learn, and finally to
 * printing. When -output is given, generateBNXML and generateAdjMatrix each rebuild the header
 * variable array, so the nodes in both files follow the data's column order.
 */
package CHC;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Locale;
import java.util.Set;

import midetec.core.database.DataHeader;
import midetec.core.database.DataInstances;
import midetec.core.database.DataInstancesLoader;
import midetec.core.graph.DirectedAcyclicGraph;
import midetec.core.graph.Graph;
import midetec.core.graph.exceptions.IllegalNonExistentVertexException;
import midetec.core.variable.CategoricalVariable;
import midetec.core.variable.Variable;
import midetec.utils.OptionsManager;

import weka.classifiers.bayes.BayesNet;
import weka.core.Instances;
import weka.core.converters.ConverterUtils;

public class RunAlgorithm {
	public static void main (String[] args) throws IOException, Exception {

		// -help is checked before anything else, so it prints and exits even when the mandatory
		// options are missing.
		if (OptionsManager.isFlag(args, "-help")) {
			System.out.println("Usage: RunAlgorithm -train <database> -alg <algorithm>  [-param \"<Specific for algorithm>\", -output <fileName>, -debug]\n\n"
					+"\t-alg <classname>  Java class for the learning algorithm.\n"
					+"\t\t\t  Supported ones are:\n"
					+"\t\t\t  * CHC.HC\n"
					+"\t\t\t  * CHC.FastCHC\n"
					+"\t\t\t  * CHC.HCSkeleton\n\n"
					+"\t-train < file> \t  Path for the .arff file cointaining the training data\n\n"
					+"\t-param \"< >\"\t  Set specific parameters for selected algorithm\n\n"
					+"\t-debug\t\t  Outputs detailed information during the execution\n\n"
					+"\t-help\t\t  Prints this message\n\n"
					+"\t-output <path> \t  Creates two output files, one XML in the XBIF network format\n"
					+"\t\t\t  and one plain text with the adjancency matrix of the learned network\n\n\n");
			System.exit(0);
		}
		
		// Read the parameters
		String trainFile=null;
		String algorithm=null;
		String outputFile=null;
		String paramString=null;
		
		try{
			trainFile = OptionsManager.getStringValue(args, "-train", null);
			algorithm = OptionsManager.getStringValue(args, "-alg", null);
			outputFile = OptionsManager.getStringValue(args, "-output", null);
			// Without -param the algorithm receives "-1 -1 -1", which the split below turns into
			// three "-1" tokens; what they mean is decided by the chosen algorithm's setParams.
			paramString = OptionsManager.getStringValue(args, "-param", "-1 -1 -1");		
		}
		catch (ArrayIndexOutOfBoundsException e) {
			// Parsing failures that surface as an array index error are reported here and end the
			// process with status -1.
			System.out.println("ERROR: Unable to parse command line paramenters. Please check for errors.");
			System.exit(-1);
		}

		// Check for mandatory arguments
		if (trainFile==null || algorithm==null) {
			System.out.println("Usage: RunAlgorithm -train <database> -alg <algorithm> [-param \"<Specific for algorithm>\", -output <fileName>, -debug]");
			System.out.println("Please use RunAlgorithm -help for detailed information.");
			System.exit(-1);
		}
		
		boolean debug = OptionsManager.isFlag(args, "-debug");
		
		// Load the database
		DataInstances data=null;
		try{
			data = DataInstancesLoader.loadFromFile(trainFile);
		}catch(Exception e){
			System.out.println("ERROR: Unable to read from file: "+trainFile);
			System.exit(-1);
		}

		// Load the learning algorithm
		ScoreSearchStructuralLearning<CategoricalVariable, Graph<CategoricalVariable>> alg = null;
		try {
			// The name must be fully qualified, for example CHC.HC, and the class needs a public
			// no-argument constructor. A class that does not extend ScoreSearchStructuralLearning
			// fails the cast inside this try, so it is also reported as unrecognized.
			alg = (ScoreSearchStructuralLearning<CategoricalVariable, Graph<CategoricalVariable>>) 
					Class.forName(algorithm).newInstance();
		} catch (Exception e) {
			System.out.println("ERROR: Unrecognized algorithm class: "+algorithm);
			System.exit(-1);
		} 
       
		// Set algorithm params and data
		alg.setParams(paramString.replace("\"", "").split(" "));
		alg.setDebug(debug);
		alg.setDataInstances(data);

		// Learning a bayesian network
		long time = System.currentTimeMillis();
		DirectedAcyclicGraph<CategoricalVariable> dag = (DirectedAcyclicGraph<CategoricalVariable>) alg.learn();
		// The elapsed milliseconds cover only learn(), not data loading or output.
		time = System.currentTimeMillis() - time;
		
		
		// Show info about the results 
		if (debug) {
			System.out.println(alg.getProperties());
			System.out.println(trainFile);
			System.out.println("TotalCalls:\t" + (alg.getTotalComputationsMade()) );
			System.out.println("RealCalls:\t" + ( alg.getRealComputationsMade()) );
			System.out.println("Time:\t" + time);
			System.out.println("BDeuScore:\t" + alg.getFinalScore());
		} else {
			// The dataset name is the last '/'-separated path segment with ".arff" removed, so
			// "data/alarm.arff" gives "alarm". The score is printed as a float with four decimals,
			// and Locale.ENGLISH forces a '.' decimal separator.
			String[] aux = trainFile.split("/");
			String bdname = aux[aux.length-1];
			bdname = bdname.replace(".arff", "");
			String algname = alg.getName();
			System.out.println(String.format(Locale.ENGLISH,"%s\t%s\t%.4f\t%d",
					algname, bdname, (float)alg.getFinalScore(), alg.getRealComputationsMade() ));
		}

		// Create output files
		if (outputFile != null) {
			// Both files share outputFile as their base name, producing name.xml and name.txt.
			generateBNXML(dag, data, trainFile, outputFile);
			generateAdjMatrix(dag, data, outputFile);
		}

	}

	public static void generateAdjMatrix(DirectedAcyclicGraph<CategoricalVariable> dag, DataInstances dataMidetec, String name) throws IOException {
		File outFile = new File(name+".txt");

		// Any existing file is deleted and recreated, so the output always replaces earlier
		// content.
		if (outFile.exists())
			outFile.delete();

		outFile.createNewFile();			
		FileOutputStream outFos = new FileOutputStream(outFile);
		PrintStream out = new PrintStream (outFos);

		DataHeader dataHeader = dataMidetec.getHeader();
		int numNodes = dataHeader.getNumberOfColumns();
		// Each header column is cast to CategoricalVariable, so a non-categorical column raises
		// ClassCastException.
		CategoricalVariable[] variables = new CategoricalVariable[numNodes];
		Variable[] headerVariables = dataHeader.getVariableArray();
		for (int i=0; i<numNodes; i++)
			variables[i] = (CategoricalVariable)headerVariables[i];

		// Entry (v1, v2) is 1 when v2 is a child of v1, that is, an edge v1→v2, and every entry is
		// followed by a space. With columns A, B and the edge A→B, the rows are "0 1 " and "0 0 ".
		for (int v1=0; v1<dataHeader.getNumberOfColumns(); ++v1) {
			for (int v2=0; v2<dataHeader.getNumberOfColumns(); ++v2) {
				try {
					int adj=0; 
					if (dag.getChildren(variables[v1]).contains(variables[v2])) {
						adj=1;
					}
					out.print(adj+" ");
				} catch (IllegalNonExistentVertexException e) {e.printStackTrace();}
			}
			out.println();
		}
		
		outFos.close();
	}

	public static void generateBNXML(DirectedAcyclicGraph<CategoricalVariable> dag, DataInstances dataMidetec, String dataPath, String name) 
			throws Exception {
		
		// Converter the midetec DAG to a weka BN
		DataHeader dataHeader = dataMidetec.getHeader();
		int numNodes = dataHeader.getNumberOfColumns();
		CategoricalVariable[] variables = new CategoricalVariable[numNodes];
		Variable[] headerVariables = dataHeader.getVariableArray();
		for (int i=0; i<numNodes; i++)
			variables[i] = (CategoricalVariable)headerVariables[i];

		// Weka reloads the same file independently of the midetec data, and the loop below pairs
		// Weka attribute i with header variable i.
		ConverterUtils.DataSource source = new ConverterUtils.DataSource(dataPath);
		Instances dataWeka = source.getDataSet();
		
		// Add the DAG to the weka Bayes Net
		BayesNet bn = new BayesNet();
		// m_Instances is set before initStructure, which creates one empty parent set per
		// attribute; edges are added to those sets afterwards.
		bn.m_Instances = dataWeka;		  
		bn.initStructure(); 

		for(int i=0; i<dataWeka.numAttributes(); i++) {

			Set<CategoricalVariable> parents = dag.getParents(variables[i]);
			for (CategoricalVariable parent : parents) {
				// Parent indexes come from the midetec header and are used as Weka attribute
				// indexes.
				bn.getParentSet(i).addParent(dataHeader.indexOf(parent), dataWeka);
			}

		}

		// Estimate the CPTs
		try {
			// A failure while estimating is only printed, and the XML is still written.
			bn.estimateCPTs();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Outputs the network to a XBIF file
		File outFile = new File(name+".xml");
		if (outFile.exists())
			outFile.delete();
		outFile.createNewFile();			
		FileOutputStream outFos = new FileOutputStream(outFile);
		PrintStream out = new PrintStream (outFos);
		out.print(bn.toXMLBIF03());
		outFos.close();
	}

}
