package fgl.org.acra.sender;

import fgl.org.acra.collector.CrashReportData;

/**
 * Implement this class and configure ACRA to use your implementation to send crash reports.
 */
public interface ReportSender {

	/**
	 * Send a crash report.
	 * 
	 * @throws ReportSenderException Any exception preventing the crash report from being sent.
	 */
	public void send(CrashReportData report) throws ReportSenderException;
}
