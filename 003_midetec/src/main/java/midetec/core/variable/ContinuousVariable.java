package midetec.core.variable;

/**
 * A continuous variable takes real values within the range [min, max].
 * <p>
 * An unknown range is set to minus and plus infinity.
 * </p>
 */
public class ContinuousVariable extends Variable {

	private static final long serialVersionUID = 5016425218390546761L;

	private double min = Double.NEGATIVE_INFINITY;

	private double max = Double.POSITIVE_INFINITY;

	/**
	 * Default and unusable constructor.
	 */
	@Deprecated
	public ContinuousVariable() {
	}

	/**
	 * Construct a variable with the given name.
	 * 
	 * @param name
	 */
	public ContinuousVariable(String name) {
		super(name);
	}

	public double getMin() {
		return min;
	}

	public void setMin(double min) {
		this.min = min;
	}

	public double getMax() {
		return max;
	}

	public void setMax(double max) {
		this.max = max;
	}

	@Override
	public boolean valueIsPosible(Double value) {
		return value >= min && value <= max;
	}

}
