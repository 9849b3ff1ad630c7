/*
 * Checks DataInstancesUtils on four rows in which state c of X never occurs. It covers entropies
 * in bits, conditional entropy and mutual information, weighted mean, variance and mode, sorting
 * with missing values, cross-validation folds, and a sparse instance built from a dense array.
 */
package midetec.core.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.TreeSet;

import midetec.TestData;
import midetec.core.variable.CategoricalVariable;
import midetec.core.variable.ContinuousVariable;
import midetec.core.variable.Variable;
import midetec.core.variable.VariableSet;

import org.junit.Test;

/**
 * Rows (X, Y, T): (a,0,1) (a,0,2) (b,1,3) (b,0,4); state c of X never occurs.
 */
public class DataInstancesUtilsTest {

	static final double LOG2_3 = Math.log(3) / Math.log(2);

	private DataInstances data() throws Exception {
		return TestData.load(".arff", "@relation u\n@attribute X {a,b,c}\n@attribute Y {0,1}\n@attribute T numeric\n"
				+ "@data\na,0,1\na,0,2\nb,1,3\nb,0,4\n");
	}

	@Test
	public void entropiesAndMutualInformationWithAnUnseenState() throws Exception {
		DataInstances data = data();
		Variable[] v = data.getHeader().getVariableArray();
		CategoricalVariable x = (CategoricalVariable) v[0], y = (CategoricalVariable) v[1];
		DataInstancesUtils u = new DataInstancesUtils(data);
		// H(X|Y) = -(1/2 log2(2/3) + 1/4 log2(1/3)) = 3/4 log2 3 - 1/2
		double hxGivenY = 0.75 * LOG2_3 - 0.5;
		// X is a twice and b twice, so H(X) = 1 bit, and the unseen c adds nothing. The pairs
		// (a,0)×2, (b,1) and (b,0) give H(X,Y) = 0.5 + 0.25·2 + 0.25·2 = 1.5.
		assertEquals(1.0, u.getEntropy(x), 1e-12);
		assertEquals(1.5, u.getEntropy(x, y), 1e-12);
		assertEquals(1.5, u.getEntropy(new VariableSet<CategoricalVariable>(x, y)), 1e-12);
		// H(Y) = 2 - 0.75·log2 3, so H(X,Y) - H(Y) equals hxGivenY, and the mutual information is
		// H(X) - H(X|Y).
		assertEquals(hxGivenY, u.getConditionalEntropy(x, y), 1e-12);
		assertEquals(hxGivenY, u.getConditionalEntropy(x, new VariableSet<CategoricalVariable>(y)), 1e-12);
		assertEquals(1 - hxGivenY, u.getMutualInformation(x, y), 1e-12);
	}

	@Test
	public void weightedMeanAndVariance() throws Exception {
		DataInstances data = data();
		ContinuousVariable t = (ContinuousVariable) data.getHeader().getVariableArray()[2];
		// Row 3 holds T=4, so weight 2 counts it twice in every weighted sum.
		data.getDataInstance(3).setWeight(2);
		DataInstancesUtils u = new DataInstancesUtils(data);
		// Values 1, 2, 3, 4 with weights 1, 1, 1, 2: mean 14/5, mean of squares 46/5.
		assertEquals(2.8, u.getMeanOrMode(t), 1e-12);
		// The variance divides by the total weight 5, not by 4: 9.2 - 7.84 = 1.36.
		assertEquals(9.2 - 2.8 * 2.8, u.getVariance(t), 1e-12);
	}

	@Test
	public void fractionalWeightsCountInModeAndEntropy() throws Exception {
		DataInstances data = data();
		CategoricalVariable x = (CategoricalVariable) data.getHeader().getVariableArray()[0];
		// Weights 1.5 on both b rows make a weigh 2 and b weigh 3. The mode is therefore b,
		// returned as its index 1.0, and the entropy uses 0.4 and 0.6.
		data.getDataInstance(2).setWeight(1.5);
		data.getDataInstance(3).setWeight(1.5);
		DataInstancesUtils u = new DataInstancesUtils(data);
		// a weighs 2 and b 3.
		assertEquals(1.0, u.getMeanOrMode(x), 0);
		assertEquals(-(0.4 * Math.log(0.4) + 0.6 * Math.log(0.6)) / Math.log(2), u.getEntropy(x), 1e-12);
	}

	@Test
	public void missingValuesSortLast() throws Exception {
		// Each ? is a missing value, read as NaN. Both DataInstances.sortBy and
		// DataInstancesUtils.sortOn must place these after 1, 2, 3.
		String arff = "@relation s\n@attribute T numeric\n@data\n?\n3\n1\n?\n2\n";
		DataInstances data = TestData.load(".arff", arff);
		Variable t = data.getHeader().getVariableArray()[0];
		data.sortBy(t);
		DataInstances other = TestData.load(".arff", arff);
		new DataInstancesUtils(other).sortOn(other.getHeader().getVariableArray()[0]);
		for (DataInstances d : new DataInstances[] { data, other }) {
			double[] values = new double[5];
			for (int i = 0; i < 5; i++)
				values[i] = d.getDataInstance(i).getValue(0);
			// JUnit counts NaN as equal to NaN here, so the two missing entries match.
			assertArrayEquals(new double[] { 1, 2, 3, Double.NaN, Double.NaN }, values, 0);
		}
	}

	@Test
	public void trainAndTestFoldsAreDisjointAndCoverTheData() throws Exception {
		StringBuilder s = new StringBuilder("@relation f\n@attribute T numeric\n@data\n");
		for (int i = 0; i < 9; i++)
			s.append(i).append("\n");
		DataInstancesUtils u = new DataInstancesUtils(TestData.load(".arff", s.toString()));
		// Folds are numbered 1 to 3 out of 3. For each fold, train and test together hold nine
		// rows with nine distinct values, so no row is in both sets and none is missing.
		for (int k = 1; k <= 3; k++) {
			TreeSet<Double> seen = new TreeSet<Double>();
			DataInstances train = u.getTrainFold(k, 3), test = u.getTestFold(k, 3);
			for (DataInstance d : train)
				seen.add(d.getValue(0));
			for (DataInstance d : test)
				seen.add(d.getValue(0));
			assertEquals("fold " + k, 9, train.size() + test.size());
			assertEquals("fold " + k, 9, seen.size());
		}
	}

	@Test
	public void sparseInstanceBuiltFromValues() throws Exception {
		DataHeader header = data().getHeader();
		// The dense array has one entry per header column, including the 0 for Y. The sparse
		// instance still returns that 0 for Y and lists all three values in toString.
		SparseDataInstance d = new SparseDataInstance(header, new double[] { 1, 0, 3.5 });
		assertEquals(1.0, d.getValue(0), 0);
		assertEquals(0.0, d.getValue(1), 0);
		assertEquals(3.5, d.getValue(header.getVariableArray()[2]), 0);
		assertEquals("[1.0, 0.0, 3.5]", d.toString());
	}
}
