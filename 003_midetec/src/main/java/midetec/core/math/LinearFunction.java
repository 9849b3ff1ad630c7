package midetec.core.math;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import midetec.core.assignment.Assignment;
import midetec.core.variable.Variable;
import midetec.core.variable.VariableSet;

/**
 * LinearFunction implements a linear function of the type
 * a_1*x_1+a_2*x_2+...+a_n*x_n
 */
public class LinearFunction {

    private HashMap<Variable, Double> mapVariableCoefficient;
    
    
    public LinearFunction(){
        mapVariableCoefficient = new HashMap<Variable, Double>();
    }
    
    /**
     * Constructor that initializes a new linear function 
     * @param variables
     *              List of variables
     * @param values
     *              Coefficients of each variable
     */
    public LinearFunction(VariableSet<Variable> variables, ArrayList<Double> values){
        mapVariableCoefficient = new HashMap<Variable, Double>();
        // Coefficients are matched to variables by position, so values needs at least as many
        // entries as variables.
        for(int i = 0; i < variables.size(); i++){
            mapVariableCoefficient.put(variables.get(i), values.get(i));
        }       
    }
    
    /**
     * Adds a new term to the linear function
     * @param var
     *          Variable to add
     * @param value
     *          Coefficient of the variable
     */
    public void addTerm(Variable var, double value){
        // An existing variable has the value added to its coefficient. A result of 0 stays in the
        // map until simplify is called.
        if(mapVariableCoefficient.containsKey(var)) this.setCoefficient(var, mapVariableCoefficient.get(var) + value);
        else mapVariableCoefficient.put(var, value);
    }
    
    @Override
    public LinearFunction clone(){
        // Entries are copied into a new map, so changing coefficients on the copy does not affect
        // this function. The Variable keys are shared.
        LinearFunction copyLF = new LinearFunction();
        Iterator<Variable> it = mapVariableCoefficient.keySet().iterator();
        while(it.hasNext()){
        	Variable var = it.next();
        	copyLF.setCoefficient(var, mapVariableCoefficient.get(var));
        }
        return copyLF;
    }
    
    /**
     * Checks if two linear functions are identical
     * @param lf
     * 			Linear Function to compare
     * @return
     * 			true if both linear functions are identical
     */
    public boolean equals(LinearFunction lf){
        VariableSet<Variable> thisVars = this.getVariables();
        VariableSet<Variable> lfVars = lf.getVariables();
        
        if(thisVars.size() != lfVars.size()) return false;

        // The sizes are equal and map keys are distinct. Finding every variable of this in lf with
        // the same coefficient therefore proves both functions match.
        for(int i = 0; i < thisVars.size(); i++){
            for(int j = 0; j < thisVars.size(); j++){
                if(thisVars.get(i).equals(lfVars.get(j))){
                    if (this.getCoefficient(thisVars.get(i)).equals(lf.getCoefficient(lfVars.get(j)))) break;
                    else return false;
                }
                else if(j == thisVars.size() - 1){
                    return false;
                }
            }
        }
        
        return true;
    }
    
    /**
     * Evaluates the linear function for the given values
     * @param conf
     *              Configuration containing the values of the variables
     * @return
     *              Result of the evaluation for the given values
     */
    public double evaluate(Assignment<Variable> conf){
        double result = 0;
        
        Iterator<Variable> it = mapVariableCoefficient.keySet().iterator();
        while(it.hasNext()){
        	Variable var = it.next();
        	double valueConf = conf.getValue(var);
        	double coefficient = mapVariableCoefficient.get(var);
        	
        	result += valueConf * coefficient;
        }
        
        return result;
    }
    
    /**
     * Returns the coefficient of the given variable
     * @param var
     * 			The variable
     * @return
     * 			Coefficient of the variable
     */
    public Double getCoefficient(Variable var){
        return mapVariableCoefficient.get(var);
    }
    
    /**
     * Returns all the variables of the linear function
     * @return
     * 			Set of variables of the linear function
     */
    public VariableSet<Variable> getVariables(){
        VariableSet<Variable> vars = new VariableSet<Variable>();

        Iterator<Variable> it = mapVariableCoefficient.keySet().iterator();
        while(it.hasNext()) vars.add(it.next());
        
        return vars;
    }
    
    /**
     * Checks if two linear functions are equivalent 
     * (It means that they have the same coefficients after reduce them by a common positive factor)
     * @param lf
     * 			Linear Function to compare
     * @return
     * 			true if both linear functions are equivalent
     */
    public boolean isEquivalentTo(LinearFunction lf){      
        // Example: 2x + 4y and 3x + 6y both reduce to 1x + 2y and are equivalent. When any
        // coefficient is not a whole number, reduceCoefficients returns the function unchanged, so
        // only exact matches count.
        return this.reduceCoefficients().equals(lf.reduceCoefficients());
    }
    
    /**
     * Reduces the linear function to another equivalent one whose coefficients are integers
     * with no common factors
     * @return
     * 			Equivalent linear function with coefficients with no common factors
     */
    public LinearFunction reduceCoefficients(){
        ArrayList<ArrayList<Long>> fact = new ArrayList<ArrayList<Long>>();
        LinearFunction lf = this.clone();
        VariableSet<Variable> vars = lf.getVariables();
        
        // Move all factors to a vector (fact)
        for(int i=0; i<vars.size(); i++){
            // Any fractional coefficient stops the reduction and returns this itself, not a copy.
            if( Utils.isLong(lf.getCoefficient(vars.get(i)).doubleValue()) ){
                // factors gives distinct primes and an empty list for values below 1. A zero or
                // negative coefficient therefore leaves nothing in common, and no reduction
                // happens.
                fact.add(Utils.factors((long)lf.getCoefficient(vars.get(i)).doubleValue()));
            }
            else return this;
        }        
        
        // No coefficients, nothing to reduce
        if(fact.isEmpty()) return lf;
        
        // Find common factors
        for(int i=0; i<fact.get(0).size(); i++){
            long currFactor = fact.get(0).get(i);

            // A prime is common only if every list contains it. Example: 6x + 10y gives lists
            // {2, 3} and {2, 5}; 2 is shared, giving 3x + 5y. A single list shares all its primes.
            for(int j=0; j<fact.size(); j++){
                if(fact.get(j).contains(currFactor) == false) break; 
                else{ 
                    if(j==fact.size()-1){
                        // remove all common factors and reduce coeficients
                        for(int k=0; k<fact.size(); k++){
                            // The cast selects remove(Object), so the factor is removed by value
                            // rather than treated as an index.
                            fact.get(k).remove((Long)currFactor);
                        }
                        for(int k=0; k<vars.size(); k++){
                            // currFactor divides every coefficient here, so the division is exact.
                            lf.setCoefficient(vars.get(k), lf.getCoefficient(vars.get(k)) / currFactor);
                        }
                        // the next factor has moved into position i
                        i--;
                    }
                }
            }
        }

        return lf;
    }
    
    /**
     * Remove the coefficient of the corresponding variable
     * @param var
     * 			variable to remove
     */
    public void removeCoefficient(Variable var){
        mapVariableCoefficient.remove(var);
    }
    
    /**
     * Set the coefficient of the given variable
     * @param var
     * 			The variable
     * @param coefficient
     * 			Coefficient of the variable
     */
    public void setCoefficient(Variable var, Double coefficient){
        mapVariableCoefficient.put(var, coefficient);
    }
    
    /**
     * Removes zero coefficients from the linear function
     */
    public void simplify(){
        // Removing through the map invalidates the iterator, so a new one is taken after each
        // removal. Double.equals matches 0.0 but not -0.0.
        Iterator<Variable> it = mapVariableCoefficient.keySet().iterator();
        while(it.hasNext()){
            Variable var = it.next();
            if(mapVariableCoefficient.get(var).equals(0.0)){
                mapVariableCoefficient.remove(var);
                it = mapVariableCoefficient.keySet().iterator();
            }
        }
    }
    
    /**
     * Returns the result of the sum of two linear functions
     * @param lf
     * 			Linear Function to add
     * @return
     * 			Linear function resultant of adding both linear functions
     */
    public LinearFunction sum(LinearFunction lf){
        // Both operands are left unchanged. Variables whose coefficients cancel stay with 0.0
        // until simplify is called.
        LinearFunction lfResult = clone();
        
        Iterator<Variable> it = lf.mapVariableCoefficient.keySet().iterator();
        while(it.hasNext()){
        	Variable var = it.next();
        	lfResult.addTerm(var, lf.getCoefficient(var));
        }
        
        return lfResult;
    }
    
    @Override
    public String toString(){
        String chain = new String();
        
        Iterator<Variable> it = mapVariableCoefficient.keySet().iterator();
        
        while(it.hasNext()){
        	Variable var = it.next();
            double value = mapVariableCoefficient.get(var);
            
            // A leading negative term gets "-" with no space, and later ones get "- ". Terms -2x
            // and 3y print as "-2.0 x + 3.0 y", in the map's iteration order.
            if(value < 0){
                if(chain.isEmpty()) chain += "-";
                else chain += "- ";
            }
            else{
                if(!chain.isEmpty()) chain += "+ ";
            }
            
            chain += Math.abs(value) + " " + var.getName();
            if(it.hasNext()) chain += " ";
        }
        
        return chain;
    }

}
