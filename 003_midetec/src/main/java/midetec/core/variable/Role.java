package midetec.core.variable;

/**
 * Basic interface to implement to get a new type of variable.
 *
 * This interface only requires that inheriting classes are printable.
 */
public interface Role {

    /**
     * Declaring this adds no obligation, since every class inherits toString from Object.
     */
    public String toString();

}
