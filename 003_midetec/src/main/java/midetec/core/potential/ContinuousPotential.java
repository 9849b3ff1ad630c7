package midetec.core.potential;

import midetec.core.variable.Variable;

/**
 * ContinuousPotential abstract class
 * 
 *
 */
public abstract class ContinuousPotential extends Potential<Variable>{
}
