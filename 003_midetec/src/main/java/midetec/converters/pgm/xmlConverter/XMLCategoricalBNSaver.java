package midetec.converters.pgm.xmlConverter;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Set;

import midetec.converters.pgm.PGMFileSaver;
import midetec.converters.pgm.exceptions.ConversionException;
import midetec.core.graph.ModifiableGraph;
import midetec.core.pgm.PGModel;
import midetec.core.pgm.Relation;
import midetec.core.pgm.bnet.CategoricalBayesianNetwork;
import midetec.core.pgm.idiagram.IDiagramModel;
import midetec.core.potential.Potential;
import midetec.core.potential.PotentialTable;
import midetec.core.potential.potentialtree.CategoricalPotentialTree;
import midetec.core.variable.CategoricalVariable;
import midetec.core.variable.DecisionRole;
import midetec.core.variable.RandomRole;
import midetec.core.variable.Role;
import midetec.core.variable.UtilityRole;

/**
 * Maintain methods to write  {@link PGModel} to XML file in XMLBIF 0.52 format. Files defined with this format end
 * with extension ".xml".
 * <br>
 * Note: the graph returned by {@link PGModel#getGraph()} is handled as a {@link ModifiableGraph} to
 * write to XBIF file format.
 * 
 * @see ModifiableGraph
 * @see PGModel
 */

public class XMLCategoricalBNSaver extends AbstractSaver implements PGMFileSaver
{
    /**
     * pgm supported (left variable) : {@link CategoricalBayesianNetwork} or {@link IDiagramModel}.
     */
    String[] compClasses = {"midetec.core.pgm.bnet.CategoricalBayesianNetwork", "midetec.core.pgm.idiagram.IDiagramModel"}  ;
    
    /**
     * Check if convertion method is available for given PGModel sub type. 
     * @param pgmClass
     * @return true for the classes in compClasses
     */
    @Override
    public boolean isPGModelClassCompatible (Class pgmClass)
    {
        boolean retval = false;
        
        for(String compClass : compClasses)
                retval |= pgmClass.getName().compareTo(compClass)==0;
        
        return retval;
    }

    /**
     * Save given PGM to XML BIF file format, into the target file.
     * 
     * @param pgm instance of PGM or PGM child to save
     * @throws IOException if there was an issue creating file
     * @throws ConversionException if pgm instance is incompatible with this saver capabilities
     * @see #writeModel(PGModel, Writer)
     */
    @Override
    public void savePGModel(PGModel pgm)throws  IOException, ConversionException
    {
        // The stream creates or truncates the target before anything is checked, so a failure
        // later leaves a partial file. It writes ISO-8859-1, the encoding the header declares.
        Writer output = new BufferedWriter( new OutputStreamWriter( new FileOutputStream( m_file ), StandardCharsets.ISO_8859_1 ) );
        try {
            writeHeaderAndDTD( output );
            writeModel( pgm, output );
        }  finally {
            // Closing in finally releases the file and flushes what was buffered even when writing
            // throws.
            output.close();
        }
    }

    /**
     * Write the XML BIF network for the given model.
     * 
     * @param output where to write pgm data
     * @param pgm instance of PGM or one of its child classes.
     * @exception throws {@link ConversionException} if pgm instance is incompatible with this saver capabilities
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static void writeModel(PGModel<CategoricalVariable, ?> pgm,Writer output) throws IOException,ConversionException
    {
        // The root element follows the declaration and DTD written before, which must come first
        // in the file.
        output.write("<BIF VERSION=\"0.52\">\n");
        output.write("<NETWORK TYPE=\"discrete\">\n");
        
        output.write("<NAME>NONAME</NAME>\n");
        
        // VARIABLE elements are written before the model type is checked, so a rejected model
        // still leaves them in the file. Their order is the iteration order of the vertex set.
        writeVariables( ((ModifiableGraph)pgm.getGraph()).getVertices(),output );
      
        // isInstance also accepts subclasses of either model type.
        if(CategoricalBayesianNetwork.class.isInstance(pgm)   ||
                IDiagramModel.class.isInstance(pgm)){
            PGModel<CategoricalVariable, ModifiableGraph<CategoricalVariable>> catVarModel =
            (PGModel<CategoricalVariable, ModifiableGraph<CategoricalVariable>>) pgm;
            
            writeDefinitions( catVarModel ,output);
        }
        else{
            throw new ConversionException("Unexpected model type : '"+pgm.getClass().getCanonicalName()+"'");
        }
        
        output.write("</NETWORK>\n</BIF>");
    }

    /**
     * Go through the given PGModel definitions and convert 
     * <tt>{@link PotentialTable}, {@link CategoricalPotentialTree}</tt>  to
     * XML BIF definitions. Decision variables get no definition.
     * 
     * @param catVarModel instance of PGM (and some of its child classes).
     * @throws IOException if some potential type is unknown or writing fails
     */
    private static void writeDefinitions( PGModel<CategoricalVariable,ModifiableGraph<CategoricalVariable>> catVarModel, Writer output)throws IOException
    {
        Relation<CategoricalVariable> rel;
        Potential<CategoricalVariable> pot;

        for(CategoricalVariable var : catVarModel.getGraph().getVertices())
        {
            // A decision node gets a VARIABLE element but no DEFINITION, because the DTD requires
            // a TABLE, ENTRY or TREE in every definition.
            if(var.getRole().equals(DecisionRole.getInstance()))
                continue;
            
            rel = (catVarModel.getPGMNode(var)).getRelation();
    
            output.write("<DEFINITION>\n");
    
            output.write("\t<FOR>"+var.getName()+"</FOR>\n");
    
            //write the parents in the order variables appear in the relation.
            for(CategoricalVariable parent : rel.getRelationVariables())
            {
                // The relation includes the variable itself; it is skipped so it is not listed
                // among its own GIVEN parents.
                if(parent.equals(var))
                    continue;
    
                output.write("\t<GIVEN>" + parent.getName() + "</GIVEN>\n" );
            }
    
            pot = rel.getPotential();
            if( pot instanceof PotentialTable )
                writePotential( (PotentialTable)pot,output);
            else if( pot instanceof CategoricalPotentialTree )
                    writePotential( (CategoricalPotentialTree)pot , output);
                    else {
                        String msg = "Unknown categorical potential type '"+pot.getClass().getCanonicalName()+
                        "' , we do not know how to save this type to XML format.";
                    // The signature only declares IOException, so an unknown potential type is
                    // reported as one. The DEFINITION opened above stays unclosed in the output.
                    System.out.println( msg );
                    throw new IOException(msg);
                }
                 
            output.write("</DEFINITION>\n");
    
        }
    }
    
    private static void writePotential(final PotentialTable pot,Writer output)throws IOException
    {
        output.write("\t<TABLE>");       
        // Each value is written with Double.toString and a trailing space. For example, values
        // {0.2, 0.8} become "<TABLE>0.2 0.8 </TABLE>".
        for(double value : pot.getValues() )        
            output.write( value + " " );
        
        // No newline follows, so the closing DEFINITION tag ends up on the same line.
        output.write("</TABLE>");              
    }
    
    private static void writePotential(final CategoricalPotentialTree pot,Writer output)throws IOException
    {
        // The tree's XML is inserted as returned, with no extra indentation or line break.
        output.write( pot.toXML());
    }

    /**
     * Variables node are defined according to their role (random, decision, utility)
     * 
     * @param vars variables to write
     * @throws ConversionException if variable has wrong rol defined
     */
    private static void writeVariables(Set<CategoricalVariable> vars,Writer output)throws IOException, ConversionException
    {
        Role r;
        String type;
        
        for(CategoricalVariable v : vars)
        {    
            r = v.getRole();
           
            // Roles are compared with the shared role instances. Random maps to "nature", utility
            // to "utility" and decision to "decision".
            if( r.equals(RandomRole.getInstance()))
                type = "nature";
            else if( r.equals(UtilityRole.getInstance() ) )
                        type = "utility";
                    else if( r.equals( DecisionRole.getInstance()))
                            type = "decision";
                    else throw new ConversionException("Unexpected variable role '"+r+"'!");
            
    
            output.write("<VARIABLE TYPE=\""+type+"\">\n");
            output.write("\t<NAME>"+v.getName()+"</NAME>\n");
    
            // States are indexed from 0 to n-1. A variable with no states gives no OUTCOME
            // element, which the DTD allows.
            for(int i = 0 ; i < v.getNumberOfStates() ; ++i)
                output.write("\t<OUTCOME>"+v.getState(i)+"</OUTCOME>\n");
    
            output.write("</VARIABLE>\n");
        }
    }

    /**
     * Write the XML Header and DTD section.
     *  
     * @exception throws IOException if writing the header and DTD fails
     */
    private static void writeHeaderAndDTD(Writer output)throws IOException
    {
        // This declaration must be the very first output; any text before it makes the file
        // invalid XML.
        output.write("<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>\n");
        output.write("<!DOCTYPE BIF\n");
        output.write("[\n");
        
        // The DTD is embedded as an internal subset, so a validating parser can check the file
        // without fetching a separate DTD.
        String dtd = 

                "" +
                "<!ELEMENT BIF ( NETWORK )*>\n" +
                "<!ATTLIST BIF VERSION CDATA #REQUIRED>\n" +

                "<!ELEMENT NETWORK ( NAME, ((PROPERTY?), (VARIABLE*), (DEFINITION*)) )>\n" +
                "<!ATTLIST NETWORK TYPE (discrete|gaussian|hybrid) \"discrete\">" +
                "<!ELEMENT NAME (#PCDATA)>\n" +

                "<!ELEMENT VARIABLE ( NAME, ((OUTCOME*), (PROPERTY?), (POSITION?)) ) >\n" +
                "        <!ATTLIST VARIABLE TYPE (nature|decision|utility|explanation|gaussian|mte) \"nature\">\n" +
                "        <!ATTLIST VARIABLE MAX CDATA #IMPLIED>\n" +
                "        <!ATTLIST VARIABLE MIN CDATA #IMPLIED>\n" +
                "        <!ATTLIST VARIABLE CUTPOINTS CDATA #IMPLIED>\n" +
                "<!ELEMENT OUTCOME (#PCDATA)>\n" +

                "<!ELEMENT DEFINITION (FOR, (GIVEN*), (TABLE | ENTRY | TREE), (PROPERTY?) ) >\n" +
                "<!ELEMENT FOR (#PCDATA)>\n" +
                "<!ELEMENT GIVEN (#PCDATA)>\n" +
                "<!ELEMENT TABLE (#PCDATA)>\n" +
                "<!ELEMENT ENTRY (CATEGORY*, (LIST | (MEAN , VARIANCE , REGRESSORS )))>\n" +
                "<!ELEMENT CATEGORY (#PCDATA)>\n" +
                "<!ELEMENT LIST (#PCDATA)>\n" +
                "<!ELEMENT MEAN (#PCDATA)>\n" +
                "<!ELEMENT VARIANCE (#PCDATA)>\n" +
                "<!ELEMENT REGRESSORS (#PCDATA)>\n" +
                "<!ELEMENT TREE (BRANCH+)>\n" +
                "        <!ATTLIST TREE SPLIT CDATA #REQUIRED>\n" +
                "<!ELEMENT BRANCH (LIST | TREE)>\n" +
                "<!ELEMENT PROPERTY (#PCDATA)>\n" +
                "<!ELEMENT POSITION EMPTY>\n" +
                "        <!ATTLIST POSITION X CDATA #REQUIRED Y CDATA #REQUIRED>\n";

                output.write(dtd);
                // This closes the internal subset opened with "[" above.
                output.write("]>\n");
    }



}
