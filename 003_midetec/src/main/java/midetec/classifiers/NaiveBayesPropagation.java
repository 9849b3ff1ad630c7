/*
 * Computes the class distribution of a naive Bayes model from evidence. preCompute splits the
 * non-class nodes into those with an observed value, whose relations get that value integrated,
 * and the rest; compute then combines the class node's relation with each of them and stores the
 * result under the class variable. preCompute must run before compute on the same model and
 * evidence, and the class variable comes from setInterestVariables.
 */
package midetec.classifiers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import midetec.core.assignment.Assignment;
import midetec.core.assignment.AssignmentFactory;
import midetec.core.graph.ModifiableDirectedAcyclicGraph;
import midetec.core.inference.Propagation;
import midetec.core.pgm.PGModel;
import midetec.core.pgm.Relation;
import midetec.core.variable.Variable;
import midetec.core.variable.VariableSet;

public class NaiveBayesPropagation <V extends Variable,PGM extends PGModel<V,ModifiableDirectedAcyclicGraph<V>>> extends Propagation<V,PGM>{

    HashSet<V> variablesToRemove;
    HashSet<Relation<V>> relationsToCombine;
    V classVariable;
    /**
     * Holds only the class variable's relation after compute; null before it.
     */
    Map<V,Relation<V>> results;

    @Override
    public void compute(){
        Relation<V> relationResult=model.getPGMNode(classVariable).getRelation();
        for (V var:variablesToRemove){
            Relation<V> relation=model.getPGMNode(var).getRelation();
            VariableSet<V> varset= new VariableSet<V>();
            varset.add(var);
            Relation<V> newrelation=relation.marginalize(varset);
            // An unobserved variable is marginalized out of its own relation before combining, and
            // the result is normalized after each step so it stays a distribution.
            relationResult=relationResult.combine(newrelation);
            relationResult.getPotential().normalizePotential();
        }
        for(Relation<V> relation: relationsToCombine){
            relationResult = relationResult.combine(relation);
            relationResult.getPotential().normalizePotential();
        }
        results= new HashMap<V, Relation<V>>();
        results.put(classVariable, relationResult);
    }

    @Override
    public void preCompute(){
        variablesToRemove=new HashSet<V>();
        relationsToCombine= new HashSet<Relation<V>>();
        for (PGModel.PGMNode<V> node: model){
            if (!node.getVariable().equals(classVariable)){
                Relation<V> relation=node.getRelation();
                // A variable counts as observed only when the evidence contains it and its value
                // is not NaN; otherwise it goes to the set to marginalize.
                if (evidence.contains(node.getVariable())&&!Double.isNaN(evidence.getValue(node.getVariable()))){
                    VariableSet<V> varset=new VariableSet<V>();
                    varset.add(node.getVariable());
                    List<Double> list=new ArrayList<Double>();
                    list.add(evidence.getValue(node.getVariable()));
                    Assignment<V> simpleevidence=AssignmentFactory.createAssignment(varset,list);//Convert the evidence on the actual variable to a Assignment
                    relationsToCombine.add(relation.integrateEvidence(simpleevidence));
                }else{
                    variablesToRemove.add(node.getVariable());
                }
            }
        }

    }

    @Override
    public void setInterestVariables(VariableSet<V> variables){
        super.setInterestVariables(variables);
        // Only the first interest variable is used as the class.
        classVariable=variables.getElement(0);
    }

    @Override
    public Map<V, Relation<V>> getResults() {
        return results;
    }

}
