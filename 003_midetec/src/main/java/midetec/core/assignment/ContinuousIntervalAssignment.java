/*
 * Holds a closed interval [lower, upper] for each continuous variable, kept both in an
 * insertion-ordered list for positional access and in a map from variable to a two-element array.
 * Adding a variable that is already present narrows its interval to the intersection with the new
 * one, so repeated additions act as constraints that can only tighten. A stored interval of [0, 0]
 * is treated as unset and is replaced outright rather than intersected.
 */
package midetec.core.assignment;

import java.util.ArrayList;
import java.util.HashMap;

import midetec.core.variable.ContinuousVariable;
import midetec.core.variable.VariableSet;

public class ContinuousIntervalAssignment {

	/**
	 * Index 0 of each array is the lower limit and index 1 the upper limit; this map and the list
	 * must hold the same variables.
	 */
	private HashMap<ContinuousVariable, double[]> mapVariableInterval;

	private ArrayList<ContinuousVariable> variables;


	public ContinuousIntervalAssignment(VariableSet<ContinuousVariable> varSet,
			ArrayList<double[]> initialValues) {

		mapVariableInterval = new HashMap<ContinuousVariable, double[]>();
		variables = new ArrayList<ContinuousVariable>();

		// A non-null initialValues must hold at least as many intervals as the set has variables;
		// a null list gives every variable [0, 0].
		int s = varSet.size();

		for (int i = 0; i < s; i++) {
			ContinuousVariable var = varSet.get(i);
			variables.add(var);
			if (initialValues != null) {
				mapVariableInterval.put(var, initialValues.get(i));
			} else
				mapVariableInterval.put(var, new double[2]);
		}
	}


	public ArrayList<ContinuousVariable> getVariables() {
		return variables;
	}


	public ContinuousVariable getVariable(int index) {
		return variables.get(index);
	}


	/**
	 * Returns the stored array itself, so writing into it changes this assignment.
	 */
	public double[] getInterval(ContinuousVariable var) {
		return mapVariableInterval.get(var);
	}


	public double getLowerLimit(ContinuousVariable var) {
		return mapVariableInterval.get(var)[0];
	}


	public double getLowerLimit(int index) {
		return mapVariableInterval.get(variables.get(index))[0];
	}


	public double getUpperLimit(ContinuousVariable var) {
		return mapVariableInterval.get(var)[1];
	}


	public double getUpperLimit(int index) {
		return mapVariableInterval.get(variables.get(index))[1];
	}


	/**
	 * Builds a fresh array that keeps the current upper limit, so an array handed in by a caller
	 * or returned by getInterval is not written into.
	 */
	private void setLowerLimit(ContinuousVariable var, double lowerLimit) {
		double[] interval = new double[2];
		interval[0] = lowerLimit;
		interval[1] = getUpperLimit(var);

		mapVariableInterval.put(var, interval);
	}


	private void setUpperLimit(ContinuousVariable var, double upperLimit) {
		double[] interval = new double[2];
		interval[1] = upperLimit;
		interval[0] = getLowerLimit(var);

		mapVariableInterval.put(var, interval);
	}


	public int indexOfVariable(ContinuousVariable var) {
		return variables.indexOf(var);
	}


	public boolean addVariable(ContinuousVariable var, double[] interval) {

		double thisLowerLimit, thisUpperLimit;

		// no tiene sentido un intervalo de amplitud negativa
		double lowerLimitInterval = interval[0];
		double upperLimitInterval = interval[1];

		// An interval whose lower limit exceeds its upper limit is rejected and the assignment is
		// left unchanged.
		if (lowerLimitInterval > upperLimitInterval)
			return false;

		if (contains(var) == false) {
			// A new variable takes the next position, and the given array is stored by reference.
			variables.add(var);
			if (interval != null) {
				mapVariableInterval.put(var, interval);
			} else
				mapVariableInterval.put(var, new double[2]);
		}
		else {
			// Intersects with the stored interval: for stored [1, 5] and new [3, 8] the limits
			// become [3, 5]; for new [6, 8] the lower limit 6 exceeds the upper 5, so false is
			// returned and [1, 5] stays.
			thisLowerLimit = getLowerLimit(var);
			thisUpperLimit = getUpperLimit(var);
			if (thisLowerLimit == 0 && thisUpperLimit == 0) {
				// la variable se encuentra en la asignación pero no tiene valor definido en ella
				setLowerLimit(var, lowerLimitInterval);
				setUpperLimit(var, upperLimitInterval);
				return true;
			}

			// TODO: que pasa caundo uno es 0 y otro no

			if (thisLowerLimit < lowerLimitInterval)
				thisLowerLimit = lowerLimitInterval;
			if (thisUpperLimit > upperLimitInterval)
				thisUpperLimit = upperLimitInterval;

			if (thisLowerLimit > thisUpperLimit) {
				return false;
			}
			setLowerLimit(var, thisLowerLimit);
			setUpperLimit(var, thisUpperLimit);
		}

		return true;
	}


	/**
	 * Removing from both structures keeps them in step; the positions of later variables shift
	 * down by one.
	 */
	public void removeVariable(ContinuousVariable var) {
		mapVariableInterval.remove(var);
		variables.remove(var);
	}


	public int getSize() {
		return variables.size();
	}


	public boolean contains(ContinuousVariable var) {
		return mapVariableInterval.containsKey(var);
	}


	public String toString() {
		ContinuousVariable var;
		String chain = new String();
		chain = "Continuous Interval Assignment: \n ( ";
		for (int i = 0; i < getSize(); i++) {
			var = getVariable(i);
			chain += var.getName() + " in [ " + getLowerLimit(var) + " - " +
					getUpperLimit(var) + " ] ";
		}
		chain += ") \n";
		return chain;
	}
}
