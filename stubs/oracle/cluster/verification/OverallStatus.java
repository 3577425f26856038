/* Stand-in for the Oracle CVU enum OverallStatus, written from how executeCVU calls it.
   The constants stand from the best to the worst. */
package oracle.cluster.verification;

public enum OverallStatus {
    SUCCESSFUL, UNKNOWN, WARNING, VERIFICATION_FAILED, OPERATION_FAILED, FATAL
}
