/*
 * Runs executeCVU in a child JVM on a temporary CRS home whose cv/checks.txt the test writes, then
 * compares the files left in the output folder as exact text. Each checks line reads
 * STAGE|Name|description|command|cause|action, and the command's exit code sets the reported
 * status. run sets the shared field out, so each test must call run before read, and read sees
 * only the latest run.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class executeCVUTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Output folder of the latest run; a second run in one test replaces it.
     */
    private File out;

    // runs executeCVU as its users do, on a CRS home whose cv/checks.txt holds the given lines
    private void run(String checks, String firstId, String softwarePath, String types, String upgrade, String exfile, String skip)
            throws Exception {
        File crsHome = temp.newFolder();
        new File(crsHome, "cv").mkdir();
        Files.writeString(new File(crsHome, "cv/checks.txt").toPath(), checks);
        out = temp.newFolder();
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
                "executeCVU", out.getPath(), firstId, softwarePath, "node1", types, "orcl", upgrade, exfile, skip, crsHome.getPath())
                .inheritIO().start();
        // A nonzero exit fails the test before any file is read, so runs with failing checks must
        // still exit 0.
        assertEquals(0, process.waitFor());
    }

    private String read(String name) throws IOException {
        return Files.readString(new File(out, name).toPath());
    }

    @Test
    public void preInstallChecksWithUpgrade() throws Exception {
        // Exit codes 0, 1, 2, 3 and 5 are expected as PASS, FAIL, WARNING, CRITICAL and INFO; the
        // upgrade line passes only if flag 1 sets INSTALL_OPTION to UPGRADE, and the config line
        // only if orcl reaches DB_CONFIG.
        run("PREREQ_CRS_INST|Pass Check: x|passes|echo ok|c|a\n"
                + "PREREQ_CRS_INST|Fail Check|fails|echo out | cat; echo bad >&2; exit 1|Cause of fail|\n"
                + "PREREQ_CRS_INST|Warn Check|warns|exit 2||\n"
                + "PREREQ_CRS_INST|Fatal Check|fatal|exit 3||\n"
                + "PREREQ_CRS_INST|Info Check|unknown|exit 5||\n"
                + "PREREQ_CRS_INST|Upgrade Check|upgrade|test \"$INSTALL_OPTION\" = UPGRADE||\n"
                + "PREREQ_DB_CONFIG|Config Check|config|test \"$DB_CONFIG\" = orcl||\n",
                "7", "/", "racci,racdbc", "1", "none", "");
        // Ids count up from 7 in file order, so seven checks give GCHECKIDS7 to GCHECKIDS13; a
        // name is cut at its colon, as Pass Check: x shows.
        assertEquals("GCHECKIDS7|PASS|OS Check|Pass Check|node1|passes\n"
                + "GCHECKIDS8|FAIL|OS Check|Fail Check|node1|fails\n"
                + "GCHECKIDS9|WARNING|OS Check|Warn Check|node1|warns\n"
                + "GCHECKIDS10|CRITICAL|OS Check|Fatal Check|node1|fatal\n"
                + "GCHECKIDS11|INFO|OS Check|Info Check|node1|unknown\n"
                + "GCHECKIDS12|PASS|OS Check|Upgrade Check|node1|upgrade\n"
                + "GCHECKIDS13|PASS|OS Check|Config Check|node1|config\n", read("CVU.out"));
        // The command, its stdout and its stderr are joined with <BR>, and spaces in the check
        // name become underscores in the file name.
        assertEquals("echo out | cat; echo bad >&2; exit 1<BR>out<BR><BR>Error Message:<BR>bad", read("Fail_Check_outfil.out"));
        // An empty action column is expected as None.
        assertEquals("<BR>Cause:<BR>Cause of fail<BR><BR>Action:<BR>None<BR>", read("Fail_Check_rec.out"));
        // The next free id: 7 plus seven checks.
        assertEquals("14", read("g_tr_index.txt"));
    }

    @Test
    public void postInstallAndBestPracticeChecks() throws Exception {
        // pcir and bpdc are expected to pick the software, HA and database best-practice lines but
        // not the CRS Post line.
        run("COMPONENT_SOFTWARE|Software Files|files|true||\n"
                + "POSTREQ_SI_HA_CONFIG|HA Config|ha|true||\n"
                + "POSTREQ_CRS_INST|CRS Post|not asked for|true||\n"
                + "BESTPRACTICE_POSTREQ_DB_CONFIG|DB Practice|practice|exit 1||\n",
                "1", "/", "pcir,bpdc", "0", "none", "");
        assertEquals("GCHECKIDS1|PASS|OS Check|Software Files|node1|files\n"
                + "GCHECKIDS2|PASS|OS Check|HA Config|node1|ha\n"
                + "GCHECKIDS3|FAIL|OS Check|DB Practice|node1|practice\n", read("CVU.out"));

        // a best-practice type before pci
        run("BESTPRACTICE_POSTREQ_CRS_INST|CRS Practice|practice|true||\n"
                + "COMPONENT_SOFTWARE|Software Files|files|true||\n"
                + "POSTREQ_CRS_INST|CRS Post|post|true||\n",
                "1", "/", "bpci,pci", "0", "none", "");
        assertEquals("GCHECKIDS1|PASS|OS Check|CRS Practice|node1|practice\n"
                + "GCHECKIDS2|PASS|OS Check|Software Files|node1|files\n"
                + "GCHECKIDS3|PASS|OS Check|CRS Post|node1|post\n", read("CVU.out"));
    }

    @Test
    public void softwareHomeFallback() throws Exception {
        File home = temp.newFolder("home");
        // A link to a missing file cannot be read, so the software home check must fail.
        Files.createSymbolicLink(new File(home, "lost").toPath(), new File(home, "missing").toPath());
        run("COMPONENT_SOFTWARE|Software Home|home|true||\n"
                + "COMPONENT_SOFTWARE|Software Files|files|true||\n",
                "1", home.getPath(), "pci", "0", "none", "");
        assertEquals("GCHECKIDS1|FAIL|OS Check|Software Home|node1|home\n"
                + "GCHECKIDS2|PASS|OS Check|Software Files|node1|files\n", read("CVU.out"));
        assertEquals("Checked that every file under " + home + " can be read<BR><BR>Error Message:<BR>File " + home + "/lost cannot be read",
                read("Software_Home_outfil.out"));

        // a software home with no errors
        run("COMPONENT_SOFTWARE|Software Home|home|true||\n",
                "1", temp.newFolder().getPath(), "pci", "0", "none", "");
        // An empty folder has nothing unreadable, so the same check passes.
        assertEquals("GCHECKIDS1|PASS|OS Check|Software Home|node1|home\n", read("CVU.out"));
    }

    @Test
    public void skippedExcludedDuplicateAndUnknownChecks() throws Exception {
        File exfile = temp.newFile("exclude.txt");
        Files.writeString(exfile.toPath(), "Excluded Check\n");
        // unknown must be ignored, and racci has no lines here; the run still has to exit 0.
        run("PREREQ_DB_INST|Skipped Check|skipped|true||\n"
                + "PREREQ_DB_INST|Excluded Check|excluded|true||\n"
                + "PREREQ_DB_INST|Same Name: first|first|true||\n"
                + "PREREQ_DB_INST|Same Name: second|second|false||\n",
                "1", "/", "racdbi,unknown,racci", "0", exfile.getPath(), "Skipped_Check");
        // Only the first of the two Same Name checks is reported, so the false command of the
        // second never shows.
        assertEquals("GCHECKIDS1|PASS|OS Check|Same Name|node1|first\n", read("CVU.out"));
        assertEquals("Skipping Excluded Check check on node1 because its in exclude file " + exfile + " \n", read("exfil.log"));
        // A skipped check writes no output file.
        assertFalse(new File(out, "Skipped_Check_outfil.out").exists());
        // One id was used, so the next is 2.
        assertEquals("2", read("g_tr_index.txt"));
    }
}
