package midetec.utils;

/**
 * Creates objects from their class names.
 */
public class ClassReflectionUtils
{

	/**
	 * Creates an instance of the named class through its no-argument constructor.
	 * 
	 * @param type the type the class must be assignable to
	 * @param className fully qualified name of the class
	 * @return the new instance
	 * @throws Exception if the class cannot be found or created, or is not a subtype of type
	 */
	public static <T> T forName(Class<T> type, String className) throws Exception
	{
		Class<?> c = Class.forName(className);
		if( !type.isAssignableFrom(c) )
			throw new ClassCastException(className + " is not a " + type.getName());
		return type.cast(c.getDeclaredConstructor().newInstance());
	}
}
