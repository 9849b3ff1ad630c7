package midetec.core.math;

import java.util.ArrayList;

/**
 * Aid functions for Statistics
 * 
 */

public class Statistics {

	/**
	 * Calculate the covariance of X and Y
	 * 
	 * @param x
	 *            Sample
	 * @param y
	 *            Sample
	 * @return Covariance of X and Y
	 */
	public static Double cov(ArrayList<Double> x, ArrayList<Double> y) {
		// Mismatched sizes return null rather than throwing. Unboxing that result throws
		// NullPointerException.
		if (x.size() != y.size())
			return null;

		int n = x.size();
		double sum = 0;
		for (int i = 0; i < n; i++) {
			sum += x.get(i) * y.get(i);
		}

		// This is population covariance, divided by n. x = {1, 2, 3} and y = {2, 4, 6} give 28 / 3
		// - 2 * 4 ≈ 1.33. Empty samples give NaN.
		return sum / n - mean(x) * mean(y);
	}

	/**
	 * Calculate the mean of a sample
	 * 
	 * @param x
	 *            Sample
	 * @return Mean of x
	 */
	public static double mean(ArrayList<Double> x) {
		double sum = 0;
		int n = x.size();
		for (int i = 0; i < n; i++) {
			sum += x.get(i);
		}
		// An empty sample gives 0 / 0 = NaN.
		return sum / n;
	}

	/**
	 * Calculate the root mean squared error between X and Y
	 * 
	 * @param x
	 *            First sample
	 * @param y
	 *            Second sample
	 * @return Root mean squared error between X and Y
	 */
	public static Double rmse(ArrayList<Double> x, ArrayList<Double> y) {
		// mse returns null for mismatched sizes, and so does this.
		Double mse = mse(x, y);
		return mse == null ? null : Math.sqrt(mse);
	}

	/**
	 * Calculate the mean squared error between X and Y
	 * 
	 * @param x
	 *            First sample
	 * @param y
	 *            Second sample
	 * @return Mean squared error between X and Y
	 */
	public static Double mse(ArrayList<Double> x, ArrayList<Double> y) {
		double sum = 0;
		int n = x.size();

		if (x.size() != y.size())
			return null;

		for (int i = 0; i < n; i++) {
			sum += Math.pow(y.get(i) - x.get(i), 2);
		}

		return sum / n;
	}

	/**
	 * Normalizes a vector of numbers by dividing each number by its sum
	 * 
	 * @param x
	 *            Vector of numbers to normalize
	 * @return Normalized vector
	 */
	public static ArrayList<Double> normalize(ArrayList<Double> x) {
		return normalize(x, 1);
	}

	/**
	 * Normalizes a vector of numbers by dividing each number by its sum and
	 * multiplying by a given parameter
	 * 
	 * @param x
	 *            Vector of numbers to normalize
	 * @param n
	 *            Value to multiply each number
	 * @return Normalized vector
	 */
	public static ArrayList<Double> normalize(ArrayList<Double> x, double n) {
		ArrayList<Double> result = new ArrayList<Double>();
		double total = 0;

		for (int i = 0; i < x.size(); i++) {
			total += x.get(i);
		}

		for (int i = 0; i < x.size(); i++) {
			// Example: {1, 3} with n = 100 gives {25, 75}. A zero total gives infinite or NaN
			// entries.
			result.add(x.get(i) / total * n);
		}

		return result;
	}

	/**
	 * Calculate the standard deviation of a sample
	 * 
	 * @param x
	 *            Sample
	 * @return Standard deviation of x
	 */
	public static double std(ArrayList<Double> x) {
		return Math.sqrt(var(x));
	}

	/**
	 * Calculate the variance of a sample
	 * 
	 * @param x
	 *            Sample
	 * @return Variance of x
	 */
	public static double var(ArrayList<Double> x) {
		double sum = 0;
		double mean = mean(x);
		int n = x.size();

		for (int i = 0; i < n; i++) {
			sum += Math.pow(x.get(i) - mean, 2);
		}

		// Divides by n, not n - 1, so {1, 2, 3} gives 2 / 3 ≈ 0.67.
		return sum / n;
	}

}
