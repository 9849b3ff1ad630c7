/*
 * Base classifier that learns a graphical model in three steps: a structure search over the data,
 * parameter estimation on the found graph, and evidence propagation at prediction time. The
 * search, estimator and propagation are pluggable and must all be set before learnClassifier;
 * getDistribution needs learnClassifier to have run, since it reads the learned model and class
 * variable.
 */
package midetec.classifiers;

import midetec.core.assignment.Assignment;
import midetec.core.assignment.AssignmentFactory;
import midetec.core.assignment.CategoricalAssignment;
import midetec.core.database.DataInstance;
import midetec.core.graph.ModifiableGraph;
import midetec.core.inference.Propagation;
import midetec.core.pgm.PGModel;
import midetec.core.pgm.Relation;
import midetec.core.potential.Potential;
import midetec.core.variable.CategoricalVariable;
import midetec.core.variable.Variable;
import midetec.core.variable.VariableSet;

/**
 * Classifier that learns a graphical model and predicts the class by propagating the evidence.
 */
public abstract class PGMClassifier<V extends Variable,G extends ModifiableGraph<V>> implements Classifier<V>{

    boolean m_Debug= true;
    PGModel<V,G> m_PGM;
    SearchClassifierStructure<V,G> m_Search;
    PGMParametersEstimator<V,G> m_paremeterEstimator;
    Propagation<V,PGModel<V,G>>  m_Propagation;
    CategoricalVariable m_ClassVariable;

    public void learnClassifier(ClassifierDataInstances<V> data) throws Exception {
        m_ClassVariable=data.getClassVariable();
        VariableSet<V> variables = new VariableSet<V>();
        ((VariableSet) variables).add((Variable) data.getClassVariable());
        // The class is registered as the sole interest variable before learning, so propagation
        // reports its distribution.
        m_Propagation.setInterestVariables(variables);
        m_Search.searchStructure(data);
        // The estimator builds a fresh model from the searched graph, replacing any model learned
        // before.
        m_paremeterEstimator.estimateParemters(m_Search.getGraph(), data.getDataInstances());
        m_PGM= m_paremeterEstimator.getPGM();
    }

    public double[] getDistribution(DataInstance instance) {
        // The whole instance, class value included, becomes the evidence; the propagation decides
        // which values it uses.
        Assignment<V> evidence = instance.asAssignment();
        m_Propagation.setModel(m_PGM);
        m_Propagation.setEvidence(evidence);
        m_Propagation.propagate();
        VariableSet<CategoricalVariable> variables= new VariableSet<CategoricalVariable>();
        variables.add(m_ClassVariable);
        CategoricalAssignment conf= AssignmentFactory.createCategoricalAssignment(variables, null);
        // Only the first result entry is read, which is the class relation when the propagation
        // reports the class variable alone.
        Potential<CategoricalVariable> potential=((Relation<CategoricalVariable>)m_Propagation.getResults().values().iterator().next()).getPotential();
        double[] prediction= new double[m_ClassVariable.getNumberOfStates()];
        // Reads the class states in order from state zero, giving one value per state.
        for (int i=0;i<m_ClassVariable.getNumberOfStates();i++){
            prediction[i]=potential.getValue(conf);
            conf.nextConfiguration();
        }
        return prediction;

    }

    public PGModel<V, G> getPGModel(){
        return m_PGM;
    }

    public void setSearchMethod(SearchClassifierStructure<V,G> search){
        m_Search=search;
    }

    public void setParameterEstimator(PGMParametersEstimator<V,G> estimator){
        m_paremeterEstimator=estimator;
    }
    public void setPropagationMethod(Propagation<V,PGModel<V,G>> propagation){
        m_Propagation=propagation;
    }

    public void setDebug(boolean value){
        m_Debug=value;
    }

    public boolean getDebug(){
        return m_Debug;
    }


    /**
     * To override if it is necessary
     */
    public void setOptions() {

    }



}
