/*
 * Reads an XML Bayesian network file with StAX, validating it against a schema first, and builds
 * one model from it: a discrete Bayesian network, an influence diagram or a hybrid network.
 * parseFile clears all state and then descends through BIF, NETWORK, its NAME and optional
 * PROPERTY, then the VARIABLE elements, then the DEFINITION elements. Each eat method leaves the
 * reader just after the tags it consumed. Variables are registered in the shared maps and sets
 * before any DEFINITION refers to them by name. Tables and trees are collected per variable, and
 * eatNetwork builds the model from them after the whole network has been read.
 */
package midetec.converters.pgm.xmlConverter;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.stream.Location;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLReporter;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

import org.xml.sax.SAXException;

import midetec.converters.pgm.xmlConverter.exceptions.ParseException;
import midetec.core.assignment.AssignmentFactory;
import midetec.core.assignment.CategoricalAssignment;
import midetec.core.assignment.ContinuousIntervalAssignment;
import midetec.core.graph.ModifiableDirectedAcyclicGraph;
import midetec.core.pgm.CategoricalProbabilityDistribution;
import midetec.core.pgm.Relation;
import midetec.core.pgm.ContinuousProbabilityDistribution;
import midetec.core.pgm.bnet.CategoricalBayesianNetwork;
import midetec.core.pgm.bnet.ContinuousBayesianNetwork;
import midetec.core.pgm.idiagram.IDiagramModel;
import midetec.core.pgm.idiagram.UtilityFunction;
import midetec.core.potential.CategoricalPotential;
import midetec.core.potential.ContinuousPotential;
import midetec.core.potential.PotentialTable;
import midetec.core.potential.potentialtree.CategoricalPotentialTree;
import midetec.core.potential.potentialtree.ContinuousPotentialTree;
import midetec.core.potential.potentialtree.MTEDensity;
import midetec.core.variable.CategoricalStates;
import midetec.core.variable.CategoricalVariable;
import midetec.core.variable.ContinuousVariable;
import midetec.core.variable.DecisionRole;
import midetec.core.variable.RandomRole;
import midetec.core.variable.Role;
import midetec.core.variable.UtilityRole;
import midetec.core.variable.Variable;
import midetec.core.variable.VariableSet;

class ReadXBIF {

	private List<String>  	 				proporties = new ArrayList<String>();
	/**
	 * Holds only variables of type nature; explanation variables are named and typed but join none
	 * of these sets, so no model includes them.
	 */
	private Set<CategoricalVariable>		categoricalVariables = new HashSet<CategoricalVariable>();
	private Set<ContinuousVariable>			continuousVariables = new HashSet<ContinuousVariable>();
	private Set<CategoricalVariable>		utilityVariables = new HashSet<CategoricalVariable>();
	private Set<CategoricalVariable>		decisionVariables = new HashSet<CategoricalVariable>();
	/**
	 * Name lookup used by FOR, GIVEN and SPLIT; a later variable with the same name replaces the
	 * earlier entry.
	 */
	private Map<String, Variable>			variables = new HashMap<String,Variable>();
	/**
	 * Tables and categorical trees keyed by the defined variable; a second DEFINITION for the same
	 * variable replaces the first.
	 */
	private Map<CategoricalVariable, CategoricalPotential>	
								probabilityDistributions = new HashMap<CategoricalVariable, CategoricalPotential>();
	private Map<ContinuousVariable, ContinuousPotential>
								continuousDensities = new HashMap<ContinuousVariable, ContinuousPotential>();
	/**
	 * Parse type of every remembered variable, used to tell categorical from continuous domains
	 * when reading tables and trees.
	 */
	private Map<Variable, variableType>		var2type = new HashMap<Variable,variableType>();
	/**
	 * Every continuous variable gets an entry here, an empty array when no CUTPOINTS attribute was
	 * read.
	 */
	private Map<ContinuousVariable, double[]>	mtevar2cutpoints = new HashMap<ContinuousVariable,double[]>();
	/**
	 * After a successful parse exactly one of these three models is non-null, chosen by network
	 * type and by the presence of decision or utility variables.
	 */
	private CategoricalBayesianNetwork		categoricalBNmodel = null;
	private ContinuousBayesianNetwork		continuousBNmodel = null;
	private IDiagramModel				iDiagramModel = null;
	/**
	 * Set from the NETWORK TYPE attribute before any VARIABLE is read, because varTypeCompatible
	 * switches on it.
	 */
	private networkType				m_type = null;


        /**
         * These getters return null until parseFile has succeeded for the matching kind of
         * network.
         */
        public CategoricalBayesianNetwork getCategoricalBNmodel() {
		return categoricalBNmodel;
	}

        public IDiagramModel getIDModel() {
		return iDiagramModel;
	}

        public ContinuousBayesianNetwork getContinuousBNmodel() {
		return continuousBNmodel;
	}

	/**
	 * Resets every collection and model so one reader can parse several files without carrying
	 * over variables or distributions.
	 */
	private void clearStuff() {
		this.m_type = null;
		this.proporties.clear();
		this.categoricalVariables.clear();
		this.continuousVariables.clear();
		this.utilityVariables.clear();
		this.decisionVariables.clear();
		this.variables.clear();
		this.probabilityDistributions.clear();
		this.continuousDensities.clear();
		this.var2type.clear();
		this.mtevar2cutpoints.clear();
		this.categoricalBNmodel = null;
		this.continuousBNmodel = null;
		this.iDiagramModel = null;
	}

	/**
	 * Runs the schema check, then a single streaming pass; the event reader and the file stream
	 * are closed even when parsing throws.
	 */
	public void parseFile( final String fileName ) throws XMLStreamException, ParseException, IOException, SAXException
		{
		// First clear all stuff before reading a new XML file:
		clearStuff();
		
		// First validate file against BIF XML schema:
		XMLValidation.validate(fileName);
			
		// Create an XMLInputFactory
		XMLInputFactory factory = XMLInputFactory.newInstance();
		// References to external entities are not fetched while reading.
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
                
                // Report parsing problems on stderr
        	factory.setXMLReporter(new XMLReporter() {
			// Problems are only printed to stderr; parsing carries on after the report.
			public void report(String message,
				       String errorType,
				       Object relatedInformation,
				       Location location)
			{
				System.err.println("Problem parsing XML file:");
				System.err.println("at line " + location.getLineNumber() + ", column " +  
						location.getColumnNumber());
				System.err.println(message);
			}
		});
        	// A byte stream, so the parser reads the encoding the file declares.
        	FileInputStream fileReader = new FileInputStream(fileName);
        	XMLEventReader reader = factory.createXMLEventReader(fileReader);
		try {
		// Skips everything up to the BIF start tag and checks its version before the network is
		// read.
		validateBIFVersion(reader); 
		eatNetworks( reader );
		// eatNetworks has already consumed the BIF end tag, so the next event must end the
		// document.
		XMLEvent e = reader.nextEvent();
		if( !e.isEndDocument() )
			throw new ParseException("Error: END_DOCUMENT event expected on line " + 
							e.getLocation().getLineNumber() + " found event type " + 
							e.getEventType() + "!");
		} finally {
			reader.close();
			fileReader.close();
		}
			
		return;
		}

	/**
	 * Scans events until the BIF start element. Returns true when VERSION parses to 0.5 or more,
	 * for example "0.5" or "1.0". It throws when the version is lower, when VERSION is missing, or
	 * when no BIF element is found.
	 */
	private boolean validateBIFVersion(XMLEventReader reader) throws XMLStreamException{
		XMLEvent e;
		while( reader.hasNext() ) 
			{
				e = reader.nextEvent();
				if( e.isStartElement() && e.asStartElement().getName().equals(qname_bif))//hear let's look for the attribute and set the value of version if not conformed throw exception
					{
					Attribute attribute = getAttributeByQName(e.asStartElement(),qname_version);
					// Looks at the event after the BIF start tag without consuming it; eatNetworks
					// continues from there with nextTag.
					e = reader.peek();
					if(attribute != null){
						// A non-numeric VERSION value fails here with NumberFormatException.
						double version = Double.parseDouble(attribute.getValue());
						if( version < 0.5){
							throw new XMLStreamException("BIF version "+ version + " not supported. Should be 0.5 or above.");
						}else{						
							return true;
						}
					}
					else
						break;
					}
			}
		throw new XMLStreamException("No <BIF VERSION=... > tag specified.");
	}

	private XMLEvent eatNetworks(final XMLEventReader reader) throws XMLStreamException, ParseException
		{
		// nextTag skips whitespace and comments; only one NETWORK element is read.
		XMLEvent e = reader.nextTag();
		if( e.isStartElement() && e.asStartElement().getName().equals(qname_network))
			{
				{
				eatNetwork(e.asStartElement(), reader);
				// Consumes the BIF end tag, since eatNetwork already consumed the NETWORK end tag
				// through eatDefinitions.
				e = reader.nextTag();
				}
			}
		return e;
		}
		
	/**
	 * The NETWORK TYPE attribute is lower-cased and mapped to networkType; a missing TYPE fails
	 * with NullPointerException and an unknown one with IllegalArgumentException.
	 */
	private boolean eatNetwork(final StartElement networkStartElement, XMLEventReader reader)
											throws XMLStreamException, ParseException
		{
		// get type of network (for compatibility checks):
		m_type = getNetworkTypeFromString(getAttributeByQName( networkStartElement.asStartElement(), 
							qname_type).getValue());
		
		eatNetworkDefinition(reader);
			
		switch( m_type )
			{
			case discrete:
				// A discrete network with any decision or utility variable becomes an influence
				// diagram; otherwise it becomes a plain Bayesian network.
				if( utilityVariables.isEmpty() && decisionVariables.isEmpty() )		
					categoricalBNmodel = buildCategoricalBN();
				else
					iDiagramModel = buildIdiagram();
				return true;

			case hybrid:
				// In a hybrid network only nature and continuous variables become nodes; decision
				// and utility variables are left out.
				continuousBNmodel = buildContinuousBN();
				return true;
				
			// Gaussian networks are fully read and checked before this exception is thrown.
			default: throw new ParseException("Parsing of NETWORKS of type " + m_type + 
								" not implemented yet.");
			}
		}
		
	/**
	 * Every node is added before any edge, so a parent found later in iteration order is already a
	 * vertex. Decision nodes get no relation and therefore no incoming edges here. A utility
	 * function's domain holds only its parents, because utility variables are kept out of table
	 * domains.
	 */
	private IDiagramModel buildIdiagram() throws ParseException
		{
		IDiagramModel 	id = new IDiagramModel();

		// First generate the nodes and try to add the potentials:
		for( CategoricalVariable c : categoricalVariables )
			{
			id.addPGMNode(c);
			CategoricalPotential catPot = probabilityDistributions.get(c);
			if( catPot == null )
				throw new ParseException("No conditional probability distribution found for variable " + c.getName());
			id.setRelation(c, new CategoricalProbabilityDistribution(catPot));
			}
		for( CategoricalVariable u : utilityVariables )
			{
			id.addPGMNode(u);
			CategoricalPotential uPot = probabilityDistributions.get(u);
			if( uPot == null )
				throw new ParseException("No utility function found for utility node " + u.getName());
			id.setRelation(u,new UtilityFunction(uPot));
			}
		for( CategoricalVariable d : decisionVariables )
			{
			id.addPGMNode(d);
			// No potentials for decision nodes to be set
			}

		// Now set all the edges
		// Generate edges by checking variable dependencies: each variable in a conditional probability 
		// distribution is a parent of the variable itself.
		for( Variable node : (Set<Variable>) ((ModifiableDirectedAcyclicGraph) id.getGraph()).getVertices() )
		 	{
			Relation<Variable> dist = id.getPGMNode(node).getRelation();
			// Decision nodes reach this skip.
			if( dist == null ) // Node has no relation assigned yet.
				continue;
			// Each domain variable of the relation other than the node itself becomes a parent;
			// any exception from addEdge is rethrown as ParseException with its message.
			for( Variable parent : dist.getRelationVariables() )
				{
				if( parent.equals(node) ) // do not set the node as parent of itself! 
					continue;
				try{
					id.addEdge(parent, node);
					}
				catch( Exception e )
					{
					throw new ParseException("A structural exception thrown while building graph of influence diagram:\n" + 
									e.getMessage());
					}
				}
			}
			
		return id;
		}

	/**
	 * Builds nodes for the nature variables only, each requiring a table or categorical tree. It
	 * then derives edges from each distribution's domain in the same way as buildIdiagram.
	 */
	private CategoricalBayesianNetwork buildCategoricalBN() throws ParseException
		{
		CategoricalBayesianNetwork bn = new CategoricalBayesianNetwork();

		// First generate the nodes and try to add the potentials:
		for( CategoricalVariable v : categoricalVariables )
			{
			bn.addPGMNode(v);
			CategoricalPotential catPot = probabilityDistributions.get(v);
			if( catPot == null )
				throw new ParseException("No conditional probability distribution found for variable " + v.getName());
			bn.getPGMNode(v).setRelation(new CategoricalProbabilityDistribution(catPot));
			}
		//generate edges by checking variable dependencies: each variable in a conditional probability 
		//distribution is a parent of the variable itself.
		for( CategoricalVariable v : this.categoricalVariables )
		 	{
			// Every node here has a relation, because the first loop throws for any variable
			// without one.
			CategoricalProbabilityDistribution dist = bn.getPGMNode(v).getRelation();
			for( CategoricalVariable pa : dist.getRelationVariables() )
				{
				if( pa.equals(v) ) // do not set the node as parent of itself! 
					continue;
				try{
					bn.addEdge(pa, v);
					}
				catch( Exception e )
					{
					throw new ParseException("A structural exception thrown while building graph of discrete bayesian network:\n" + 
									e.getMessage());
					}
				}
			}
			
		return bn;
		}
		
	/**
	 * Every relation of a hybrid network becomes a continuous potential tree: the tables of the
	 * discrete variables get one constant leaf per configuration.
	 */
	private ContinuousBayesianNetwork buildContinuousBN() throws ParseException
		{
		ContinuousBayesianNetwork bn = new ContinuousBayesianNetwork();
		// The empty interval assignment is shared by every constant leaf, since a converted table
		// splits only on categorical variables.
		ContinuousIntervalAssignment noIntervals = new ContinuousIntervalAssignment(new VariableSet<ContinuousVariable>(), null);
		for( CategoricalVariable v : categoricalVariables )
			{
			CategoricalPotential catPot = probabilityDistributions.get(v);
			if( catPot == null )
				throw new ParseException("No conditional probability distribution found for variable " + v.getName());
			// The tree keeps the table's domain, so the parents of a categorical node are read
			// from it in the same way as from a continuous density.
			ContinuousPotentialTree tree = new ContinuousPotentialTree(new VariableSet<Variable>(catPot.getDomainVariables().toArray(new Variable[0])));
			// conf starts at the first configuration and is stepped once per table cell, so cell
			// values map onto tree leaves in the table's own order.
			CategoricalAssignment conf = AssignmentFactory.createCategoricalAssignment(catPot.getDomainVariables(), null);
			// The loop runs getDimension times over the domain; for example, a table over two
			// binary variables gives four constant leaves if the dimension is the product of the
			// state counts.
			for( int i = 0; i < PotentialTable.getDimension(catPot.getDomainVariables()); i++ )
				{
				tree.setMTE(conf, noIntervals, new MTEDensity(catPot.getValue(conf)));
				conf.nextConfiguration();
				}
			bn.addPGMNode(v);
			bn.setRelation(v, new ContinuousProbabilityDistribution(tree));
			}
		for( ContinuousVariable v : continuousVariables )
			{
			ContinuousPotential density = continuousDensities.get(v);
			if( density == null )
				throw new ParseException("No density found for variable " + v.getName());
			bn.addPGMNode(v);
			bn.setRelation(v, new ContinuousProbabilityDistribution(density));
			}
		// Edges come after all nodes of both kinds exist, because a categorical variable may be a
		// parent of a continuous one and the reverse.
		for( Variable v : bn.getGraph().getVertices() )
			for( Variable pa : bn.getPGMNode(v).getRelation().getRelationVariables() )
				{
				if( pa.equals(v) )
					continue;
				try{
					bn.addEdge(pa, v);
					}
				catch( Exception e )
					{
					throw new ParseException("A structural exception thrown while building graph of hybrid bayesian network:\n" + 
									e.getMessage());
					}
				}
		return bn;
		}
		
	/**
	 * Expects NAME, then an optional PROPERTY, then VARIABLE elements, then DEFINITION elements,
	 * in this order. Elements in any other order are skipped by these checks, not reported.
	 */
	private void eatNetworkDefinition(XMLEventReader reader) throws XMLStreamException, ParseException
		{
		// The text directly after the NAME start tag is read and dropped.
		XMLEvent e = reader.nextTag();  // should get name of network
		eatNextCharacterEventData(reader);

		// The first call consumes the NAME end tag; the second reaches the next start tag.
		e = reader.nextTag();
		e = reader.nextTag();
		
		String network_property = "";
		// The network property is read to move the reader past it; its value is not stored.
		if( e.isStartElement() && e.asStartElement().getName().equals(qname_property))
			{
			network_property = eatNextCharacterEventData(reader);
			e = reader.nextTag();
			e = reader.nextTag();
			}

		if( e.isStartElement() && e.asStartElement().getName().equals(qname_variable))
			e = eatVariables(e, reader);
				
		// The event returned by eatVariables is the first DEFINITION start tag, which
		// eatDefinitions never sees, since eatDefinition only reads its children.
		if( e.isStartElement() && e.asStartElement().getName().equals(qname_definition))
			e = eatDefinitions(reader);
		}

	/**
	 * Reads DEFINITION bodies until the next tag is not a DEFINITION start tag, then returns that
	 * tag, which is normally the NETWORK end tag.
	 */
	private XMLEvent eatDefinitions(final XMLEventReader reader) throws XMLStreamException, ParseException
		{
		XMLEvent e; 
		do{
			eatDefinition(reader);
			e = reader.nextTag();
			} while( e.isStartElement() && e.asStartElement().getName().equals(qname_definition));
		return e;
		}

	/**
	 * Same loop shape as eatDefinitions, but eatVariable needs the VARIABLE start event itself to
	 * read its attributes.
	 */
	private XMLEvent eatVariables(XMLEvent e, final XMLEventReader reader) throws XMLStreamException, ParseException
		{
		do{
			eatVariable(e, reader);
			e = reader.nextTag();
			}while( e.isStartElement() && e.asStartElement().getName().equals(qname_variable));
		return e;
		}
		
	/**
	 * Splits on single spaces: "0.2 0.8" gives {0.2, 0.8}. A leading space or two spaces in a row
	 * make an empty token that Double.parseDouble rejects with NumberFormatException; trailing
	 * spaces are dropped by split.
	 */
	private double[] parseDoubleArray(String s) throws ParseException
		{
		if( s.length() == 0 )
			throw new ParseException("Error: Encounted an empty string when expecting a list of doubles! Probably a problem in the XML file.");
		String[] sa = s.split(" ");
		double[] da = new double[sa.length];
		for( int i = 0; i < sa.length; i++ )
			da[i] = Double.parseDouble(sa[i]);
		return da;
		}
		
	/**
	 * In a discrete network only finite-state types are allowed, and in a gaussian network only
	 * continuous ones.
	 */
	private boolean varTypeCompatible(final variableType t)
		{
		switch(m_type)
			{
			case discrete:
				return t.hasFiniteCategoricalStates();
			case gaussian:
				return !t.hasFiniteCategoricalStates();
			case hybrid:
				return true; // Mixed models can contain both discrete and continuous variables.
			}
		return true;
		}
		
	/**
	 * Reads one VARIABLE element through its end tag. It registers the variable before reading
	 * OUTCOME, PROPERTY and POSITION children, so states are attached after registration. Each
	 * variable keeps its own local property list.
	 */
	private Variable eatVariable(final XMLEvent varEvent, final XMLEventReader reader) throws XMLStreamException, ParseException
		{
		Variable		var = null;
		double 			max = Double.POSITIVE_INFINITY;
		double 			min = Double.NEGATIVE_INFINITY;
		ArrayList<String>	states = new ArrayList<String>();
		ArrayList<String>	proporties = new ArrayList<String>();
		double			x_pos = 0.0;
		double			y_pos = 0.0;
		double[]		cutpoints = new double[0];

		// First get stuff from VARIABLE tag itself.
		variableType type = getvariableTypeFromString(getAttributeByQName(varEvent.asStartElement(), qname_type).getValue()); 
		// An unknown TYPE value fails in Enum.valueOf with IllegalArgumentException before this
		// check.
		if( !varTypeCompatible(type) )	
			throw new ParseException("Variable type " + type + " found on line " + varEvent.getLocation().getLineNumber() +
							" not compatible with network type " + m_type + "!");
			
		// Get all variable type related attributes:
		if( type == variableType.mte)
			{
			// MAX, MIN and CUTPOINTS are read only for mte variables; a gaussian variable keeps
			// infinite bounds and an empty cut point list.
			Attribute a = getAttributeByQName(varEvent.asStartElement(), qname_max);
			max = a == null ? max : Double.parseDouble(a.getValue());
			a = getAttributeByQName(varEvent.asStartElement(), qname_min);
			min = a == null ? min : Double.parseDouble(a.getValue());
			a = getAttributeByQName(varEvent.asStartElement(), qname_cutpoints);
			cutpoints =  a == null ? cutpoints : parseDoubleArray(a.getValue());
			}

		// Create the variable instance:
		if( type.hasFiniteCategoricalStates() )
			var = new CategoricalVariable();
		else
			var = new ContinuousVariable();
			
		// Set the roles (chance or decision or utility) defined by the type/tag
		var.setRole(type.role());
			
		// Reaches the NAME start tag; the following call reads its text and the next nextTag
		// consumes the NAME end tag.
		XMLEvent e = reader.nextTag(); // should get name of variable
		String var_name = eatNextCharacterEventData(reader);
		e = reader.nextTag();

		var.setName(var_name);
		rememberVar(var, type);

		// Now get all info about variable from the remaining tags.
		while( reader.hasNext() )
			{
			// End tags of OUTCOME, PROPERTY and POSITION also arrive here and fall through to the
			// non-start skip below.
			e = reader.nextTag();
				
			if( e.isEndElement() && e.asEndElement().getName().equals(qname_variable) )
				break;

			if( !e.isStartElement() )
				continue;

			QName q = e.asStartElement().getName();
			// Only the first character event after OUTCOME is taken; an empty OUTCOME adds no
			// state.
			if( q.equals(qname_outcome) ){
				e = reader.nextEvent();
				if( e.isCharacters() ) // Hack to allow <OUTCOME />, i.e., no data
                                	states.add(e.asCharacters().getData());
				continue;
			}else{
				if( q.equals(qname_property) ){
					e = reader.nextEvent();
					if( e.isCharacters() ) // Hack to allow <PROPERTY />, i.e., no data
                                		proporties.add(e.asCharacters().getData());
					continue;
				}
			}
				
			// A POSITION without X or Y fails with NullPointerException, because the attribute
			// lookup returns null.
			if( q.equals(qname_position) ){
				x_pos = Double.parseDouble(getAttributeByQName(e.asStartElement(), qname_pos_x).getValue());
                            y_pos = Double.parseDouble(getAttributeByQName(e.asStartElement(), qname_pos_y).getValue());
                            continue;
			}else{
				// Any other child element of VARIABLE aborts the parse.
				throw new ParseException("Unexpected tag: " + q + " at line " + e.getLocation().getLineNumber());
			}
		}	

		// Does this variable get its states always defined by an OUTCOME tag? 
		if( type.hasFiniteCategoricalStates() )
			{
			// Utility variables may have no OUTCOME tags and then get an empty state list.
			if( states.size() == 0 && type != variableType.utility )
				throw new ParseException("Error: variable " + var.getName() + 
					" is of type " + type + " but there wasargv[0]" + 
						" no OUTCOME tags defining its legal states?");
			CategoricalStates s = new CategoricalStates();
			s.setStates(states);
			((CategoricalVariable)var).setStates(s);
			}
		else{
			((ContinuousVariable)var).setMax(max);
			((ContinuousVariable)var).setMin(min);
			// The array is stored even when empty; growContinuousPotentialTree then falls back to
			// MIN and MAX.
			mtevar2cutpoints.put((ContinuousVariable)var, cutpoints);
			}
			
		return var;
		}
		
	/**
	 * Puts the variable into the name map, the type map and the set for its type; explanation
	 * variables reach only the first two.
	 */
	private void rememberVar(final Variable var, final variableType type)
		{
		variables.put(var.getName(), var);
		var2type.put(var, type);
		switch( type )
			{
			case nature:
				categoricalVariables.add((CategoricalVariable) var);
				break;
			case decision:
				decisionVariables.add((CategoricalVariable) var);
				break;
			case utility:
				utilityVariables.add((CategoricalVariable) var);
				break;
			case mte:
			case gaussian:
				continuousVariables.add((ContinuousVariable) var);
				break;
			default: // nothing to do
			}
		}

	/**
	 * Reads the children of one DEFINITION until its end tag. FOR must come before GIVEN, TABLE
	 * and TREE, because they use the variable it returns. GIVEN tags must precede TABLE or TREE to
	 * be part of its domain. End tags of children are skipped by the loop.
	 */
	private void eatDefinition(final XMLEventReader reader) throws XMLStreamException, ParseException
		{
		Variable 		var = null;
		List<Variable>		conditionals = new ArrayList<Variable>();
			
		while( reader.hasNext() )
			{
			XMLEvent e = reader.nextTag();

			if (e.isStartElement()) 
				{
				QName q = e.asStartElement().getName();
				// FOR names a variable that must already be defined; an unknown name ends the
				// process inside eatFor.
				if( q.equals(qname_for) ){
					var = eatFor(e, reader);
					continue;
				}
				else 
					if( q.equals(qname_given) ){
						eatGiven(var,conditionals, e, reader);
						continue;
					}
					else
						if( q.equals(qname_table) ){
							eatTable(var, conditionals, e, reader);
							continue;	
						}
						else 
							if( q.equals(qname_entry) )
								throw new ParseException("ENTRY not implemented yet!");
							else 
								if( q.equals(qname_tree) ){
									eatTree(var, conditionals, e, reader);
									continue;
								}
								else 
									if( q.equals(qname_property) ){
										System.out.println("Warning: PROPERTY tag ignored...");
										// Its text is read and dropped.
										reader.getElementText();
										continue;	
									}
				// Any other child element prints a message and terminates the JVM instead of
				// throwing.
				System.out.println("Unexpected event:" + q);
				System.exit(1);
			} 
			else 
				if (e.isEndElement() && e.asEndElement().getName().equals(qname_definition))
					break;
			}
		}
		
	/**
	 * A tree is categorical only when the defined variable and every GIVEN variable have finite
	 * states; one continuous variable anywhere makes the whole tree continuous.
	 */
	private void eatTree(Variable var, List<Variable> conditionals, XMLEvent e, XMLEventReader reader) throws ParseException, XMLStreamException{
		variableType t = var2type.get(var);
		boolean catTree = true;
		if( t == null )
			throw new ParseException("Problem while parsing TREE at :" + e.getLocation() + 
					":Could not find the type of variable " + var.getName());			
		catTree &= t.hasFiniteCategoricalStates();
		for(Iterator<Variable> i = conditionals.iterator();i.hasNext();){
			Variable v = i.next();
			t = var2type.get(v);
			if( t == null )
				throw new ParseException("Problem while parsing TREE at :" + e.getLocation() +
						":Could not find the type of variable " + v.getName());
			catTree &= t.hasFiniteCategoricalStates();
		}
		if(catTree){
			CategoricalPotentialTree cat = growCategoricalPotentialTree(e.asStartElement(), reader);
			probabilityDistributions.put((CategoricalVariable)var, cat);
		}else{
			// The domain is the defined variable followed by its GIVEN variables in tag order.
			ContinuousPotentialTree cont = new ContinuousPotentialTree(new VariableSet<Variable>(var));
			cont.getDomainVariables().addAll(conditionals);
			// The four lists start empty and hold the path from the root;
			// growContinuousPotentialTree pushes and pops them in pairs, so they are empty again
			// when it returns.
			growContinuousPotentialTree(cont, e.asStartElement(), reader,
					new ArrayList<CategoricalVariable>(), new ArrayList<Double>(), new ArrayList<ContinuousVariable>(), new ArrayList<double[]>());
			continuousDensities.put((ContinuousVariable)var, cont);
		}
	}

	/**
	 * Reads a tree whose element carries SPLIT naming a defined variable into t: one BRANCH per
	 * state of a categorical variable, or per interval between the CUTPOINTS of a continuous one
	 * (MIN to MAX without them). Each BRANCH holds LIST with an MTE density, such as
	 * "0.1 + 2.0 exp (0.5 * T)", or another element with SPLIT. The lists carry the states and
	 * intervals of the path down to this tree.
	 */
	private void growContinuousPotentialTree(ContinuousPotentialTree t, StartElement e, XMLEventReader reader,
			List<CategoricalVariable> states, List<Double> values, List<ContinuousVariable> ranges, List<double[]> intervals)
			throws ParseException, XMLStreamException {
		// A missing SPLIT attribute fails here with NullPointerException; an unknown name is
		// reported as ParseException.
		Variable rootVar = variables.get(getAttributeByQName(e, qname_split).getValue());
		if( rootVar == null )
			throw new ParseException("Problem parsing tree on line " + e.getLocation().getLineNumber() + 
					" : SPLIT variable was not previously defined?");
		double[] cutpoints = null;
		int branches;
		// A categorical split has one branch per state, with the branch index as the state value;
		// the variable stays on the path until all branches are read.
		if( rootVar instanceof CategoricalVariable ){
			branches = ((CategoricalVariable)rootVar).getNumberOfStates();
			states.add((CategoricalVariable)rootVar);
		}else{
			cutpoints = mtevar2cutpoints.get(rootVar);
			// Fewer than two cut points give a single interval from MIN to MAX, for example
			// [-Infinity, Infinity] for a gaussian variable.
			if( cutpoints.length < 2 )
				cutpoints = new double[]{ ((ContinuousVariable)rootVar).getMin(), ((ContinuousVariable)rootVar).getMax() };
			// Cut points {0, 1, 3} give two branches, [0, 1] and [1, 3].
			branches = cutpoints.length - 1;
			ranges.add((ContinuousVariable)rootVar);
		}
		for(int i = 0; i < branches; i++){
			if( cutpoints == null )
				values.add((double)i);
			else
				intervals.add(new double[]{ cutpoints[i], cutpoints[i+1] });
			XMLEvent child = reader.nextTag();
			if(!child.isStartElement() || !child.asStartElement().getName().equals(qname_branch))
				throw new ParseException("Error while parsing tree on line " + child.getLocation().getLineNumber() + ": Too few branches!");
			XMLEvent leaf = reader.nextTag();
			// A LIST child is a leaf, and its density applies to the full path of states and
			// intervals; any other element is read as a nested tree.
			if(leaf.asStartElement().getName().equals(qname_list)){
				// A copy of intervals is passed, so later pops of the shared list do not change
				// the list handed over.
				t.setMTE(AssignmentFactory.createCategoricalAssignment(new VariableSet<CategoricalVariable>(states.toArray(new CategoricalVariable[0])), values),
						new ContinuousIntervalAssignment(new VariableSet<ContinuousVariable>(ranges.toArray(new ContinuousVariable[0])), new ArrayList<double[]>(intervals)),
						new MTEDensity(eatNextCharacterEventData(reader)));
			}else
				growContinuousPotentialTree(t, leaf.asStartElement(), reader, states, values, ranges, intervals);
			// Consumes the end tags of the leaf or subtree and of the BRANCH.
			reader.nextTag();
			reader.nextTag();
			// Undoing this branch's push keeps values and states, and intervals and ranges, the
			// same length for the sibling branches.
			if( cutpoints == null )
				values.remove(values.size() - 1);
			else
				intervals.remove(intervals.size() - 1);
		}
		// The split variable is removed after its last branch so the caller's path is restored.
		if( cutpoints == null )
			states.remove(rootVar);
		else
			ranges.remove(rootVar);
	}

	/**
	 * Reads one BRANCH per state of the SPLIT variable. It stops after the last BRANCH end tag and
	 * leaves the tree element's own end tag to the caller. The caller is eatDefinition for the
	 * outer TREE and the loop below for nested trees.
	 */
	CategoricalPotentialTree growCategoricalPotentialTree(StartElement e, XMLEventReader reader) throws ParseException, XMLStreamException{
		CategoricalVariable rootVar = null;
		// A missing SPLIT attribute (NullPointerException) or a continuous split variable
		// (ClassCastException) both end up as this ParseException.
		try{
			rootVar = (CategoricalVariable) variables.get(getAttributeByQName(e, qname_split).getValue());
		}catch(Exception ex){
			throw new ParseException("Problem parsing tree on line " + e.getLocation().getLineNumber() + 
					" : SPLIT variable was not previously defined?");
		}
		VariableSet<CategoricalVariable> vset = new VariableSet<CategoricalVariable>();
		vset.add(rootVar);
		CategoricalPotentialTree t = new CategoricalPotentialTree(vset);
		// conf starts at the first state and is advanced once per branch, so the k-th BRANCH
		// belongs to the k-th state.
		CategoricalAssignment conf = AssignmentFactory.createCategoricalAssignment(vset, null);
		for(int state = 0; state < rootVar.getNumberOfStates(); state++){
			XMLEvent child = reader.nextTag();
			if(!child.isStartElement() || !child.asStartElement().getName().equals(qname_branch))
				throw new ParseException("Error while parsing tree on line " + child.getLocation().getLineNumber() + ": Too few branches!");
			XMLEvent leaf = reader.nextTag();
			// A LIST leaf holds a single number, such as "0.3", for this state.
			if(leaf.asStartElement().getName().equals(qname_list)){				
				double val = Double.parseDouble(eatNextCharacterEventData(reader));
				t.setValue(conf, val );
				// Consumes the end tag of the LIST or of the nested tree element.
				child = reader.nextTag();
			}else{
				CategoricalPotentialTree subTree = growCategoricalPotentialTree(leaf.asStartElement(), reader);				
				t.setSubTree(conf, subTree);
				child = reader.nextTag();				
			}
			conf.nextConfiguration();
			// Consumes the BRANCH end tag before the next BRANCH is expected.
			child = reader.nextTag();
		}
		return t;
	}

	/**
	 * Returns the variable named by the FOR text; the FOR end tag is left for eatDefinition to
	 * skip.
	 */
	private Variable eatFor(XMLEvent e, XMLEventReader reader) throws XMLStreamException
		{
		String s = eatNextCharacterEventData(reader);
			
		Variable var = variables.get(s);
		if( var == null ) /// not found?
			{
			System.out.println("Error: Undefined variable '" + s + "' in FOR tag on line " +
						e.getLocation().getLineNumber());
			System.exit(1);
			}
		return var;
		}

	/**
	 * The defined variable and its GIVEN variables form the table domain, utility variables
	 * excluded. Values fill configurations from the first one onward, one nextConfiguration per
	 * value. For a utility U given D (2 states) and X (3 states), the domain is {D, X} and the
	 * TABLE holds 6 numbers.
	 */
	private void eatTable(Variable var, List<Variable> conditionals, XMLEvent e, XMLEventReader reader) throws XMLStreamException, ParseException
		{
		String s = eatNextCharacterEventData(reader);
			
		double[] values = null;

		VariableSet<CategoricalVariable> varset;
		try{
			// An empty TABLE text is reported here together with the TABLE's line.
			values = parseDoubleArray(s);
			varset = null;
			}
		catch( ParseException exc )
			{
			throw new ParseException(exc.getMessage() + "\n" + "When parsing TABLE on line " + 
							e.getLocation().getLineNumber());
			}

		try{
			// Any continuous variable in the domain is reported here together with the TABLE's
			// line.
			varset = generateCategoricalVariableSet(var, conditionals);
			}
		catch( ParseException exc )
			{
			throw new ParseException(exc.getMessage() + " while parsing TABLE line: " + 
							e.getLocation().getLineNumber() + ".");
			}
				
		CategoricalAssignment ass = AssignmentFactory.createCategoricalAssignment(varset, null);
		PotentialTable pot = new PotentialTable();
		pot.setDomainVariables(varset);
				
		for( int i = 0; i < values.length; i++ )
			{
			pot.setValue(ass, values[i]);
			ass.nextConfiguration();
			}
				
		// A utility table is stored in the same map as probabilities; buildIdiagram wraps it as a
		// utility function.
		probabilityDistributions.put((CategoricalVariable)var, pot);
		return;
		}

	/**
	 * Appends the named variable to the conditionals of the current DEFINITION. A repeat only
	 * prints a warning, and naming the FOR variable itself throws.
	 */
	private void eatGiven(final Variable var, final List<Variable> conditionals, XMLEvent e, final XMLEventReader reader) throws XMLStreamException, ParseException
		{
		String var_name = eatNextCharacterEventData(reader);
			
		Variable v = variables.get(var_name);
		if( v == null ) // not found?
			{
			System.out.println("Error: Undefined variable '" + var_name + "' in GIVEN tag on line " +
						e.getLocation().getLineNumber());
			System.exit(1);
			}
		// Check if the variable is the same like the one defined by the FOR tag (self reference!)
		if( v.equals(var) )
			throw new ParseException("Variable '" + v.getName() + "' appears in its own list of conditionals on line " + 
							e.getLocation().getLineNumber());
			
		// Warn if variable is already listed as conditional
		if( !conditionals.contains(v) )
			conditionals.add(v);
		else
			System.out.println("WARNING: variable " + v.getName() + 
								" appears in multiple GIVEN tags (on line " +
								e.getLocation().getLineNumber() + ")");
		
		return;
		}

	/**
	 * A null variable yields an empty set. Utility variables are left out, whether defined or
	 * given, so a utility node's table ranges over its parents only.
	 */
	private VariableSet<CategoricalVariable> generateCategoricalVariableSet(final Variable var, final List<Variable> conditionals)
																throws ParseException
			// USE ONLY IF YOU KNOW THAT THE VARIABLES CAN HAVE ONLY FINITE # OF STATES!
		{
		VariableSet<CategoricalVariable> varset = new VariableSet<CategoricalVariable>();

		if( var != null )
			{
			if( !var2type.get(var).hasFiniteCategoricalStates() )
				throw new ParseException("Error: continuous variable encountered! Only discrete expected!");
			if( var2type.get(var) != variableType.utility )
				varset.add((CategoricalVariable) var);

			for( Variable v : conditionals )
				{
				if( !var2type.get(v).hasFiniteCategoricalStates() )
					throw new ParseException("Error: continuous variable encountered! Only discrete expected!");
				if( var2type.get(v) != variableType.utility )
					varset.add((CategoricalVariable) v);
				}
			return varset;
			}
		else
			return varset;
		}
		
	/**
	 * Joins consecutive character events, for example text split by an entity reference, and stops
	 * before the next tag without consuming it. It returns an empty string when a tag follows
	 * directly, and surrounding whitespace is kept.
	 */
	private String eatNextCharacterEventData(final XMLEventReader reader) throws XMLStreamException
		{
		String text = "";
		while( reader.hasNext() && reader.peek().isCharacters() )
			{
			XMLEvent e = reader.nextEvent();
			if( e.isCharacters() )
				text += e.asCharacters().getData();
			}
		return text;
		}

	/**
	 * Lower-cases before lookup, so "NATURE" and "nature" both map to nature.
	 */
	private variableType getvariableTypeFromString(final String value)
		{
		return variableType.valueOf(value.toLowerCase());
		}
		
	private networkType getNetworkTypeFromString(final String typeAsString)
		{
		return networkType.valueOf(typeAsString.toLowerCase());
		}

	/**
	 * Linear scan of the attributes; returns null when absent, and callers that call getValue
	 * directly then fail with NullPointerException.
	 */
	private static Attribute getAttributeByQName( final StartElement e, final QName qname )
		{
		Iterator itr = e.getAttributes();
		while( itr.hasNext() ) {
    			Attribute attribute = (Attribute)itr.next();
    			if( attribute.getName().equals(qname) )
    				return attribute; 
			}
		return null;
		}

	/**
	 * Each parse type fixes whether the variable has finite states and which role it gets.
	 */
	enum variableType {
		nature(true,RandomRole.getInstance()),
		decision(true,DecisionRole.getInstance()),
		utility(true,UtilityRole.getInstance()),
		explanation(true,RandomRole.getInstance()),			/* TODO/FIXME: what's the difference between nature and explanation variable ?*/
		gaussian(false, RandomRole.getInstance()),
		mte(false, RandomRole.getInstance());				/* mixture of truncated exponentials. */
		/**
		 * Finite-state types become categorical variables and the others continuous ones.
		 */
		private boolean	m_isDiscrete = false;
		private Role m_role = null;
		
		variableType(final boolean isDiscrete, final Role role)
			{
			m_isDiscrete = isDiscrete;
			m_role = role;
			}
			
		public boolean hasFiniteCategoricalStates()
			{
			return m_isDiscrete;
			}
			
		public Role role()
			{
			return m_role;
			}
		}
		
	/**
	 * Values are matched against the lower-cased NETWORK TYPE attribute.
	 */
	enum networkType {
		discrete,
		gaussian,
		hybrid,
		}
	
	/**
	 * Attribute and element names are unqualified, so names in a namespace do not match them.
	 */
	private static final QName qname_name = new QName("NAME");
	private static final QName qname_variable = new QName("VARIABLE");
	private static final QName qname_property = new QName("PROPERTY");
	private static final QName qname_definition = new QName("DEFINITION");
	private static final QName qname_network = new QName("NETWORK");
	private static final QName qname_type = new QName("TYPE");
	private static final QName qname_version = new QName("VERSION");
	private static final QName qname_bif = new QName("BIF");
	private static final QName qname_max = new QName("MAX");
	private static final QName qname_min = new QName("MIN");
	private static final QName qname_cutpoints = new QName("CUTPOINTS");
	private static final QName qname_outcome = new QName("OUTCOME");
	private static final QName qname_position = new QName("POSITION");
	private static final QName qname_for = new QName("FOR");
	private static final QName qname_given = new QName("GIVEN");
	private static final QName qname_table = new QName("TABLE");
	private static final QName qname_entry = new QName("ENTRY");
	private static final QName qname_pos_x = new QName("X");
	private static final QName qname_pos_y = new QName("Y");
	private static final QName qname_branch = new QName("BRANCH");
	private static final QName qname_mean = new QName("MEAN");
	private static final QName qname_variance = new QName("VARIANCE");
	private static final QName qname_regressors = new QName("REGRESSORS");
	private static final QName qname_tree = new QName("TREE");
	private static final QName qname_split = new QName("SPLIT");
	private static final QName qname_list = new QName("LIST");

        /**
         * Parses the file named by the first argument and prints the models; those not built
         * print as null.
         */
        public static void main(String[] argv) throws XMLStreamException, ParseException, IOException, SAXException
        	{
		// Throws ArrayIndexOutOfBoundsException when no file name is given.
		ReadXBIF r = new ReadXBIF();
		r.parseFile(argv[0]);
		CategoricalBayesianNetwork bnet = r.getCategoricalBNmodel();
		IDiagramModel ID = r.getIDModel();
		ContinuousBayesianNetwork CBN = r.getContinuousBNmodel();
		System.out.println("BN: " + (bnet == null ? "null" : bnet));
		System.out.println("ID: " + (ID == null ? "null" : ID));
		System.out.println("Hybrid BN: " + (CBN == null ? "null" : CBN));
		}
	}
