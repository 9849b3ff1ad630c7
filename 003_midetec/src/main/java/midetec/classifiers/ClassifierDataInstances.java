/*
 * Wraps a data set together with a chosen class variable and iterates over the other, predictive,
 * variables. setDataInstances must come first, because setClassVariable and the iterator both read
 * the header of the stored data.
 */
package midetec.classifiers;

import java.util.Iterator;

import midetec.core.database.DataInstances;
import midetec.core.variable.CategoricalVariable;
import midetec.core.variable.Variable;

public class ClassifierDataInstances<V extends Variable> implements Iterable <V>{

    private DataInstances m_DataInstances;
    private CategoricalVariable m_ClassVariable;

    private class PredictiveVariablesIterator implements Iterator<V>{

        private Iterator<Variable> iterator;
        private int count;

        PredictiveVariablesIterator(){
            iterator=m_DataInstances.getHeader().getVariables().iterator();
            count=0;
        }

        public boolean hasNext() {
            // Yields one variable fewer than the number of columns, since the class column is left
            // out.
            if (count+1<m_DataInstances.getHeader().getNumberOfColumns()){
                return true;
            }
            return false;
        }

        public V next() {
            count++;
            Variable var= iterator.next();
            // When the class variable comes up it is skipped, and the variable after it is
            // returned instead.
            if (!var.equals(m_ClassVariable)){
                return (V) var;
            }else{
                return (V) iterator.next();
            }
        }

        public void remove() {
            throw new UnsupportedOperationException("Not supported yet.");
        }
        
    }

    

    public void setDataInstances(DataInstances instances){
        m_DataInstances=instances;
    }

    public DataInstances getDataInstances(){
        return m_DataInstances;
    }

    /**
     * Sets the variable class to predict in the index position
     * @param index
     * @return false if the variable is not categorical.
     */
    public boolean setClassVariable(int index){
        Variable var=m_DataInstances.getHeader().getVariableArray()[index];
        // The exact class name is compared, so subclasses of CategoricalVariable are rejected and
        // the previous class variable is kept.
        if (var.getClass().getName().compareTo("midetec.core.variable.CategoricalVariable")==0){
            m_ClassVariable=(CategoricalVariable) var;
            return true;
        }
        return false;
    }

    public CategoricalVariable getClassVariable(){
        return m_ClassVariable;
    }


    public Iterator<V> iterator() {
        return new PredictiveVariablesIterator();
    }

}
