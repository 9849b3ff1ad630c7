/*
 * Checks both pairs of BDeu and BIC implementations, those in this package and those under
 * midetec.learning.metrics, against node scores worked out by hand on four rows. It also checks
 * that a repeated BDeu query is served from the cache rather than computed again.
 */
package metrics;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.Set;

import midetec.TestData;
import midetec.core.database.DataInstances;
import midetec.core.variable.CategoricalVariable;

import org.junit.Test;

/**
 * BDeu (ess 10) and BIC of Y on the four rows (0,0) (0,0) (1,1) (1,0), computed by hand.
 */
public class MetricsTest {

	/**
	 * With ess 10, each of the four (X,Y) cells gets prior 2.5 and each X column gets 5. X=0 has Y
	 * counts (2,0): Γ(5)/Γ(7)·Γ(4.5)/Γ(2.5) = 8.75/30. X=1 has counts (1,1): (2.5·2.5)/30 =
	 * 6.25/30.
	 */
	static final double BDEU_Y_GIVEN_X = Math.log(8.75 / 30) + Math.log(6.25 / 30);
	/**
	 * With no parents, Y counts (3,1) and each state gets prior 5. This gives
	 * Γ(10)/Γ(14)·Γ(8)/Γ(5)·Γ(6)/Γ(5) = (7·6·5·5)/(13·12·11·10).
	 */
	static final double BDEU_Y = Math.log(7 * 6 * 5 * 5 / (13.0 * 12 * 11 * 10));
	/**
	 * Given X=0, Y is always 0, so the log-likelihood contributes nothing. Given X=1, Y splits
	 * evenly, giving 2·log(1/2). The two free parameters cost 2·log(4)/2 = 2·log 2, for a total of
	 * -4·log 2.
	 */
	static final double BIC_Y_GIVEN_X = -4 * Math.log(2);
	/**
	 * The likelihood is 3·log(3/4) + log(1/4), where log(1/4) = -log 4. The one free parameter
	 * costs log(4)/2 = log 2.
	 */
	static final double BIC_Y = 3 * Math.log(0.75) - Math.log(4) - Math.log(2);

	@Test
	public void bdeuAndBicAgainstHandValues() throws Exception {
		DataInstances data = TestData.fourRows();
		CategoricalVariable x = (CategoricalVariable) data.getHeader().getVariableArray()[0];
		CategoricalVariable y = (CategoricalVariable) data.getHeader().getVariableArray()[1];
		Set<CategoricalVariable> none = Collections.emptySet(), px = Collections.singleton(x);

		BDeuMetric bdeu = new BDeuMetric(data);
		assertEquals(BDEU_Y_GIVEN_X, bdeu.calcNodeScore(y, px), 1e-9);
		assertEquals(BDEU_Y, bdeu.calcNodeScore(y, none), 1e-9);
		BICMetric bic = new BICMetric(data);
		assertEquals(BIC_Y_GIVEN_X, bic.calcNodeScore(y, px), 1e-9);
		assertEquals(BIC_Y, bic.calcNodeScore(y, none), 1e-9);

		// The second pair of implementations is checked only on Y given X.
		midetec.learning.metrics.BDeuMetric bdeu2 = new midetec.learning.metrics.BDeuMetric(data);
		assertEquals(BDEU_Y_GIVEN_X, bdeu2.calcNodeScore(y, px), 1e-9);
		midetec.learning.metrics.BICMetric bic2 = new midetec.learning.metrics.BICMetric(data);
		assertEquals(BIC_Y_GIVEN_X, bic2.calcNodeScore(y, px), 1e-9);
	}

	@Test
	public void cachedScoreIsCountedAndEqual() throws Exception {
		DataInstances data = TestData.fourRows();
		CategoricalVariable x = (CategoricalVariable) data.getHeader().getVariableArray()[0];
		CategoricalVariable y = (CategoricalVariable) data.getHeader().getVariableArray()[1];
		BDeuMetric bdeu = new BDeuMetric(data);
		double first = bdeu.calcNodeScore(y, Collections.singleton(x));
		// A delta of 0 demands that the cached value be bit-identical to the first. The counters
		// show one real computation and one cache hit.
		assertEquals(first, bdeu.calcNodeScore(y, Collections.singleton(x)), 0);
		assertEquals(1, bdeu.getNumCacheCalls());
		assertEquals(1, bdeu.getNumRealCalls());
	}
}
