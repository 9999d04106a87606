package fgl.org.acra;

/**
 * How the user is involved when a crash report is sent; only TOAST and SILENT need no user action.
 */
public enum ReportingInteractionMode {
	/**
	 * Will send without prompting user.
	 */
	SILENT,

	/**
	 * Will use a notification to ask for approval when a crash occurs.
	 */
	NOTIFICATION,

	/**
	 * Similar to NOTIFICATION, but no action required of the user--a toast
	 * is shown and the report is submitted in the background.
	 */
	TOAST,

	/**
	 * Will directly ask for approval to the android user when a crash occurs.
	 */
	DIALOG
}
