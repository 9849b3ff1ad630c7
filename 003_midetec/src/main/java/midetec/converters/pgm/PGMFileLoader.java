/*
 * Contract for a reader that turns a source file into a model of type PGM, with extension and
 * model-class checks a caller runs to pick a loader before loading.
 */
package midetec.converters.pgm;

import java.io.FileNotFoundException;

import midetec.converters.pgm.exceptions.ConversionException;
import midetec.core.graph.ModifiableGraph;
import midetec.core.pgm.PGModel;
import midetec.core.variable.Variable;

public interface PGMFileLoader<PGM extends PGModel<? extends Variable,? extends ModifiableGraph<? extends Variable>>> {

	public void setSourceFile(String file) throws FileNotFoundException;

	public PGM loadPGModel() throws ConversionException;

	public String getExtension();

	public String[] getExtensions();

	public boolean isPGModelClassCompatible(Class modelClass);

	public boolean isFileExtensionCompatible(String file);

	public void setPGModelClass(Class<PGM> modelClass);

}
