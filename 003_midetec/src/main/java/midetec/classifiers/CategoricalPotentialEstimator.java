/*
 * Counts how often each joint state of a set of categorical variables occurs in the data and
 * stores the counts in a potential whose class is named at run time. Cells are addressed with a
 * mixed-radix index in which the first variable varies fastest; counts are summed in an array and
 * then copied, nonzero cells only, into the potential. The class name must be set before
 * estimatePotential, and getPotential and getSumOfCounts read the result of the last call.
 */
package midetec.classifiers;

import midetec.core.assignment.AssignmentFactory;
import midetec.core.assignment.CategoricalAssignment;
import midetec.core.database.DataInstance;
import midetec.core.database.DataInstances;
import midetec.core.potential.CategoricalPotential;
import midetec.core.potential.PotentialTable;
import midetec.core.variable.CategoricalVariable;
import midetec.core.variable.VariableSet;
import midetec.utils.ClassReflectionUtils;

public class CategoricalPotentialEstimator<P extends CategoricalPotential> implements PotentialEstimator<CategoricalVariable, P> {

    P m_Potential;
    String m_PotentialClassName; //Implementación de potencial a usar por defecto

    public void estimatePotential(VariableSet<CategoricalVariable> varSet, DataInstances instances) {

        try {
            // Any failure to create the named class is rethrown as IllegalStateException, so
            // counting never goes on without a potential.
            m_Potential = (P) ClassReflectionUtils.forName(CategoricalPotential.class, m_PotentialClassName);
        } catch (Exception ex) {
            m_Potential = null;
            throw new IllegalStateException("Potential class not usable: " + m_PotentialClassName, ex);
        }

        int[] indexes = new int[varSet.size()];
        for (int i = 0; i < varSet.size(); i++) {
            indexes[i] = instances.getHeader().indexOf(varSet.getElement(i));
        }

        m_CountValues = new double[PotentialTable.getDimension(varSet)];

        int size = varSet.size();
        int[] offset = new int[size];
        // Example: A with 2 states and B with 3 give offsets [1,2], so A=1, B=2 lands at 1*1+2*2=5
        // of 6 cells.
        offset[0] = 1;

        for (int i = 1; i < size; i++) {
            offset[i] = offset[i - 1] * (varSet.getElement(i - 1).getNumberOfStates());

        }

        // Instance values are used as state indices and weights are summed, so weighted instances
        // add fractional counts. An instance missing (NaN) one of the values is not counted.
        for (DataInstance instance : instances) {
            int pos = 0;
            boolean missing = false;
            for (int i = 0; i < indexes.length; i++) {
                missing |= Double.isNaN(instance.getValue(indexes[i]));
                pos += instance.getValue(indexes[i]) * offset[i];
            }
            if (!missing) {
                m_CountValues[pos] += instance.getWeight();
            }
        }
        m_Potential.setDomainVariables(varSet);
        CategoricalAssignment assignment = AssignmentFactory.createCategoricalAssignment(varSet, null);
        for (int k = 0; k < m_CountValues.length; k++) {
            int pos = k;
            if (m_CountValues[k] != 0) {
                // Decodes the index from the last variable down: for k=5 and offsets [1,2],
                // B=floor(5/2)=2, and the remainder 1 gives A=1.
                for (int i = (size - 1); i >= 0; i--) {
                    assignment.setValue(i, Math.floor(pos / offset[i]));
                    pos = pos % offset[i];
                }
                m_Potential.setValue(assignment, m_CountValues[k]);

            }
        }
    }
    /**
     * Sized to the full table of the last varSet; getSumOfCounts needs estimatePotential to have
     * run first.
     */
    private double[] m_CountValues;

    public double getSumOfCounts(){
        double sum=0;
        for (int i=0;i<m_CountValues.length;i++){
            sum+=m_CountValues[i];
        }
        return sum;
    }

    public void setPotentialClassName(String potentialClassName) {
        this.m_PotentialClassName = potentialClassName;
    }

    public String getPotentialClassName() {
        return this.m_PotentialClassName;
    }

    public P getPotential() {
        return m_Potential;
    }
}
