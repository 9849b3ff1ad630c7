/*
 * Contract for building a potential over a set of variables from data; getPotential is read after
 * estimatePotential.
 */
package midetec.classifiers;

import midetec.core.database.DataInstances;
import midetec.core.potential.Potential;
import midetec.core.variable.Variable;
import midetec.core.variable.VariableSet;

public interface PotentialEstimator <V extends Variable,P extends Potential<V>>{

    public void estimatePotential(VariableSet<V> varSet,DataInstances instances);
    
    public P getPotential();

    public void setPotentialClassName(String potentialClassName);

}
