/*
 * Prints the fixed version string 1.3.0 to standard output when run.
 */
package air.com.letoge.rxzc.mi;

public class GetVersionCode {
	public static void main(String [] args){
		System.out.println("1.3.0");
	}
}
