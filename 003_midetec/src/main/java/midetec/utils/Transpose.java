/*
 * Reorders a flat table of conditioningValues rows into nonConditioningValues rows; with 2 and 3,
 * original index 3 moves to 4.
 */
package midetec.utils;

public class Transpose 
{
	public static double [] transposeTable(final double original[], final int nonConditioningValues, final int conditioningValues) {
		final double[] values = new double [original.length];
		for(int i = 0; i < conditioningValues; i++) {
			for(int j = 0; j < nonConditioningValues; j++) {
				values[i+j*conditioningValues] = original[i*nonConditioningValues+j];
			}
		}
		return values;
	}
}
