package midetec.core.potential;

import java.util.ArrayList;

import midetec.core.assignment.Assignment;
import midetec.core.assignment.AssignmentFactory;
import midetec.core.assignment.CategoricalAssignment;
import midetec.core.variable.CategoricalVariable;
import midetec.core.variable.Variable;
import midetec.core.variable.VariableSet;

/**
 * Table potential over categorical variables, stored as one flat array of doubles with the first
 * domain variable varying fastest. For A(2), B(3) the order is (a0,b0),(a1,b0),(a0,b1),…, six
 * values in all.
 */
public class PotentialTable extends CategoricalPotential {

	private static final long serialVersionUID = -1208304157336925198L;

	private PotentialValues domainValues;

	private final class PotentialValues implements Potential.PotentialValues<CategoricalVariable> {
		private double[] arrayValues;

		/**
		 * Sized from the outer domainVariables, so that field must be assigned before this object
		 * is built.
		 */
		public PotentialValues() {
			arrayValues = new double[getDimension(domainVariables)];
		}
		
		public int size() {
			return arrayValues.length;
		}

		public void normalizePotentialValues() {

			double sum = getSum();

			for (int i = 0; i < arrayValues.length; i++) {
				// If the values sum to zero, IEEE division leaves NaN (0/0) or infinity in every
				// cell.
				arrayValues[i] = arrayValues[i] / sum;
			}
		}

		public double getValue(Assignment<CategoricalVariable> conf) {

			int[] offset = calculateOffset();

			int index = getIndexInTable(conf, offset);

			return arrayValues[index];
		}

		public void setValueByAssignment(Assignment<CategoricalVariable> conf, double value) {

			int[] offset = calculateOffset();

			int index = getIndexInTable(conf, offset);

			arrayValues[index] = value;
		}

		/**
		 * Sums over all instances of the variables that must be deleted.
		 * 
		 * @param vars the variables to delete
		 * @return A new Potential without the deleted variables and with the
		 *         calculated values
		 */
		public PotentialTable sumMarginalizeValues(VariableSet<CategoricalVariable> vars) {

			PotentialTable resultantPotential = new PotentialTable(getDomainVariables().difference(vars));

			// Deleted variables come first, so they vary fastest. Each run of dimVarsToDel
			// consecutive configurations then shares one setting of the kept variables. Deleted
			// variables outside this domain are dropped by the intersection.
			VariableSet<CategoricalVariable> orderedVariables = (vars.intersection(getDomainVariables())).union(resultantPotential
					.getDomainVariables());

			CategoricalAssignment confy = AssignmentFactory.createCategoricalAssignment(orderedVariables, null);

			int[] accOffset = calculateAccumulatedOffset(orderedVariables);

			int dimVarsToKeep = getDimension(resultantPotential.getDomainVariables());

			int dimVarsToDel = getDimension(getDomainVariables().intersection(vars));

			double[] newValues = new double[dimVarsToKeep];

			double sum;
			int posInX = 0;
			// Outer index i follows the result's own flat layout, because the kept variables keep
			// their order after the deleted ones. If vars shares nothing with the domain,
			// dimVarsToDel is 1 and the values are copied.
			for (int i = 0; i < dimVarsToKeep; i++) {
				sum = 0.0;
				for (int j = 0; j < dimVarsToDel; j++) {
					sum += domainValues.getValue(posInX);

					// Must come before confy advances: varToIncr reads the current values to find
					// which variable is about to step.
					posInX = calculateNextConf(posInX, accOffset, confy);

					confy.nextConfiguration();
				}
				newValues[i] = sum;
			}

			resultantPotential.setValues(newValues);

			return resultantPotential;
		}

		/**
		 * Multiplies two Potentials
		 * 
		 * @param pot2Arg
		 *            The second potential
		 * @return A new Potential with the resulting combination
		 */
		public PotentialTable combineValues(Potential<CategoricalVariable> pot2Arg) {
			// The argument must be a PotentialTable or the cast throws.
			PotentialTable pot2 = (PotentialTable)pot2Arg;
			PotentialTable resultantPotential = new PotentialTable(getDomainVariables().union(pot2.getDomainVariables()));

			double[] newValues = new double[getDimension(resultantPotential.getDomainVariables())];

			CategoricalAssignment confy = AssignmentFactory.createCategoricalAssignment(resultantPotential
					.getDomainVariables(), null);

			// Each table walks the joint configurations with its own offsets. A variable it lacks
			// has offset 0. Example: this = A(2), pot2 = B(3), result [A,B]. This table's
			// accOffset is [1, -2], so after a1 it returns to position 0 when B steps.
			int[] accOffsetX1 = calculateAccumulatedOffset(resultantPotential.getDomainVariables());

			int[] accOffsetX2 = pot2.calculateAccumulatedOffset(resultantPotential.getDomainVariables());

			int dimension = getDimension(resultantPotential.getDomainVariables());

			double firstValue;
			int posX1 = 0, posX2 = 0;
			for (int i = 0; i < dimension; i++) {
				// The list of variables must keep the order, so the algorithm is correct,
				firstValue = domainValues.getValue(posX1) * pot2.getValue(posX2);
				newValues[i] = firstValue;

				posX1 = calculateNextConf(posX1, accOffsetX1, confy);
				posX2 = pot2.calculateNextConf(posX2, accOffsetX2, confy);

				confy.nextConfiguration();
			}
			resultantPotential.setValues(newValues);

			return resultantPotential;
		}

		/**
		 * Get the values of a projection
		 * 
		 * @param conf
		 *            The configuration containing the variables and values used in
		 *            the projection
		 * @return A new Potential with the resulting projection
		 */
		public PotentialTable projectValues(Assignment<CategoricalVariable> conf) {

			VariableSet<CategoricalVariable> unobserved = getDomainVariables().intersection(getDomainVariables().difference(
					conf.getVariables()));

			VariableSet<CategoricalVariable> observed = getDomainVariables().intersection(conf.getVariables());

			// Unobserved variables first, so they vary fastest while the observed ones stay at the
			// evidence values.
			VariableSet<CategoricalVariable> orderedVariables = unobserved.union(observed);

			CategoricalAssignment confy = AssignmentFactory.createCategoricalAssignment(getDomainVariables(), null);

			int size = VariableDomainSize();

			// All variables start at state 0 and observed ones take their evidence state. This
			// gives the flat index of the first cell of the slice.
			for (int i = 0; i < size; i++) {
				confy.setValue(getDomainVariables().getElement(i), 0.0);
			}

			size = observed.size();

			for (int i = 0; i < size; i++) {
				confy.setValue(observed.getElement(i), conf.getValue(observed.getElement(i)));
			}

			int posInX = getIndexInTable(confy, calculateOffset());

			ArrayList<Double> newvalues = new ArrayList<Double>();

			size = unobserved.size();

			for (int i = 0; i < size; i++) {
				newvalues.add(Double.valueOf(0.0));
			}

			size = observed.size();

			for (int i = 0; i < size; i++) {
				newvalues.add(Double.valueOf(conf.getValue(observed.getElement(i))));
			}

			// Same start point, expressed in orderedVariables order, which is the order accOffset
			// below is built from.
			confy = AssignmentFactory.createCategoricalAssignment(orderedVariables, newvalues);

			int[] accOffset = calculateAccumulatedOffset(orderedVariables);

			double[] newValues = new double[getDimension(unobserved)];

			size = getDimension(unobserved);

			// Only getDimension(unobserved) steps are taken, so the observed variables never move
			// within the loop.
			for (int i = 0; i < size; i++) {
				newValues[i] = getValue(posInX);

				posInX = calculateNextConf(posInX, accOffset, confy);

				confy.nextConfiguration();
			}

			PotentialTable resultantPotential = new PotentialTable(unobserved);

			resultantPotential.setValues(newValues);

			return resultantPotential;
		}

		/**
		 * Get the position of the configuration of a potential.
		 * 
		 * @param values configuration of values
		 * @param offset array with the offsets of each variable
		 * @return The position inside the array
		 */
		private int getIndexInTable(Assignment<CategoricalVariable> values, int[] offset) {

			int pos = 0;
			Variable var;
			for (int i = 0; i < offset.length; i++) {
				var = domainVariables.get(i);
				if (values.contains((CategoricalVariable) var)) {
					// Variables missing from the assignment count as state 0. The double state is
					// multiplied by the offset and the compound assignment narrows it to int.
					// Example: A(2), B(3), a=1, b=2 gives 1*1 + 2*2 = 5.
					pos += values.getValue((CategoricalVariable) var) * offset[i];
				}
			}
			return pos;
		}

		/**
		 * Set the value of a potential.
		 * 
		 * @param index index of the value inside the array
		 * @param value the new value
		 */
		private void setValueByIndex(int index, double value) {
			arrayValues[index] = value;
		}

		/**
		 * Get the sum of all the values of the potential.
		 * 
		 * @return double sum
		 */
		private double getSum() {
			double sum = 0;

			for (int i = 0; i < arrayValues.length; i++) {
				sum += arrayValues[i];
			}
			return sum;
		}

		private void setDimension(int dim) {
			arrayValues = new double[dim];
		}
		
		
		/**
		 * Gets the probability value of a potential by using its flat probability
		 * array
		 * 
		 * @param index
		 *            The index of the value inside the array
		 * @return The probability value
		 */
		private double getValue(int index) {
			return arrayValues[index];
		}

		/**
		 * Set the flat array of values of the potential
		 * 
		 * @param newArrayValues
		 *            The new value of the array
		 */
		private void setValues(double[] newArrayValues) {
			// Keeps the given array itself; its length is not checked against the domain
			// dimension. getValues hands out the same array, so writes through either reach the
			// table.
			arrayValues = newArrayValues;
		}

		private double[] getValues() {
			return arrayValues;
		}
		
		
		/**
		 * Get the values of the potential in one string
		 * 
		 * @return The String with the values of the potential
		 */
		public String toString() {

			String chain = new String();

			for (int i = 0; i < arrayValues.length; i++) {
				chain = chain + arrayValues[i] + "\n";
			}
			return chain;
		}
		
	}
	
	public PotentialTable() {
		super();
		domainVariables = new VariableSet<CategoricalVariable>();
		domainValues = new PotentialValues();
	}

	public PotentialTable(VariableSet<CategoricalVariable> vars) {
		super();
		domainVariables = vars;
		domainValues = new PotentialValues();
	}
	
	public void setValue(Assignment<CategoricalVariable> conf, double value) {
		domainValues.setValueByAssignment(conf, value);
	}
	
	public void normalizePotential() {
		domainValues.normalizePotentialValues();
	}
	
	public PotentialTable sumMarginalize(VariableSet<CategoricalVariable> vars) {
		return domainValues.sumMarginalizeValues(vars);
	}
	
	public PotentialTable combinePotential(Potential<CategoricalVariable> pot) {
		return domainValues.combineValues(pot);
	}
	
	public PotentialTable projectVariables(Assignment<CategoricalVariable> conf) {
		return domainValues.projectValues(conf);
	}
	
	
	/**
	 * Gets the probability value of a potential.
	 * 
	 * @param conf
	 *            The configuration that we want to know the value
	 * @return The probability value
	 */
	public double getValue(Assignment<CategoricalVariable> conf) {
		return domainValues.getValue(conf);
	}
	
	public void setDomainVariables(VariableSet<CategoricalVariable> newDomainVariables){
		this.domainVariables = newDomainVariables;
		// Replacing the domain discards all values; the new array is all zeros, sized for the new
		// domain.
		this.domainValues = new PotentialValues();
	}
	
	/**
	 * Returns the size of the potential
	 */
	public int valueDomainSize() {
		return domainValues.size();
	}
	
	/**
	 * Gets the values of the potential represented in one string
	 * 
	 * @return The String with the values of the potential
	 */
	public String toString() {

		String chain = new String();
		chain = super.toString();

		chain = chain + "\n" + "values = table    (\n";

		int dimension = getDimension(domainVariables);

		CategoricalAssignment conf = AssignmentFactory.createCategoricalAssignment(domainVariables, null);

		for (int i = 0; i < dimension; i++) {
			// Values are listed in nextConfiguration order, paired with each configuration.
			chain = chain + conf.toString() + " = " + getValue(conf) + "\n";
			conf.nextConfiguration();
		}
		chain = chain + "\n                  );";

		return chain;
	}
	
	/**
	 * Sets the value of our potential depending on the new results and the
	 * context
	 * 
	 * @param newValues
	 *            The new value of the array
	 */
	public void setValues(double[] newValues) {
		domainValues.setValues(newValues);
	}
	

	/**
	 * Gets the values of our potential
	 * 
	 * @return Array of doubles with all values
	 */
	public double[] getValues() {
		return domainValues.getValues();
	}
	
	/**
	 * Gets the probability value of a potential by using its flat probability array
	 * 
	 * @param index The index of the value in the array
	 * @return The probability value
	 */
	private double getValue(int index) {
		return domainValues.getValue(index);
	}
	
	
	/**
	 * Returns the number of configurations of the variables
	 * 
	 * @param vars
	 *            The involved variables
	 * @return int number of configurations
	 */

	public static int getDimension(VariableSet<CategoricalVariable> vars) {

		int dimension = 1;

		int size = vars.size();

		for (int i = 0; i < size; i++) {
			// An empty set gives 1, one scalar cell. The product must fit in an int.
			dimension *= vars.getElement(i).getNumberOfStates();
		}
		return dimension;
	}
	
	/**
	 * Creates an array with the offsets of the variables
	 */
	private int[] calculateOffset() {

		int size = VariableDomainSize();

		int[] auxOffset = new int[size];

		// Offset of variable i is the product of the state counts before it. For A(2), B(3), C(2)
		// this gives [1, 2, 6]. An empty domain has no offsets.
		if (size > 0)
			auxOffset[0] = 1;

		for (int i = 1; i < size; i++) {
			auxOffset[i] = auxOffset[i - 1]
					* getDomainVariables().getElement(i - 1).getNumberOfStates();
		}
		return auxOffset;
	}

	/**
	 * Generates the accumulated offsets of the variables
	 * 
	 * @param Y
	 *            The list of variables
	 * @return The newly created offset
	 */
	private int[] calculateAccumulatedOffset(VariableSet<CategoricalVariable> Y) {

		int size = Y.size();

		int[] accOffset = new int[size];

		int[] extOffset = new int[size];

		extOffset = calculateExtendedOffset(Y);

		if (size > 0)
			accOffset[0] = extOffset[0];

		for (int i = 1; i < size; i++) {
			// Jump in flat position when variable i steps and every earlier variable wraps from
			// its last state to 0: ext[i] minus (states-1)*ext for each earlier one. For A(2),
			// B(3) in table order, ext [1,2] gives acc [1,1], so (a1,b0) at 1 moves to (a0,b1) at
			// 2.
			accOffset[i] = accOffset[i - 1] + extOffset[i] - Y.getElement(i - 1).getNumberOfStates() * extOffset[i - 1];
		}
		return accOffset;
	}

	/**
	 * Calculates the next position. To know which is the next one it is necessary
	 * the instance of the variables (configuration)
	 * 
	 * @param pos
	 *            The current position
	 * @param accOffset
	 *            The accumulated offset
	 * @param confy
	 *            The actual instance
	 * @return The new position inside the array
	 */
	private int calculateNextConf(int pos, int[] accOffset, Assignment<CategoricalVariable> confy) {
		int varToIncr = varToIncr(confy);

		// -1 appears only after the last configuration; callers stop looping before reading it.
		if (varToIncr != -1)
			return pos + accOffset[varToIncr];
		else
			return -1;
	}

	private int[] calculateOrder(VariableSet<CategoricalVariable> Y) {

		int size = Y.size();

		int[] order = new int[size];

		for (int i = 0; i < size; i++) {
			order[i] = getDomainVariables().indexOf(Y.getElement(i));
		}
		return order;
	}

	private int[] calculateExtendedOffset(VariableSet<CategoricalVariable> Y) {

		int size = Y.size();

		int[] eOffset = new int[size];

		int[] order = new int[size];

		int[] offset = new int[size];

		order = calculateOrder(Y);

		offset = calculateOffset();

		for (int i = 0; i < order.length; i++) {
			// A negative index means Y holds a variable this table lacks. Its extended offset is
			// 0, so stepping it leaves the position unchanged.
			if (order[i] >= 0) {
				eOffset[i] = offset[order[i]];
			} else
				eOffset[i] = 0;
		}

		return eOffset;
	}

	/**
	 * Returns the index of the variable to modify
	 * 
	 * @param confy
	 *            The configuration
	 * @return The index of the variable to increment, if there isn't another config
	 *         possible return -1
	 */
	private int varToIncr(Assignment<CategoricalVariable> confy) {

		int states;

		// Indices follow the assignment's variable order, so accOffset must be built from the same
		// ordered set as confy.
		for (int i = 0; i < confy.getSize(); i++) {
			states = confy.getVariable(i).getNumberOfStates() - 1;
			if (confy.getValue(confy.getVariable(i)) < states)
				return i;
		}
		return -1;
	}
}
