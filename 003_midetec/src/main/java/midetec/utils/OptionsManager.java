/*
 * Reads command-line options from an argument array by exact name match. Each getter returns the
 * entry after the first match, or the given default when there is none. Every match blanks the
 * consumed entries in place, so a later call for a repeated option finds the next occurrence.
 */
package midetec.utils;

public class OptionsManager 
{
	
	public static double getDoubleValue(String[] opt, String id, double default_value)
	{
		double d = default_value;
		for(int i=0; i<opt.length; i++) { if( opt[i].equals(id) ) {
			d = Double.valueOf(opt[i+1]);
			opt[i] = opt[i+1] = "";
			break;
		} }
		
		return d;
	}
	
	public static int getIntValue(String[] opt, String id, int default_value)
	{
		int val = default_value;
		for(int i=0; i<opt.length; i++) { if( opt[i].equals(id) ) {
			// If id is the last argument, reading opt[i+1] throws an out-of-bounds exception.
			val = Integer.valueOf(opt[i+1]);
			opt[i] = opt[i+1] = "";
			break;
		} }
		
		return val;
	}

	public static String getStringValue(String[] opt, String id, String default_value)
	{
		String str = default_value;
		for(int i=0; i<opt.length; i++) { if( opt[i].equals(id) ) {
			str = opt[i+1];
			opt[i] = opt[i+1] = "";
			break;
		} }
		
		return str;
	}
	
	public static boolean isFlag(String[] opt, String id) {
		for(int i=0; i<opt.length; i++) { if( opt[i].equals(id) ) {
			opt[i] = "";
			return true;
		} }
		
		return false;
	}
}
