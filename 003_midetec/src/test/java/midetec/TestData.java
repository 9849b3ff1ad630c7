package midetec;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Random;

import midetec.core.assignment.AssignmentFactory;
import midetec.core.assignment.CategoricalAssignment;
import midetec.core.database.DataInstances;
import midetec.core.database.DataInstancesLoader;
import midetec.core.pgm.PGModel;
import midetec.core.pgm.Relation;
import midetec.core.potential.Potential;
import midetec.core.variable.CategoricalVariable;
import midetec.core.variable.Variable;
import midetec.core.variable.VariableSet;

/**
 * Writes a data file for a test and loads it as the programs do.
 */
public class TestData {

	public static DataInstances load(String name, String content) throws Exception {
		File f = File.createTempFile("data", name);
		f.deleteOnExit();
		Files.write(f.toPath(), content.getBytes());
		return DataInstancesLoader.loadFromFile(f.getPath());
	}

	/** One cell of a relation's table, as for {@link #cell(PGModel, String, String)}. */
	public static double cell(Relation<CategoricalVariable> relation, String states) {
		Potential<CategoricalVariable> pot = relation.getPotential();
		CategoricalAssignment a = AssignmentFactory.createCategoricalAssignment(pot.getDomainVariables(), null);
		for (String pair : states.split(","))
			for (CategoricalVariable v : pot.getDomainVariables())
				if (v.getName().equals(pair.split("=")[0]))
					a.setValue(v, Integer.parseInt(pair.split("=")[1]));
		return pot.getValue(a);
	}

	/**
	 * One cell of a variable's table, the states given by variable name, e.g. "D=0,E=1,B=0".
	 */
	public static double cell(PGModel<?, ?> model, String var, String states) {
		for (PGModel.PGMNode<CategoricalVariable> node : (PGModel<CategoricalVariable, ?>) model) {
			if (!node.getVariable().getName().equals(var))
				continue;
			return cell(node.getRelation(), states);
		}
		throw new IllegalArgumentException(var);
	}

	/** The value of a potential where the variables take the values, in order. */
	public static double value(Potential<Variable> p, Variable[] vars, double... values) {
		ArrayList<Double> list = new ArrayList<Double>();
		for (double v : values)
			list.add(v);
		return p.getValue(AssignmentFactory.createAssignment(new VariableSet<Variable>(vars), list));
	}

	/** Runs a program's main and returns what it printed. */
	public static String run(Class<?> main, String... args) throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			Method m = main.getMethod("main", String[].class);
			m.setAccessible(true);
			m.invoke(null, (Object) args);
		} finally {
			System.setOut(old);
		}
		return out.toString();
	}

	/** A chain A -> B -> C, B copying A and C copying B nine times in ten, with N independent. */
	public static File chain(File dir) throws Exception {
		Random r = new Random(3);
		StringBuilder s = new StringBuilder("@relation chain\n@attribute A {a0,a1}\n@attribute B {b0,b1}\n"
				+ "@attribute C {c0,c1}\n@attribute N {n0,n1}\n@data\n");
		for (int i = 0; i < 500; i++) {
			int a = r.nextInt(2);
			int b = r.nextDouble() < 0.9 ? a : 1 - a;
			int c = r.nextDouble() < 0.9 ? b : 1 - b;
			s.append("a" + a + ",b" + b + ",c" + c + ",n" + r.nextInt(2) + "\n");
		}
		File f = new File(dir, "chain.arff");
		Files.write(f.toPath(), s.toString().getBytes());
		return f;
	}

	/** X and Y binary: (0,0) (0,0) (1,1) (1,0). */
	public static DataInstances fourRows() throws Exception {
		return load(".arff", "@relation r\n@attribute X {0,1}\n@attribute Y {0,1}\n@data\n0,0\n0,0\n1,1\n1,0\n");
	}
}
