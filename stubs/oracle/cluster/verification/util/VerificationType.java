/* Stand-in for the Oracle CVU enum VerificationType, written from how executeCVU calls it.
   Each constant names a stage of <CRS home>/cv/checks.txt. */
package oracle.cluster.verification.util;

public enum VerificationType {
    COMPONENT_SOFTWARE, POSTREQ_CRS_INST, BESTPRACTICE_POSTREQ_CRS_INST, POSTREQ_SI_HA_CONFIG,
    BESTPRACTICE_POSTREQ_SI_HA_CONFIG, POSTREQ_DB_CONFIG, BESTPRACTICE_POSTREQ_DB_CONFIG
}
