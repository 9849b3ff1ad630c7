/*
 * Converts a probabilistic graphical model between file formats by picking a loader and a saver by
 * reflection from fixed class-name lists. Callers set the model class and source file and call
 * loadPGModel, then set the target file and call savePGModel. The loaded model stays in the model
 * field, so the save writes it unless setPGModel replaces it. In each list, the first candidate
 * whose extension and model-class checks both pass does the work.
 */
package midetec.converters.pgm;

import midetec.converters.pgm.exceptions.ConversionException;
import midetec.core.graph.ModifiableGraph;
import midetec.core.pgm.PGModel;
import midetec.core.pgm.bnet.CategoricalBayesianNetwork;
import midetec.core.variable.CategoricalVariable;
import midetec.core.variable.Variable;
import midetec.utils.ClassReflectionUtils;

public class PGMFileConverter <PGM extends PGModel<? extends Variable,? extends ModifiableGraph<? extends Variable>>> {

	/**
	 * Order matters: the first compatible class in each list wins.
	 */
	private String[] loaders = {"midetec.converters.pgm.elviraConverter.PGMElviraLoader",
			"midetec.converters.pgm.xmlConverter.PGMXMLLoader"};
			
	private String[] savers = {"midetec.converters.pgm.elviraConverter.PGMElviraSaver",
								"midetec.converters.pgm.xmlConverter.XMLCategoricalBNSaver"};

	private String sourceFile;
	private String targetFile;

	private PGM model;
	Class<PGM> modelClass;

	private PGMFileLoader<PGM> loader;
	private PGMFileSaver<PGM> saver;

	public PGMFileConverter() {
	}

	public void setSourceFile(String file){
		sourceFile = file;
	}

	public void setPGModelClass(Class<PGM> modelclass) {
		modelClass = modelclass;
	}

	/**
	 *
	 * @throws ConversionException
	 */
	public void loadPGModel() throws Exception{
		  if (modelClass==null){
	      throw new ConversionException("Please call SetPGModelClass() to set the concrete type of model you want to load.");
      }

		  // Each candidate is instantiated by name and given the model class before its checks
		  // run. If none is compatible, the method returns with model set to null and throws
		  // nothing.
		  for (int i=0;i<loaders.length;i++){
	      loader = (PGMFileLoader<PGM>) ClassReflectionUtils.forName(PGMFileLoader.class,loaders[i]);
        loader.setPGModelClass(modelClass);

        if (loader.isFileExtensionCompatible(sourceFile)
          &&loader.isPGModelClassCompatible(modelClass)){
          loader.setSourceFile(sourceFile);
          this.model = loader.loadPGModel();
          return;
        }else{
          model = null;
        }
      }
	}

	public PGM getPGModel() {
		return model;
	}

	public void setTargetFile(String file) {
		targetFile = file;
	}

	public void setPGModel(PGM model){
		this.model = model;
	}

	/**
	 *
	 * @throws ConversionException
	 */
	public void savePGModel() throws Exception{
		  // modelClass must already be set, since each saver's compatibility check receives it.
		  // With no match, the exception below is thrown instead of returning.
		  for (int i=0;i<savers.length;i++){
        saver = (PGMFileSaver<PGM>) ClassReflectionUtils.forName(PGMFileSaver.class,savers[i]);


        if (saver.isFileExtensionCompatible(targetFile)
          &&saver.isPGModelClassCompatible(modelClass)){
          saver.setTargetFile(targetFile);
          saver.savePGModel(model);
          return;
        }
      }

		  throw new ConversionException("No saver found for model of type: " + modelClass);
	}

	/**
	 * Round-trip demo: loads an Elvira file, prints each node's variable, relation and potential,
	 * then saves the model to another .elv file.
	 */
	public static void main(String args[]) throws Exception{
		PGMFileConverter<CategoricalBayesianNetwork> converter = new PGMFileConverter<CategoricalBayesianNetwork>();

		converter.setSourceFile("f:/tmp/asia.elv");
		converter.setPGModelClass(CategoricalBayesianNetwork.class);

		converter.loadPGModel();
		CategoricalBayesianNetwork bmodel  = converter.getPGModel();

		for (PGModel.PGMNode<CategoricalVariable> node: bmodel){
			System.out.print(node.getVariable().toString());
			System.out.print(node.getRelation().toString());
			System.out.print(node.getRelation().getPotential().toString());
		}
		System.out.println();
		System.out.println();

		converter.setTargetFile("f:/tmp/tmp.elv");
		converter.setPGModel(bmodel);
		converter.savePGModel();
	}

}
