package fgl.org.acra;

/**
 * Callback interface given an ErrorReporter to set up.
 */
public interface ExceptionHandlerInitializer {

	/**
	 * Initialize the specified {@link ErrorReporter}.
	 */
	public void initializeExceptionHandler(ErrorReporter errorReporter);
}
