package midetec.converters.pgm.xmlConverter;

import java.io.IOException;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Helper method for validating an XML file against its DTD.
 */
public class XMLValidation
{
    /**
     * Error handler to report errors and warnings.
     */
    private static class MyErrorHandler implements ErrorHandler
    {
        /**
         * rethrows warnings as SAXExceptions.
         * 
         * @param exception 
         */
        @Override
        public void warning(SAXParseException exception) throws SAXException 
        {
            // A warning is thrown like an error, so any warning makes validation fail.
            throw new SAXException( "*** Parser warning :\n" + printStuff( exception ) );
        }
        
        /**
         * builds a description of the exception (line, URI, message).
         * 
         * @param exception 
         */
        private String printStuff( SAXParseException exception )
        {
            // Per SAX, the line number is -1 and the system ID may be null when the parser does
            // not know them.
            return new String( " Line   : " + exception.getLineNumber() + "\n" 
                    +" URI    : " + exception.getSystemId() + "\n" 
                    +" Message: " + exception.getMessage() );
        }
        
        /**
         * rethrows errors as SAXExceptions.
         * 
         * @param exception 
         */
        @Override
        public void error(SAXParseException exception) throws SAXException
        {
            // The first error stops the parse, so only one problem is reported per run.
            throw new SAXException( "*** Parser error :\n" + printStuff( exception ) );
        }
        
        /**
         * rethrows fatal errors as SAXExceptions.
         * 
         * @param exception 
         */
        @Override
        public void fatalError(SAXParseException exception) throws SAXException
        {
            throw new SAXException( "*** Fatal parser error :\n" + printStuff( exception ) );
        }
    }
    
    /**
     * Validates the XML file with its DTD.
     * 
     * @param xmlFile the XML file name
     * @exception IOException if the file could not be read
     * @exception SAXException if the file is not valid
     */
    static public void validate( final String xmlFile)
    throws IOException, SAXException
    {        
        final XMLReader reader = XMLReaderFactory.createXMLReader();
        // With validation on, the document is checked against its DOCTYPE; problems reach the
        // error handler instead of being ignored.
        reader.setFeature( "http://xml.org/sax/features/validation", true );
        // External entities are not read, so a file validates only from its own content and
        // internal DTD.
        reader.setFeature( "http://xml.org/sax/features/external-general-entities", false );
        reader.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
                
        reader.setErrorHandler(new MyErrorHandler());
        
        // The argument is a SAX system identifier. No content handler is set, so the parse only
        // checks the file and keeps nothing.
        reader.parse( xmlFile );
    }
}
