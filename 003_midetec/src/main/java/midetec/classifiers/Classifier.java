package midetec.classifiers;

import midetec.core.database.DataInstance;
import midetec.core.variable.Variable;

/**
 * Interface to implement in order to provide classification ability
 * 
 * @param V Type of the variables used for prediction.
 */
public interface Classifier <V extends Variable>{
    /**
     * Learn the classification model using the preset options.
     *
     * @param data The dataset to learn from. 
     * @throws Exception if something goes wrong.
     */
    public void learnClassifier(ClassifierDataInstances<V> data) throws Exception;

    /**
     * Computes the conditioned distribution probability over the class value given a dataInstance but the class value
     */
    public double[] getDistribution(DataInstance instance);
    
    /**
     * PGMClassifier stores this flag and starts with it set to true.
     */
    public void setDebug(boolean value);
    
    public boolean getDebug();
}
