package midetec.core.variable;

import java.io.Serializable;

/**
 * This is the generic interface for variables.
 * <p>
 * Any subclass of {@link Variable} handles Double values
 * to store the value of the variable, regardless
 * of the true type of the value.
 * </p>
 * <p>
 * This is an abstract class.
 * You should consider instantiating subclasses listed here instead.
 * <ul>
 * <li> {@link CategoricalVariable}, supports discrete variables. 
 * <li> {@link ContinuousVariable}, supports continuous variables. 
 * </ul>
 * Variables all at least have a name (a {@link Label}) and a {@link Role}.
 * </p>
 * <p>
 * By default a {@link Variable} has got a {@link RandomRole} role.
 * <i> Warning </i>: you must be aware that the name of a Variable is and remains final 
 * during the entire lifetime of the Variable. You should design accordingly.
 * 
 * </p>
 */
public abstract class Variable implements Serializable {

	/**
	 * Null after the no-argument constructor until setName is called. Until then, getName, equals
	 * and hashCode fail.
	 */
	private Label label;
	/**
	 * Null after the no-argument constructor. toString skips it in that case.
	 */
	protected Role role;

	/**
	 * This object needs an unused default construction as it is not possible
	 * to build it all at once. It is thus deprecated.
	 * 
	 * One must use the constructor {@link #Variable(String)}.
	 * @deprecated
	 */
	@Deprecated
	public Variable() {
	}

	/**
	 * Construct a variable with the given name.
	 * <p>
	 * Random role will be the default role.
	 * </p>
	 * 
	 * @param name
	 */
	public Variable(String name) {
		// Variables with the same name share one Label and therefore compare equal.
		this.label = Label.createLabel(name);
		role = RandomRole.getInstance();
	}

	/**
	 * Construct a variable with the given name and role.
	 * 
	 * @param name name of the variable
	 * @param r role
	 */
	public Variable(String name, Role r) {
		this.label = Label.createLabel(name);
		this.role = r;
	}

	/**
	 * Get the Label that is attached to this variable.
	 */
	@Deprecated
	public Label getLabel() {
		return label;
	}

	/**
	 * Get the name of the variable attached to this.
	 * 
	 * @return name of the variable
	 */
	public String getName() {
		return label.getVarName();
	}

	/**
	 * Get the role assigned to this variable.
	 * <p>
	 * The role only is a tag indicating what kind of use is made of this variable
	 * in the OPBN model.
	 * It has currently no other use than tag.
	 * </p>
	 * 
	 * @return the role of this variable
	 */
	public Role getRole() {
		return role;
	}

	/**
	 * @return true if this object is exactly a {@link CategoricalVariable}
	 */
	public boolean isCategoricalVariable() {
		// Exact class match: a subclass of CategoricalVariable returns false.
		if (CategoricalVariable.class == getClass()) {
			return true;
		}
		return false;
	}

	/**
	 * @return true if this object is exactly a {@link ContinuousVariable}
	 */
	public boolean isContinuousVariable() {
		if (ContinuousVariable.class == getClass()) {
			return true;
		}
		return false;
	}

	/**
	 * Set the name of this variable and the label attached to it.
	 * 
	 * <i> deprecated </i>: we should forbid name change during the lifetime of an object.
	 * 
	 * @param name the name of the variable
	 */
    @Deprecated
	public void setName(String name) {
		// Replaces the label, so this variable's equals and hashCode change. Any hash-based
		// collection already holding it will no longer find it.
		label = Label.createLabel(name);
	}

	/**
	 * Set the role of this variable.
	 * 
	 * It is generally good practice to set a role to a variable
	 * but it is not mandatory.
	 * 
	 * @param role the role of the variable
	 */
	public void setRole(Role role) {
		this.role = role;
	}

	public abstract boolean valueIsPosible(Double value);

	/**
	 * Check if the two variables are the same.
	 * 
	 * The check is based on label comparison.
	 * 
	 * @return true if both variables are of the same class and share the same label
	 */
	public boolean equals(Object other) {
		// Both variables must be the same class and have the same label. Other fields, such as
		// states or role, are ignored.
		if (other == null
				|| other.getClass() != this.getClass()) {
			return false;
		}
		return label.equals(((Variable) other).getLabel());
	}

	public int hashCode() {
		// Consistent with equals, because equal variables share one Label.
		return label.hashCode();
	}

	public String toString() {
		String out = new String(
				new StringBuilder("\n   Name: ").append(label.getVarName())
				.toString());

		if (role != null) {
			out = new StringBuilder(out)
			.append("\n   Role: ").append(role.toString())
			.toString();
		}

		return out;
	}

}
