package midetec.converters.pgm.xmlConverter;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

import midetec.converters.pgm.PGMFileLoader;
import midetec.converters.pgm.exceptions.ConversionException;
import midetec.core.graph.ModifiableGraph;
import midetec.core.pgm.PGModel;
import midetec.core.variable.Variable;

/**
 * Reads a {@link PGModel} from an XML file in XMLBIF format. Files read with this loader end with extension ".xml".
 *
 * @param <PGM> type of PGModel we can read from some file.
 */
@SuppressWarnings("unchecked")
public class PGMXMLLoader<PGM extends PGModel<? extends Variable, ? extends ModifiableGraph<? extends Variable>>>
        implements PGMFileLoader<PGM>
{
    /**
     * PGModel implementation that will be read.
     */
    Class<PGM> modelClass;

    /**
     * Default file extensions.
     */
    String[] fileExtensions = { ".xml" };

    /**
     * pgm supported (left variable) : {@link CategoricalBayesianNetwork} or {@link IDiagramModel}.
     */
    String[] PGMClassSupported = {"midetec.core.pgm.bnet.CategoricalBayesianNetwork", "midetec.core.pgm.idiagram.IDiagramModel"}  ;
    
    /**
     * file containing the PGModel to read
     */
    String file;

    /**
     * Input stream on the source file (not used by this loader).
     */
    FileInputStream input;

    /* (non-Javadoc)
     * @see midetec.converters.pgm.PGMFileLoader#getExtension()
     */
    @Override
    public String getExtension()
    {
        // The first entry serves as the main extension.
        return fileExtensions[0];
    }

    /* (non-Javadoc)
     * @see midetec.converters.pgm.PGMFileLoader#getExtensions()
     */
    @Override
    public String[] getExtensions()
    {
        return fileExtensions;
    }

    /* (non-Javadoc)
     * @see midetec.converters.pgm.PGMFileLoader#isFileExtensionCompatible(java.lang.String)
     */
    @Override
    public boolean isFileExtensionCompatible(String ext)
    {
        // The argument is a whole file name tested by case-sensitive suffix, so "model.xml"
        // matches and "model.XML" does not.
        for (String fileExtension : fileExtensions)
        {
            if (ext.endsWith(fileExtension)) { return true; }
        }
        return false;
    }

    @Override
    public boolean isPGModelClassCompatible(Class pgmClass)
    {
        for(String className : PGMClassSupported){
            // Only the exact runtime class name matches, so a subclass of a listed model class is
            // not reported as compatible.
            if(className.compareTo(pgmClass.getName())==0)
                return true;
        }
        return false;
    }

    @Override
    public PGM loadPGModel() throws ConversionException
    {
        // A fresh reader per call keeps models from earlier loads out of this result.
        ReadXBIF reader = new ReadXBIF();
        PGModel retval = null;

        try
        {
            reader.parseFile(file);
        }
        catch (Exception e)
        {
            // Only the message of the parse failure is kept; its type and stack trace are dropped.
            throw new ConversionException("Exception while parsing file '" + file + "':\n" + e.getMessage());
        }

        // retrieve PGModel loaded
        if (reader.getCategoricalBNmodel() != null)
        {
            retval = reader.getCategoricalBNmodel();
        }
        else if (reader.getIDModel() != null)
        {
            retval = reader.getIDModel();
        }
        else { throw new ConversionException("Apparently no model could be loaded from file!"); }

        // setPGModelClass must have been called before loading. isInstance also accepts subclasses
        // of the requested class.
        if (!modelClass.isInstance(retval)) { throw new ConversionException("Unexpected model type loaded from file '"
                + file + "'.\n" + "Expected : " + modelClass.getCanonicalName() + "\nLoaded : "
                + retval.getClass().getCanonicalName()); }
        return (PGM) retval;
    }

    @Override
    public void setSourceFile(String sourceFile) throws FileNotFoundException
    {
        // The file is not opened here, so a missing file only shows up in loadPGModel as a
        // ConversionException.
        file = sourceFile;
    }

    @Override
    public void setPGModelClass(Class<PGM> modelclass)
    {
        this.modelClass = modelclass;
    }

}
