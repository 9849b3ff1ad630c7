/*
 * Turns a directed acyclic graph and a data set into a categorical Bayesian network. It copies the
 * graph's nodes and edges into a new network, then, for each variable, counts the joint states of
 * that variable and its parents and turns the counts into a conditional distribution with a BDeu
 * prior. The shared potential estimator holds only the counts of its last call, so each
 * estimatePotential must be followed directly by the rule that reads them. Both rules take the
 * first domain variable as the child.
 */
package midetec.classifiers;

import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import midetec.core.assignment.AssignmentFactory;
import midetec.core.assignment.CategoricalAssignment;
import midetec.core.database.DataInstances;
import midetec.core.graph.DirectedEdge;
import midetec.core.graph.ModifiableDirectedAcyclicGraph;
import midetec.core.graph.exceptions.IllegalEdgeCreationException;
import midetec.core.graph.exceptions.IllegalGraphModificationException;
import midetec.core.graph.exceptions.IllegalNonExistentVertexException;
import midetec.core.pgm.CategoricalProbabilityDistribution;
import midetec.core.pgm.bnet.CategoricalBayesianNetwork;
import midetec.core.potential.CategoricalPotential;
import midetec.core.potential.PotentialTable;
import midetec.core.variable.CategoricalVariable;
import midetec.core.variable.VariableSet;
import midetec.utils.ClassReflectionUtils;

public class CategoricalBNParametersEstimator implements PGMParametersEstimator<CategoricalVariable,ModifiableDirectedAcyclicGraph<CategoricalVariable>> {

    /**
     * Rebuilt on each estimateParemters call; getPGM returns null before the first one.
     */
    CategoricalBayesianNetwork m_PGM;
    CategoricalPotentialEstimator<CategoricalPotential> m_Estimator;

    /** Creates a new instance of CategoricalBNParametersEstimator */
    public CategoricalBNParametersEstimator() {
        m_Estimator = new CategoricalPotentialEstimator<CategoricalPotential>();
        // Counts are stored in a PotentialTable, and both estimation rules create their result
        // from this same class name.
        m_Estimator.setPotentialClassName("midetec.core.potential.PotentialTable");
    }

    public void estimateParemters(ModifiableDirectedAcyclicGraph<CategoricalVariable>  graph, DataInstances data) {
        m_PGM = new CategoricalBayesianNetwork();
        for (CategoricalVariable var : graph) {
            m_PGM.addPGMNode(var);
        }

        // Edges are added only after every node exists; an edge the network refuses is logged and
        // skipped, so the network can hold fewer edges than the graph.
        for (DirectedEdge<CategoricalVariable> edge : graph.getDirectedEdges()) {
            try {
                m_PGM.addEdge(edge.getTail(), edge.getHead());
            } catch (IllegalEdgeCreationException ex) {
                Logger.getLogger(CategoricalBNParametersEstimator.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IllegalGraphModificationException ex) {
                Logger.getLogger(CategoricalBNParametersEstimator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        for (CategoricalVariable var : graph) {
            VariableSet<CategoricalVariable> varSet = new VariableSet<CategoricalVariable>();
            // The variable goes in first because the rules read element 0 of the domain as the
            // child and the rest as its parents.
            varSet.add(var);
            try {
                Set<CategoricalVariable> parents = graph.getParents(var);
                for (CategoricalVariable varTmp : parents) {
                    varSet.add(varTmp);
                }
                m_Estimator.estimatePotential(varSet, data);
                // An equivalent sample size of 1 is spread evenly over every cell of the
                // child-and-parents table.
                CategoricalPotential pot = ConditionalParameterEstimator.estimateBDeu(m_Estimator,1);
                CategoricalProbabilityDistribution distribution = new CategoricalProbabilityDistribution(pot);
                m_PGM.setRelation(var, distribution);
            } catch (IllegalNonExistentVertexException ex) {
                Logger.getLogger(CategoricalBNParametersEstimator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    public CategoricalBayesianNetwork getPGM() {
        return m_PGM;
    }


    public void setOptions() {
    }

    public static class ConditionalParameterEstimator{
        /**
         * Laplace rule: each cell gets (Njk+1)/(Nj+s), with s the child's state count. Example: a
         * binary child seen 3 times among 5 cases of one parent configuration gives
         * (3+1)/(5+2)=4/7.
         */
        public static CategoricalPotential estimateLaplace(CategoricalPotentialEstimator potEstimator){
            CategoricalPotential pot = potEstimator.getPotential();
            CategoricalVariable mainVar=pot.getDomainVariables().get(0);
            CategoricalPotential parents=null;
            // Only with parents is a second potential built; its value for each configuration,
            // from sumMarginalize given a set holding just the child, is used as Nj.
            if (pot.getDomainVariables().size()>1){
                VariableSet<CategoricalVariable> varset= new VariableSet<CategoricalVariable>();
                varset.add(mainVar);
                parents=pot.sumMarginalize(varset);
            }

            CategoricalAssignment conf=AssignmentFactory.createCategoricalAssignment(pot.getDomainVariables(), null);//Forma la configuración con las variables del potencial y que contenga 0 en todos los estados.
            CategoricalPotential potEstimated = null;
            try {
                potEstimated = ClassReflectionUtils.forName(CategoricalPotential.class,potEstimator.getPotentialClassName());
            } catch (Exception ex) {
                potEstimated = null;
            }

            potEstimated.setDomainVariables(pot.getDomainVariables());

            double cardinality=PotentialTable.getDimension(pot.getDomainVariables());
            double s=mainVar.getNumberOfStates();
            // Without parents Nj stays the total of all counts for every cell.
            double Nj=potEstimator.getSumOfCounts();
            for (int j=0;j<cardinality;j++){
                if (parents!=null) Nj=parents.getValue(conf);
                double Njk=pot.getValue(conf);
                potEstimated.setValue(conf,(Njk+1)/(Nj+s));
                conf.nextConfiguration();
            }
            return potEstimated;
        }

        /**
         * BDeu rule: ESSi=ESS/cardinality, and each cell gets (Njk+ESSi)/(Nj+ESSi*s). Example with
         * ESS 1, a binary child and a three-state parent: cardinality 6, ESSi=1/6, and Njk=4,
         * Nj=10 give (4+1/6)/(10+2/6), about 0.403.
         */
        public static CategoricalPotential estimateBDeu(CategoricalPotentialEstimator potEstimator,double ESS){
            CategoricalPotential pot = potEstimator.getPotential();
            CategoricalVariable mainVar=pot.getDomainVariables().get(0);
            CategoricalPotential parents=null;
            if (pot.getDomainVariables().size()>1){
                VariableSet<CategoricalVariable> varset= new VariableSet<CategoricalVariable>();
                varset.add(mainVar);
                parents=pot.sumMarginalize(varset);
            }

            CategoricalAssignment conf=AssignmentFactory.createCategoricalAssignment(pot.getDomainVariables(), null);//Forma la configuración con las variables del potencial y que contenga 0 en todos los estados.
            CategoricalPotential potEstimated = null;
            try {
                potEstimated = ClassReflectionUtils.forName(CategoricalPotential.class,potEstimator.getPotentialClassName());
            } catch (Exception ex) {
                potEstimated = null;
            }

            potEstimated.setDomainVariables(pot.getDomainVariables());

            double cardinality=PotentialTable.getDimension(pot.getDomainVariables());
            double s=mainVar.getNumberOfStates();
            double ESSi=ESS/cardinality;
            double Nj=potEstimator.getSumOfCounts(); 
            // Visits each of the cardinality configurations once and writes every cell, including
            // cells with no counts.
            for (int j=0;j<cardinality;j++){
                if (parents!=null) Nj=parents.getValue(conf);
                double Njk=pot.getValue(conf);
                potEstimated.setValue(conf,(Njk+ESSi)/(Nj+ESSi*s));
                conf.nextConfiguration();
            }
            return potEstimated;
        }
    }

}
