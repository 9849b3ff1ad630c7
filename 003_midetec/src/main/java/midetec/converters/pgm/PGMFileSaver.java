/*
 * Contract for a writer that stores a model of type PGM in a target file, exposing extension and
 * model-class checks so a caller can choose a saver before writing.
 */
package midetec.converters.pgm;

import java.io.IOException;

import midetec.converters.pgm.exceptions.ConversionException;
import midetec.core.graph.ModifiableGraph;
import midetec.core.pgm.PGModel;
import midetec.core.variable.Variable;

public interface PGMFileSaver<PGM extends PGModel<? extends Variable,? extends ModifiableGraph<? extends Variable>>> {

	public void setTargetFile(String file);

	public void savePGModel(PGM model) throws IOException, ConversionException;

	public String getExtension();

	public String[] getExtensions();

	public boolean isPGModelClassCompatible(Class modelClass);

	public boolean isFileExtensionCompatible(String file);

}
