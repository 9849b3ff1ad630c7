package midetec.classifiers;

import static org.junit.Assert.assertArrayEquals;

import midetec.TestData;
import midetec.core.database.DataInstances;
import midetec.core.variable.CategoricalVariable;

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
		classData.setClassVariable(1);
		CategoricalBNClassifier nb = new CategoricalBNClassifier();
		nb.setOptions();
		nb.learnClassifier(classData);
		assertArrayEquals(new double[] { 0.9, 0.1 }, nb.getDistribution(data.getDataInstance(0)), 1e-9);
		assertArrayEquals(new double[] { 0.5, 0.5 }, nb.getDistribution(data.getDataInstance(2)), 1e-9);
	}
}
