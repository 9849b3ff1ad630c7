/*
 * Learns a naive Bayes classifier on four rows and checks its class distribution for two instances
 * against hand-computed BDeu estimates. It also checks that the potential estimator skips any row
 * missing a value of a counted variable.
 */
package midetec.classifiers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import midetec.TestData;
import midetec.core.database.DataInstances;
import midetec.core.potential.CategoricalPotential;
import midetec.core.variable.CategoricalVariable;
import midetec.core.variable.VariableSet;

import org.junit.Test;

public class CategoricalBNClassifierTest {

	/**
	 * Class Y, feature X, rows (0,0) (0,0) (1,1) (1,0). BDeu with ESS 1: P(Y) = (3.5, 1.5) / 5,
	 * P(X=0 | Y=0) = 2.25 / 3.5, P(X=0 | Y=1) = 0.25 / 1.5, so X = 0 gives Y = (0.45, 0.05)
	 * normalised, and X = 1 gives (0.25, 0.25).
	 */
	@Test
	public void naiveBayesGivesTheClassDistributionOfEachInstance() throws Exception {
		DataInstances data = TestData.fourRows();
		ClassifierDataInstances<CategoricalVariable> classData = new ClassifierDataInstances<CategoricalVariable>();
		classData.setDataInstances(data);
		// Column 1, Y, is the class, which leaves X as the only feature. The expected numbers
		// assume ESS 1, as worked out above.
		classData.setClassVariable(1);
		CategoricalBNClassifier nb = new CategoricalBNClassifier();
		nb.setOptions();
		nb.learnClassifier(classData);
		// Row 0 has X=0, so the scores are Y=0: 0.7·2.25/3.5 = 0.45 and Y=1: 0.3·0.25/1.5 = 0.05.
		// These sum to 0.5 and normalise to (0.9, 0.1).
		assertArrayEquals(new double[] { 0.9, 0.1 }, nb.getDistribution(data.getDataInstance(0)), 1e-9);
		// Row 2 has X=1, so the scores are Y=0: 0.7·1.25/3.5 = 0.25 and Y=1: 0.3·1.25/1.5 = 0.25,
		// which normalise to (0.5, 0.5).
		assertArrayEquals(new double[] { 0.5, 0.5 }, nb.getDistribution(data.getDataInstance(2)), 1e-9);
	}

	@Test
	public void instancesMissingACountedValueAreNotCounted() throws Exception {
		DataInstances data = TestData.load(".arff", "@relation r\n@attribute X {0,1}\n@attribute Y {0,1}\n@data\n0,0\n?,1\n1,1\n");
		CategoricalVariable x = (CategoricalVariable) data.getHeader().getVariableArray()[0];
		CategoricalVariable y = (CategoricalVariable) data.getHeader().getVariableArray()[1];
		CategoricalPotentialEstimator<CategoricalPotential> estimator = new CategoricalPotentialEstimator<CategoricalPotential>();
		estimator.setPotentialClassName("midetec.core.potential.PotentialTable");
		estimator.estimatePotential(new VariableSet<CategoricalVariable>(x, y), data);
		// Of the three rows, only (0,0) and (1,1) have both X and Y, so the counts sum to 2 rather
		// than 3.
		assertEquals(2.0, estimator.getSumOfCounts(), 0);
	}
}
