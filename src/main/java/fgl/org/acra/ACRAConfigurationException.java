/*
 * Checked exception that carries only a message string, with no cause.
 */
package fgl.org.acra;

public class ACRAConfigurationException extends Exception {
	private static final long serialVersionUID = -7355339673505996110L;

	public ACRAConfigurationException(String msg) {
		super(msg);
	}
}
