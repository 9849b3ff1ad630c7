package midetec.core.variable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Attached to a Variable to name it.
 *
 * Uses a String variable to name it but keep a symbol inside of it.
 *
 * It is immutable, one Label cannot evolve into another and the Label once
 * created cannot be changed other than by deleting it.
 */
public class Label implements Serializable {

	private static final long serialVersionUID = 4906565326951292731L;

	/**
	 * Shared by all labels. Each new label draws its identity code from it.
	 */
	private static Random r = new Random();

	/**
	 * One label per name for the whole program, and entries are never removed. Every variable
	 * built with the same name gets the same Label.
	 */
	private static Map<String, Label> labelMap = new HashMap();

	/**
	 * Key to the label in the Label repository.
	 */
	private String varName;

	private int hashCode;

	/**
	 * Private constructor; labels are obtained through {@link #createLabel(String)}.
	 */
	private Label(String name) {
		varName = name;
		// This random code is the label's identity for both equals and hashCode.
		hashCode = r.nextInt();
	}

	/**
	 * Factory to create Label.
	 */
	public static Label createLabel(String name) {
		Label label = labelMap.get(name);
		if (label == null) {
			label = new Label(name);
			labelMap.put(name, label);
		}
		return label;
	}

	/**
	 * Returns the name of the variable.
	 *
	 * @return variable name
	 */
	public String getVarName() {
		// Returns a copy of the name, so callers cannot hold the stored reference.
		return new String(varName);
	}

	public boolean equals(Object obj) {
	    if (obj == null) {
	        return false;
	    }
	    if (getClass() != obj.getClass()) {
	        return false;
	    }
	    final Label other = (Label) obj;
	    // The name is not compared, only the code drawn at construction.
	    if (this.hashCode != other.hashCode) {
	        return false;
	    }
	    return true;
	}


	public int hashCode() {
		return hashCode;
	}

}
