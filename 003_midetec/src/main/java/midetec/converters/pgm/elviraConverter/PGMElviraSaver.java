/*
 * Writes a CategoricalBayesianNetwork to an Elvira .elv file by converting it to a Bnet and
 * letting Bnet write the text.
 */
package midetec.converters.pgm.elviraConverter;

import elvira.Bnet;

import java.io.FileWriter;
import java.io.IOException;

import midetec.converters.pgm.PGMFileSaver;
import midetec.core.pgm.PGModel;
import midetec.core.pgm.bnet.CategoricalBayesianNetwork;

public class PGMElviraSaver implements PGMFileSaver{

	String[] fileExtensions = {".elv"};
	String[] PGMClassSupported = {"midetec.core.pgm.bnet.CategoricalBayesianNetwork"};

	String file;

  public PGMElviraSaver() {
  }



	public void setTargetFile(String file){
		this.file = file;
	}

  /**
   * The writer opens before conversion, so the target file is created or emptied even if
   * conversion fails; it is closed either way. The model must be a CategoricalBayesianNetwork or
   * the cast throws.
   */
  public void savePGModel(PGModel pgm) throws IOException {

		FileWriter fw = new FileWriter(file);
    try {
      Bnet bnet = ElviraConverterUtils.elviraConverter((CategoricalBayesianNetwork)pgm);
      bnet.saveBnet(fw);
    } finally {
      fw.close();
    }
  }

	public String getExtension(){
		return fileExtensions[0];
	}

	public String[] getExtensions(){
		return fileExtensions;
	}

	/**
	 * Exact class-name match; subclasses are rejected.
	 */
	public boolean isPGModelClassCompatible(Class c){

		for (int i=0;i<PGMClassSupported.length;i++){
			if (c.getName().compareTo(PGMClassSupported[i])==0){
				return true;
			}
		}
		return false;
	}

	public boolean isFileExtensionCompatible(String file){

		for (int i=0;i<fileExtensions.length;i++){
			if (file.endsWith(fileExtensions[i])){
				return true;

			}
		}
		return false;
	}

  public static void main(String[] args) throws Exception{
  }
}
