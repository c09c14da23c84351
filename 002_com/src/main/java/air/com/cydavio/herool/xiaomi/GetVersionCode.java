/*
 * Prints the fixed version string 1.34.0 to standard output and exits.
 */
package air.com.cydavio.herool.xiaomi;

public class GetVersionCode {
	public static void main(String[] args) {
		System.out.println("1.34.0");
	}
}
