package midetec.core.variable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.Spliterator;
import java.util.Spliterators;

/**
 * This class encapsulates a set of variables to be used as argument.
 * 
 * In practice it should be used by those classes: Potential, Configuration,
 * Slice ...
 * 
 * <p>
 * Internally represented by a hashmap of variables and their positions within
 * the set.
 * </p>
 */
public class VariableSet<T extends Variable> implements Collection<T>,
		Serializable, Set<T>, List<T> {

	private static final long serialVersionUID = 61529264887100845L;

	// assuming the variable is removable, it is necessary to maintain an array
	// of variables to be able to swap
	private ArrayList<T> variables;
	/**
	 * Maps each variable to its position in the list. Every method that reorders or removes
	 * elements must rebuild it.
	 */
	private HashMap<T, Integer> index;

	/**
	 * Empty constructor.
	 */
	public VariableSet() {
		variables = new ArrayList();
		index = new HashMap<T, Integer>();
	}

	public VariableSet(T... vars) {
		variables = new ArrayList<T>();
		index = new HashMap<T, Integer>();
		int size = vars.length;
		for (int i = 0; i < size; i++) {
			// A repeated variable keeps its first position.
			add(vars[i]);
		}
	}

	public VariableSet(Set<T> vars) {
		// Positions follow the iteration order of the given set.
		variables = new ArrayList<T>(vars);
		index = new HashMap<T, Integer>();
		int size = variables.size();
		for (int i = 0; i < size; i++) {
			index.put(variables.get(i), i);
		}
	}

	/**
	 * Add a variable to the set if none similar is already present.
	 * 
	 * @return true if the variable has been inserted within the set, false else
	 */
	public boolean add(T e) {
		if (!index.containsKey(e)) {
			variables.add(e);
			// The new element is last, so its position is size - 1.
			index.put(e, variables.size() - 1);
			return true;
		}
		return false;
	}

	/**
	 * Get variable at position.
	 */
	public T get(int i) {
		return variables.get(i);
	}

	/**
	 * Get variable at position. Mainly the same as get.
	 */
	public T getElement(int i) {
		return variables.get(i);
	}

	/**
	 * Union operator.
	 * 
	 * @param other
	 * @return a new set holding the variables of both sets
	 */
	public VariableSet<T> union(VariableSet<? extends T> other) {
		VariableSet<T> newSet = new VariableSet<T>();
		// The result holds this set's variables first, then those of the other set that are not
		// already present.
		for (int i = 0; i < size(); i++) {
			newSet.add(variables.get(i));
		}
		for (int i = 0; i < other.size(); i++) {
			newSet.add(other.variables.get(i));
		}
		return newSet;
	}

	/**
	 * Intersection operator.
	 * 
	 * @param other
	 * @return a new set holding the variables present in both sets
	 */
	public VariableSet<T> intersection(VariableSet<? extends T> other) {
		VariableSet<T> newSet = new VariableSet<T>();
		newSet.addAll(variables);
		// Keeps this set's order and only the variables the other set also holds.
		newSet.retainAll(other.variables);
		return newSet;
	}

	/**
	 * Difference operator.
	 * 
	 * @param other
	 * @return a new set holding the variables of this set not present in the other
	 */
	public VariableSet<T> difference(VariableSet<? extends T> other) {
		VariableSet<T> newSet = new VariableSet<T>();
		newSet.addAll(variables);
		newSet.removeAll(other.variables);
		return newSet;
	}

	/**
	 * HashCode is the sum of hashcode
	 */
	public int hashCode() {
		int hashCode = 0;
		for (T var : variables) {
			// Addition ignores order, so any permutation of the same variables gives the same sum.
			// Overflow wraps around.
			hashCode += var.hashCode();
		}
		return hashCode;
	}

	/**
	 * Equality of variable set means that those two hold the same variables.
	 * 
	 * This differ from the method equalVariables where order matters.
	 */
	public boolean equals(Object other) {
		// Compares the hash sums, then the variables. Order does not matter, unlike in
		// equalVariables.
		return (other == null) ? false : (this.getClass() != other.getClass()) ? false
				: (this.hashCode() == other.hashCode() && isPermutation((VariableSet) other));
	}

	/**
	 * To string method
	 */
	public String toString() {
		String chain = new String();
		for (int i = 0; i < variables.size(); i++) {
			chain = new StringBuilder(chain).append(variables.get(i).toString())
					.append("\t").toString();
		}
		chain = new StringBuilder(chain).append("\n").toString();
		return chain;
	}

	/**
	 * Determines if the two sets include the same variables in the same order
	 * 
	 * Mathematically it would be better to use equals. However, sets need to be
	 * ordered.
	 * 
	 * @param other
	 * @return true if both sets hold the same variables in the same order
	 */
	public boolean equalVariables(VariableSet other) {
		int sizeThis = size();
		int sizeOther = other.size();
		if (sizeThis != sizeOther) {
			return false;
		}

		for (int i = 0; i < sizeThis; i++) {
			if (!get(i).equals(other.get(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns true if two sets of variables includes the same variables but in
	 * different order.
	 * 
	 * @param other
	 * @return true if both sets hold the same variables
	 */
	public boolean isPermutation(VariableSet other) {
		int sizeThis = size();
		int sizeOther = other.size();
		if (sizeThis != sizeOther) {
			return false;
		}

		// Elements are unique, so equal size plus containment means the same variables in any
		// order.
		if (!containsAll(other.variables)) {
			return false;
		}

		return true;
	}

	@Override
	public int size() {
		return variables.size();
	}

	@Override
	public int indexOf(Object o) {
		Integer ind = index.get(o);
		if (ind != null) {
			// Each variable appears only once, so lastIndexOf gives the same answer.
			return (int) ind;
		} else {
			return -1;
		}
	}

	@Override
	public Iterator<T> iterator() {
		final Iterator<T> it = variables.iterator();
		// Removing through the iterator also rebuilds the index.
		return new Iterator<T>() {
			public boolean hasNext() {
				return it.hasNext();
			}

			public T next() {
				return it.next();
			}

			public void remove() {
				it.remove();
				rebuildIndex();
			}
		};
	}

	@Override
	public Spliterator<T> spliterator() {
		return Spliterators.spliterator(this, Spliterator.ORDERED | Spliterator.DISTINCT);
	}

	@Override
	public void clear() {
		variables.clear();
		index.clear();
	}

	@Override
	public boolean retainAll(Collection<?> c) {
		// Removal shifts later positions, so the index is rebuilt whenever something changed.
		boolean modified = variables.retainAll(c);
		if (modified) {
			rebuildIndex();
		}
		return modified;
	}

	@Override
	public boolean removeAll(Collection<?> c) {
		boolean modified = variables.removeAll(c);
		if (modified) {
			rebuildIndex();
		}
		return modified;
	}

	@Override
	public boolean addAll(Collection<? extends T> c) {
		Iterator<? extends T> it = c.iterator();
		boolean change = false;
		while (it.hasNext()) {
			change |= add(it.next());
		}
		return change;
	}

	@Override
	public boolean containsAll(Collection<?> c) {
		// Checks the list with equals, while contains uses the hash index.
		return variables.containsAll(c);
	}

	@Override
	public boolean remove(Object o) {
		boolean modified = variables.remove(o);
		if (modified) {
			rebuildIndex();
		}
		return modified;
	}

	@Override
	public <T> T[] toArray(T[] a) {
		return variables.toArray(a);
	}

	@Override
	public Object[] toArray() {
		return variables.toArray();
	}

	@Override
	public boolean contains(Object o) {
		return index.containsKey(o);
	}

	@Override
	public boolean isEmpty() {
		return variables.isEmpty();
	}

	@Override
	public List<T> subList(int fromIndex, int toIndex) {
		// The view comes from the list directly. Structural changes made through it bypass the
		// index.
		return variables.subList(fromIndex, toIndex);
	}

	@Override
	public ListIterator<T> listIterator(int index) {
		return variables.listIterator(index);
	}

	@Override
	public ListIterator<T> listIterator() {
		return variables.listIterator();
	}

	@Override
	public int lastIndexOf(Object o) {
		Integer ind = index.get(o);
		if (ind != null) {
			return (int) ind;
		} else {
			return -1;
		}
	}

	@Override
	public T remove(int index) {
		T deleted = variables.remove(index);
		rebuildIndex();
		return deleted;
	}

	@Override
	public void add(int index, T element) {
		// A duplicate leaves the set unchanged and only prints a message.
		if (!this.index.containsKey(element)) {
			variables.add(index, element);
			rebuildIndex();
		} else {
			System.err.print("variable already present within the set");
		}
	}

	@Override
	public T set(int index, T element) {
		// Returns null and changes nothing if the element is already present anywhere, including
		// at this same position.
		if (!this.index.containsKey(element)) {
			T prevElem = variables.get(index);
			variables.set(index, element);
			rebuildIndex();
			return prevElem;
		}
		return null;
	}

	@Override
	public boolean addAll(int index, Collection<? extends T> c) {
		// Variables already present, or repeated in c, are left out.
		LinkedHashSet<T> added = new LinkedHashSet<T>(c);
		added.removeAll(this.index.keySet());
		variables.addAll(index, added);
		rebuildIndex();
		return !added.isEmpty();
	}

	private void rebuildIndex() {
		// Positions are recomputed from scratch, so each call costs time proportional to the size.
		index.clear();
		int size = variables.size();
		for (int i = 0; i < size; i++) {
			index.put(variables.get(i), i);
		}
	}

}
