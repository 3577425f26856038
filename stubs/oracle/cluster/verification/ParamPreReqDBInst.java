/* Stand-in for the Oracle CVU class ParamPreReqDBInst, written from how executeCVU calls it. */
package oracle.cluster.verification;

public class ParamPreReqDBInst {
}
