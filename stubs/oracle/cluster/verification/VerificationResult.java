/* Stand-in for the Oracle CVU interface VerificationResult, written from how executeCVU calls it. */
package oracle.cluster.verification;

import java.util.List;

public interface VerificationResult {
    String getNode();

    List getErrors();
}
