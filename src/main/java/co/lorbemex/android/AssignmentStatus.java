/*
 * Assignment states, each paired with a fixed lowercase string kept in value; for example,
 * Finished maps to "finished".
 */
package co.lorbemex.android;

public enum AssignmentStatus {
	Queued("queued"),
	Assigned("assigned"),
	Dismissed("dismissed"),
	Finished("finished"),
	Canceled("canceled"),
	Failed("failed"),
	VaAssigned("va_assigned"),
	VaDismissed("va_dismissed");

	public final String value;

	AssignmentStatus(String status) {
		this.value = status;
	}

}
