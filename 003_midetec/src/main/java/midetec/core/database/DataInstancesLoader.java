package midetec.core.database;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import midetec.core.database.exceptions.DuplicateColumnHeadException;
import midetec.core.database.exceptions.IncompatibleHeaderException;
import midetec.core.database.exceptions.IncompatibleHeaderValuePairException;
import midetec.core.database.exceptions.NoSuchColumnException;
import midetec.core.database.exceptions.UnsupportedWekaAttributeTypeException;
import midetec.core.variable.CategoricalStates;
import midetec.core.variable.CategoricalVariable;
import midetec.core.variable.ContinuousVariable;
import midetec.core.variable.RandomRole;
import midetec.core.variable.Variable;

import weka.core.Attribute;
import weka.core.Instance;
import weka.core.Instances;
import weka.core.SparseInstance;
import weka.core.converters.ArffLoader;
import weka.core.converters.CSVLoader;

/**
* Loads data from weka-style arff-data-files and csv-files into MideTec Data structures.
*/
public abstract class DataInstancesLoader {

	/**
	 * The class has only static methods; the private constructor prevents instances.
	 */
	private DataInstancesLoader() {
	}

	public static Variable makeVariableFromWekaAttribute(Attribute att) throws UnsupportedWekaAttributeTypeException {
		// TODO: use this method in other places where a MideTec variable is created from weka attribute.
		// Role information is lost.
		Variable var = null;
		switch (att.type()) {
		case Attribute.NUMERIC:
			ContinuousVariable cont_var = new ContinuousVariable();
			cont_var.setRole(RandomRole.getInstance());
			cont_var.setName(att.name());
			// Weka numeric attributes carry no bounds, so the range is left unbounded in both
			// directions.
			cont_var.setMax(Double.POSITIVE_INFINITY);
			cont_var.setMin(Double.NEGATIVE_INFINITY);
			var = cont_var;
			break;
		case Attribute.NOMINAL:
			CategoricalVariable cat_var = new CategoricalVariable();
			cat_var.setRole(RandomRole.getInstance());
			cat_var.setName(att.name());
			CategoricalStates cs = new CategoricalStates();
			// States are added in Weka's value order. For a nominal attribute, Weka stores the
			// value as an index into that order, and that index is the double later passed to
			// setValue.
			for (int i = 0; i < att.numValues(); i++) {
				cs.addState(att.value(i));
			}
			cat_var.setStates(cs);
			var = cat_var;
			break;
		// Other Weka types, such as string, date or relational, cannot be converted and abort the
		// load.
		default:
			throw new UnsupportedWekaAttributeTypeException(
					"Unable to construct Variable from weka.core.Attribute of type " + att.type());
		}
		return var;
	}
	
	public static DataInstances loadFromFile(String file) throws IOException, UnsupportedWekaAttributeTypeException {
		int dot = file.lastIndexOf('.');
		// The extension includes the dot and is matched with contains, so both ".arff" and ".csv"
		// qualify. A name without a dot gives an empty extension.
		String ext = dot < 0 ? "" : file.substring( dot, file.length() );
		if (ext.contains("arff")) {
			return loadFromArff(file);
		} else if (ext.contains("csv")) {
			return loadFromCSV(file);
		} else {
			System.out.println("could not load data from data-file with extension different than arff or csv!");
		}
		// Unrecognised extensions return null instead of throwing, so callers must check for null.
		return null;
	}

	/**
	* Load DataInstances from weka-style .arff-file.
	* @param arffFile
	* @return
	* @throws IOException
	* @throws UnsupportedWekaAttributeTypeException
	*/
	public static DataInstances loadFromArff(String arffFile) throws IOException, UnsupportedWekaAttributeTypeException {
		ArffLoader weka_loader = new ArffLoader();
		weka_loader.setFile(new File(arffFile));
		Instances weka_insts = weka_loader.getDataSet();
		return wekaInstancesToMidetecInstances(weka_insts);
	}

	public static DataInstances loadFromCSV( String file ) throws IOException, UnsupportedWekaAttributeTypeException {
		CSVLoader weka_loader = new CSVLoader();
		weka_loader.setFile(new File(file));
		Instances weka_insts = weka_loader.getDataSet();
		return wekaInstancesToMidetecInstances(weka_insts);
	}

	/**
	* Builds a MideTec data instances object from a weka-style Instances.
	* Note: This will drop any weight information.
	*/
	private static DataInstances wekaInstancesToMidetecInstances(Instances weka_insts)
			throws UnsupportedWekaAttributeTypeException {
		Map<Attribute, Variable> att_to_var = new HashMap<Attribute, Variable>();
		// Variables are stored at their Weka attribute index, so each DataHeader column index
		// equals the Weka attribute index.
		Variable[] vars = new Variable[weka_insts.numAttributes()];
		for (int i = 0; i < weka_insts.numAttributes(); i++) {
			vars[i] = makeVariableFromWekaAttribute(weka_insts.attribute(i));
			// Maps each Weka Attribute to its Variable so an instance's values can be looked up by
			// attribute rather than by position.
			att_to_var.put(weka_insts.attribute(i), vars[i]);
		}
		DataHeader midetec_header = null;
		try {
			midetec_header = new DataHeader(vars);
		} catch (DuplicateColumnHeadException e1) {
			// This should never happen, since each attribute is unique and thus
			// each variable should be unique.
			e1.printStackTrace();
		}
		DataInstances data = new DataInstances(midetec_header);
		//Copy over the relation name
		data.setName(weka_insts.relationName());
		Enumeration<Instance> e_insts = weka_insts.enumerateInstances();
		while (e_insts.hasMoreElements()) {
			Instance weka_inst = e_insts.nextElement();
			// Every row is built on midetec_header, the same object the DataInstances holds,
			// which is what addDataInstance checks.
			DataInstance d = makeDataInstanceFromWekaInstance(att_to_var, midetec_header, weka_inst);
			try {
				data.addDataInstance(d);
			} catch (IncompatibleHeaderException e) {
				// This shouldn't happen, since the instance and data should be built to match the same header data.
				e.printStackTrace();
			}

		}
		return data;
	}
	
	
	private static DataInstance makeDataInstanceFromWekaInstance(Map<Attribute, Variable> att_to_var, DataHeader midetec_header,
			Instance weka_inst) {
		DataInstance d = null;
		// Sparse Weka instances keep a sparse representation; all others become
		// RegularDataInstance.
		if (weka_inst instanceof SparseInstance) {
			d = new SparseDataInstance(midetec_header);
		} else {
			//TODO: make DenseDataInstance
			d = new RegularDataInstance(midetec_header);
		}
		Enumeration<Attribute> att_enum = weka_inst.enumerateAttributes();
		while (att_enum.hasMoreElements()) {
			Attribute weka_att = att_enum.nextElement();
			if(weka_inst.isMissing(weka_att)) {
				// Missing weka values are skipped, not explicitly set as missing.
				continue;
			}
			try {
				// setValue checks the value against the Variable. An incompatible value is
				// reported and loading continues with the next attribute.
				d.setValue(att_to_var.get(weka_att), weka_inst.value(weka_att));
			} catch (NoSuchColumnException e) {
				// This shouldn't ever happen, since the DataHeader should be built to match the weka instances attributes
				e.printStackTrace();
			} catch (IncompatibleHeaderValuePairException e) {
				// TODO: decide if the attribute has together with its value to be declared missing then.
				e.printStackTrace();
			}
		}
		return d;
	}



}
