/* Stand-in for the Oracle CVU class ParamPreReqCRSInst, written from how executeCVU calls it. */
package oracle.cluster.verification;

public class ParamPreReqCRSInst {
}
