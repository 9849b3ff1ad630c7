package midetec.core.potential.potentialtree;

import java.util.ArrayList;

import midetec.core.variable.ContinuousVariable;

/**
 * This class represents an internal node that is a continuous node in a
 * potential tree. This kind of node has several cut points corresponding to the
 * different intervals of its variable.
 */
public class PotentialInternalContinuousNode extends PotentialInternalCategoricalNode<ContinuousVariable>{
    
    /**
     * The list of cut points defining different intervals.
     */
    private ArrayList<Double> cutPoints;
    
    /**
     * Constructor within defined parameter of the PotentialInternalContinuousNode.
     *
     * @param cp
     *            The cut points defining different intervals.
     *            
     * @param v
     *            The variable that label the node.
     */
    public PotentialInternalContinuousNode(ContinuousVariable v, ArrayList<Double> cp){

        super(v);
        // The list is kept, not copied, so later changes through the caller's reference show here.
        cutPoints = cp;
        
    }


    /**
     * This method does a combination of two ordered lists of cutPoints (this and the param) obtaining one
     * ordered list of Double with the union of cutpoints. A value present at the head of both lists at the
     * same time is added only once.
     * 
     * @param cp
     * The list of cutpoints that wants to be combined with the present list of cutpoints.
     *
     * @return ArrayList<Double> The list of cutpoints that arises from the union of the lists.
     */
    public ArrayList<Double> combineCutPoints(ArrayList<Double> cp){

        ArrayList<Double> cpThis;
        ArrayList<Double> cpOther;
        ArrayList<Double> cpAux;

        // Clones are needed because the merge consumes both lists with remove(0).
        cpThis = (ArrayList) cutPoints.clone();
        cpOther = (ArrayList) cp.clone();
        cpAux=new ArrayList<Double>();
        
        // Merges two ascending lists. Example: [0, 1, 3] and [1, 2] give [0, 1, 2, 3]. A repeated
        // value within one list is kept.
        while((cpThis.size()>0)||(cpOther.size()>0))    {
            if(cpThis.size()==0) {
                cpAux.add(cpOther.get(0));
                cpOther.remove(0);
            }
            else if (cpOther.size()==0)    {
                cpAux.add(cpThis.get(0));
                cpThis.remove(0);
            }
            else {
                cpAux.add(Math.min(cpThis.get(0), cpOther.get(0)));
                // When both heads equal the minimum, both are removed, so a shared value is added
                // once.
                if(cpAux.get(cpAux.size()-1).equals(cpThis.get(0)))  {
                    cpThis.remove(0);  
                }
                if(cpAux.get(cpAux.size()-1).equals(cpOther.get(0)))  {
                    cpOther.remove(0);  
                }
            }
        }
        return cpAux;
    }

    /**
     * This method allows to know is the PotentialInternalContinuousNode is equal to another
     * PotentialInternalContinuousNode, that is, whether both nodes have the same variable and the same
     * cut points.
     *
     * @param node
     *            The PotentialInternalContinuousNode to check if equals this node.
     * @return True if variable & cut points are equal than var & cp.
     */
    public boolean equals(PotentialInternalContinuousNode node){
        
        // List.equals compares the cut points element by element, in order.
        if ((super.equals(node))&&(cutPoints.equals(node.cutPoints)))
            return true;
        
        return false;
    }  

    /**
     * Creating getter method to retrieve one cut point within given index.
     *
     * @param indice
     *            The index of the cut point.
     * @return Double The given index cut point.
     */
    public double getCutPoint(int indice){

        // Throws IndexOutOfBoundsException when indice is outside the list.
        return cutPoints.get(indice);
    }
    
    /**
     * Method to retrieve the lower cut point of the interval that strictly contains the given value, or the
     * last cut point if there is none.
     *
     * @param value
     *            The value to look for.
     * @return Double The cut point found.
     */
    public double getCutPoint(double value) {
        
        // Both bounds are strict. Example: with [0, 1, 3], value 2 gives 1, but value 1 or 5 falls
        // through and gives 3. An empty list throws.
        for(int i=0;i<cutPoints.size()-1;i++)
            if ((cutPoints.get(i)<value)&&(value<cutPoints.get(i+1)))
                return cutPoints.get(i);

        return cutPoints.get(cutPoints.size()-1);
    }

    /**
     * Creating getter method to retrieve the list of cut points with the considered ranges of
     * variables.
     *
     * @return ArrayList<Double> The list of cut points with the considered ranges of
     * variables.
     */
    public ArrayList<Double> getCutPoints(){

        return cutPoints;
    }

    /**
     * Creating method to return the index of cut point.
     *
     * @param cp
     *            The cut point to calculate the index where find the element.
     * @return Int The index of the given cut point.
     */
    public int indexOf(double cp){

        // The value is boxed and matched with Double.equals, so only an exact value is found;
        // otherwise the result is -1.
        return cutPoints.indexOf(cp);
    }

    /**
     * Creating setter method to set the list of cut points with the considered ranges of
     * variables.
     *
     * @param sp
     *            The cut points to set as thresholds values of variables.
     */
    public void setCutPoints(ArrayList<Double> sp){

        // Stored without copying, like the constructor's list.
        cutPoints = sp;
    }
    
}
