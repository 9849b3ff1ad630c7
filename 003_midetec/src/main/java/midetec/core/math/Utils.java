package midetec.core.math;

import java.util.ArrayList;

public class Utils {

	/**
	 * Returns whether the two doubles are equal within a given threshold
	 * 
	 * @param d1
	 *            First double to compare
	 * @param d2
	 *            Second double to compare
	 * @param epsilon
	 *            Given threshold
	 * @return Whether both doubles are equal within the threshold
	 */
	public static boolean equalsDoubles(double d1, double d2, double epsilon) {
		// Both differences must be strictly below epsilon, so values exactly epsilon apart are not
		// equal.
		if (d1 - d2 < epsilon && d2 - d1 < epsilon)
			return true;
		else
			return false;
	}

	/**
	 * Returns an dynamic array with the distinct prime factors of a given
	 * number
	 * 
	 * @param number
	 *            Number from which we want to calculate factors
	 * @return Dynamic array with factors
	 */
	public static ArrayList<Long> factors(long number) {
		// Flag 0 asks for distinct primes only.
		return factors(number, 0);
	}

	/**
	 * Returns an dynamic array with all or unique prime factors of a given
	 * number
	 * 
	 * @param number
	 *            Number from which we want to calculate factors
	 * @param uniqueFlag
	 *            Flag to indicate if we want to calculate all factors or
	 *            calculate only unique factors (1-> all, with repetitions
	 *            0-> unique)
	 * @return Dynamic array with factors
	 */
	public static ArrayList<Long> factors(long number, int uniqueFlag) {
		ArrayList<Long> fact = new ArrayList<Long>();
		// primes tests every value up to number by trial division, so the cost grows with the
		// value itself.
		ArrayList<Long> prim = primes(number);

		// Values below 1 give an empty list. So does 1, since primes(1) is empty.
		if (number < 1)
			return fact;
		for (int i = 0; i < prim.size(); i++) {
			if (number % prim.get(i) == 0) {
				fact.add(prim.get(i));
				// With flag 1 the number is divided and the same prime retried, so repeats appear:
				// 12 gives {2, 2, 3}. Any other flag gives the distinct primes {2, 3}.
				if (uniqueFlag == 1) {
					number /= prim.get(i);
					i--;
				}
			}
		}
		return fact;
	}

	/**
	 * Returns whether the given number is a long
	 * 
	 * @param number
	 *            Number to evaluate
	 * @return Whether the number is a long or not
	 */
	public static boolean isLong(double number) {
		// The cast truncates toward zero, so only whole values within long range match. NaN,
		// infinities and values beyond long range give false.
		if ((long) number == number)
			return true;
		else
			return false;
	}

	/**
	 * Returns whether the given number rounded using the number of decimals is
	 * a long
	 * 
	 * @param number
	 *            Number to evaluate
	 * @param decimalDigits
	 *            Number of decimals to round the given number
	 * @return Whether the number rounded is a long or not
	 */
	public static boolean isLong(double number, int decimalDigits) {
		return isLong(roundDouble(number, decimalDigits));
	}

	/**
	 * Returns whether the given number is a prime number
	 * 
	 * @param number
	 *            Number to evaluate
	 * @return Whether the number is a prime number or not
	 */
	public static boolean isPrime(long number) {
		if (number < 2)
			return false;
		// Trial division stops at the square root, because a composite number always has a factor
		// no larger than it.
		for (long i = 2; i * i <= number; i++) {
			if (number % i == 0)
				return false;
		}
		return true;
	}

	/**
	 * Returns an dynamic array with all prime numbers up to a given number
	 * 
	 * @param number
	 *            Number to search prime number from (inclusive)
	 * @return Dynamic array with prime numbers up to number
	 */
	public static ArrayList<Long> primes(long number) {
		ArrayList<Long> prim = new ArrayList<Long>();
		if (number < 2)
			return prim;
		// number itself is included when it is prime.
		for (long i = 2; i <= number; i++) {
			if (isPrime(i)) {
				prim.add(i);
			}
		}
		return prim;
	}

	/**
	 * Rounds a decimal number to a given number of digits
	 * 
	 * @param value
	 *            Number to round
	 * @param afterDecimalPoint
	 *            Number of digits for the round (How much value after the
	 *            decimal point)
	 * @return Number rounded
	 */
	public static double roundDouble(double value, int afterDecimalPoint) {
		return weka.core.Utils.roundDouble(value, afterDecimalPoint);
	}
}
