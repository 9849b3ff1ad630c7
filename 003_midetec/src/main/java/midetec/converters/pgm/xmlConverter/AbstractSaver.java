package midetec.converters.pgm.xmlConverter;

/**
 * Base implementation for all this package saver classes.
 */
public abstract class AbstractSaver
{

    /**
     * File extension supported by the convertier class.  Default is ".xml" . Do not change unless you want to use 
     * an already supported XML format  compatible with file ".xml" (i.e. XML format, but other 
     * header tags).
     */
    protected String m_fileExtension = ".xml";

    /**
     * filename where {@link PGModel} shall be saved to.
     */
    protected String m_file;

    /**
     * Typical file extension for XML files containing PGModel definitions. Default is ".xml" 
     * 
     * @return pattern of the filename extension used for files compatible with current loader.
     */
    public String getExtension()
    {
        // This is the same value getExtensions returns as its only element.
        return m_fileExtension;
    }

    /**
     * Typical file extensions for XML files containing PGModel definitions. Default is ".xml" 
     * 
     * @return pattern of the filename extension used for files compatible with current loader.
     */
    public String[] getExtensions()
    {
        return new String[] { m_fileExtension };
    }

    /**
     * 
     * @param file name of the file which extension should be checked.
     * @return true if the current extension is compatible with {@link PGModel} file extension.
     */
    public boolean isFileExtensionCompatible(String file)
    {
        // The match is case-sensitive, so with the default ".xml" a file named "net.XML" is not
        // compatible.
        return file.endsWith(m_fileExtension);
    }

    /**
     * Set the filename of a file where the {@link PGModel} shall be saved to.
     * @param file name of file to save the PGModel .
     */
    public void setTargetFile(String file)
    {
        // The name is only stored here; the file is created or overwritten when the model is
        // saved.
        this.m_file = file;
    }
}
