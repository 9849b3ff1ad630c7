/*
 * Configures the inherited PGM classifier for categorical data as a naive Bayes setup: the
 * constructor plugs in a naive Bayes structure search, a categorical parameter estimator and naive
 * Bayes propagation, which learnClassifier and getDistribution then drive in turn. The static test
 * methods load ARFF data, take the last column as the class, learn a model and query a
 * distribution for each instance. One of them times learning and querying against Weka's BayesNet,
 * and another fits Weka and this library on a fixed network structure.
 */
package midetec.classifiers;

import java.io.FileReader;

import midetec.converters.pgm.PGMFileConverter;
import midetec.core.database.DataInstance;
import midetec.core.database.DataInstances;
import midetec.core.database.DataInstancesLoader;
import midetec.core.graph.ModifiableDirectedAcyclicGraph;
import midetec.core.pgm.PGModel;
import midetec.core.pgm.bnet.CategoricalBayesianNetwork;
import midetec.core.variable.CategoricalVariable;

import weka.classifiers.bayes.BayesNet;
import weka.classifiers.bayes.net.search.fixed.FromFile;
import weka.core.Instances;

/**
 * Classifier based on Categorical Bayesian networks
 * 
 */
public class CategoricalBNClassifier extends PGMClassifier<CategoricalVariable,ModifiableDirectedAcyclicGraph<CategoricalVariable> >{

    public CategoricalBNClassifier() {
        // All three collaborators must exist before learnClassifier, which calls the search, the
        // estimator and the propagation in that order; the inherited setters can replace any of
        // them later.
        m_Search = new SearchNaiveBayesClassifier<CategoricalVariable>();
        m_paremeterEstimator = new CategoricalBNParametersEstimator();
        m_paremeterEstimator.setOptions();
        m_Propagation = new NaiveBayesPropagation<CategoricalVariable,PGModel<CategoricalVariable,ModifiableDirectedAcyclicGraph<CategoricalVariable>>>();
    }

    @Override
    public CategoricalBayesianNetwork getPGModel() {
        // The cast holds while the estimator is the one built in the constructor, whose getPGM
        // returns a CategoricalBayesianNetwork; before learnClassifier this returns null.
        return (CategoricalBayesianNetwork) m_PGM;
    }

    @Override
    public void setOptions() {
        super.setOptions();
    }

    public static void testClassifier() throws Exception {
        DataInstances data = DataInstancesLoader.loadFromArff("f:/tmp/mfeat-pixel.arff");
        ClassifierDataInstances<CategoricalVariable> classificationData = new ClassifierDataInstances<CategoricalVariable>();
        classificationData.setDataInstances(data);
        // The last column becomes the class; setClassVariable returns false and leaves the class
        // unset when that column is not exactly a CategoricalVariable.
        classificationData.setClassVariable(data.getHeader().getNumberOfColumns()-1);
        CategoricalBNClassifier nb = new CategoricalBNClassifier();
        nb.setOptions();
        nb.learnClassifier(classificationData);

        PGMFileConverter<CategoricalBayesianNetwork> converter = new PGMFileConverter<CategoricalBayesianNetwork>();
        converter.setTargetFile("f:/tmp/tmp.elv");
        // The model is only filled by learnClassifier, so saving has to follow learning.
        converter.setPGModel(nb.getPGModel());
        converter.setPGModelClass(CategoricalBayesianNetwork.class);
        converter.savePGModel();

        for (DataInstance instance:classificationData.getDataInstances()){
            // Distributions are computed over the training instances themselves and discarded, so
            // the loop only exercises inference.
            nb.getDistribution(instance);
        }

    }

    public static void testNB() throws Exception {
        DataInstances data = DataInstancesLoader.loadFromArff("/home/exampleuser/Alarm.arff");
        ClassifierDataInstances<CategoricalVariable> classificationData = new ClassifierDataInstances<CategoricalVariable>();
        classificationData.setDataInstances(data);
        classificationData.setClassVariable(data.getHeader().getNumberOfColumns()-1);

        // Each block subtracts its own start time, so a printed figure covers only construction
        // plus learning, or only the query loop.
        long time= System.currentTimeMillis();
        CategoricalBNClassifier nb = new CategoricalBNClassifier();
        nb.learnClassifier(classificationData);
        time= System.currentTimeMillis()-time;
        System.out.println("MideTec Learning Time:\t"+time);

        time= System.currentTimeMillis();
        for (DataInstance instance:classificationData.getDataInstances()){
            nb.getDistribution(instance);
        }
        time= System.currentTimeMillis()-time;
        System.out.println("MideTec Testing Time:\t"+time);

        //Tiempo con weka
        Instances instances;
        try (FileReader reader = new FileReader("/home/exampleuser/Alarm.arff")) {
            instances= new Instances(reader);
        }
        // Weka needs the class index before buildClassifier; the last attribute matches the class
        // column chosen for the MideTec run, so both learn the same task.
        instances.setClassIndex(instances.numAttributes()-1);


        time= System.currentTimeMillis();
        BayesNet wekaNB=new BayesNet();
        wekaNB.buildClassifier(instances);
        time= System.currentTimeMillis()-time;
        System.out.println("Weka Learning Time:\t"+time);

        time= System.currentTimeMillis();
        for (int i=0;i<instances.numInstances();i++){
            wekaNB.distributionForInstance(instances.instance(i));
        }
        time= System.currentTimeMillis()-time;
        System.out.println("Weka Testing Time:\t"+time);

    }

    public static void testAlarm() throws Exception {
        BayesNet wekanet=new BayesNet();
        FromFile fromFile=new FromFile();
        fromFile.setBIFFile("f:/tmp/alarm.xml");
        // FromFile makes Weka take the structure from the BIF file instead of searching for one,
        // so only its parameters are fitted from the data.
        wekanet.setSearchAlgorithm(fromFile);
        Instances instances;
        try (FileReader reader = new FileReader("f:/tmp/alarm-data-10000.arff")) {
            instances= new Instances(reader);
        }
        instances.setClassIndex(instances.numAttributes()-1);
        wekanet.buildClassifier(instances);

        PGMFileConverter<CategoricalBayesianNetwork> converter = new PGMFileConverter<CategoricalBayesianNetwork>();
        converter.setSourceFile("f:/tmp/alarm.elv");
        converter.setPGModelClass(CategoricalBayesianNetwork.class);
        converter.loadPGModel();
        CategoricalBayesianNetwork bmodel=converter.getPGModel();


        DataInstances data = DataInstancesLoader.loadFromArff("f:/tmp/alarm-data-10000.arff");
        CategoricalBNParametersEstimator learn = new CategoricalBNParametersEstimator();
        learn.setOptions();
        // Refits the parameters of the loaded network's graph from the data; the new network stays
        // in the estimator and is read through getPGM.
        learn.estimateParemters(bmodel.getGraph(), data);

    }

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) throws Exception {
        testNB();
    }
}
