/*
 * Loads Elvira .elv files into a CategoricalBayesianNetwork by parsing the stream with Elvira's
 * Bnet and passing the result to ElviraConverterUtils. setSourceFile opens the stream and
 * loadPGModel consumes and closes it, so each load needs a fresh setSourceFile call.
 */
package midetec.converters.pgm.elviraConverter;

import elvira.Bnet;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import midetec.converters.pgm.PGMFileLoader;
import midetec.converters.pgm.exceptions.ConversionException;
import midetec.core.graph.ModifiableGraph;
import midetec.core.pgm.PGModel;
import midetec.core.variable.Variable;

public class PGMElviraLoader <PGM extends PGModel<? extends Variable,? extends ModifiableGraph<? extends Variable>>> implements PGMFileLoader<PGM>{

	Class<PGM> modelClass;

	String[] fileExtensions = {".elv"};
	/**
	 * Model classes match only by exact fully qualified name, so a subclass is not accepted.
	 */
	String[] PGMClassSupported = {"midetec.core.pgm.bnet.CategoricalBayesianNetwork"};

	String file;
	FileInputStream input;


  public PGMElviraLoader() {
  }

	/**
	 * The stream is opened here, so a missing file fails at this call rather than in loadPGModel.
	 * A stream opened before and not loaded is closed.
	 */
	public void setSourceFile(String file) throws FileNotFoundException {
		closeInput();
		input = new FileInputStream(file);
		this.file = file;
	}

	/**
	 *
	 * @return PGM
	 * @throws ConversionException
	 */
	public PGM loadPGModel() throws ConversionException {

	  // Any parse or conversion error becomes a ConversionException with an empty message, and the
	  // stream is closed whether or not loading succeeds.
	  try{
      Bnet bnet = new Bnet(input);
      return (PGM) ElviraConverterUtils.elviraConverter(bnet);
    }catch (Exception e){
      throw new ConversionException("");
    }finally{
      closeInput();
    }
	}

	/**
	 * Close errors are ignored. input is not reset to null, so a later call closes the same stream
	 * again.
	 */
	private void closeInput() {
		try {
			if (input != null)
				input.close();
		} catch (IOException e) {
		}
	}

	public String getExtension(){
		return fileExtensions[0];
	}

	public String[] getExtensions(){
		return fileExtensions;
	}

	public boolean isPGModelClassCompatible(Class c){

		for (int i=0;i<PGMClassSupported.length;i++){
			if (c.getName().compareTo(PGMClassSupported[i])==0){
				return true;
			}
		}
		return false;
	}

	/**
	 * Matching is a case-sensitive suffix test, so a name ending in .ELV is rejected.
	 */
	public boolean isFileExtensionCompatible(String file){

		for (int i=0;i<fileExtensions.length;i++){
			if (file.endsWith(fileExtensions[i])){
				return true;

			}
		}
		return false;
	}

	public void setPGModelClass(Class<PGM> modelclass) {
		modelClass = modelclass;
	}

	public static void main(String[] args) throws Exception{

	}

}
