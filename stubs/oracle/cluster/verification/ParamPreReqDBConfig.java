/* Stand-in for the Oracle CVU class ParamPreReqDBConfig, written from how executeCVU calls it. */
package oracle.cluster.verification;

public class ParamPreReqDBConfig {
    String dbConfig;

    public ParamPreReqDBConfig(String dbConfig) {
        this.dbConfig = dbConfig;
    }
}
