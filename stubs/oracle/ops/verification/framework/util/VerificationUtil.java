/* Stand-in for the Oracle CVU class VerificationUtil, written from how executeCVU calls it:
   its variables go into the environment of every check's command. */
package oracle.ops.verification.framework.util;

import java.util.HashMap;
import java.util.Map;

public class VerificationUtil {
    private static Map<String, String> variables = new HashMap<>();

    public static void setVariableValue(String name, String value) {
        variables.put(name, value);
    }

    public static Map<String, String> getVariables() {
        return variables;
    }
}
