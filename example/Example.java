/*
 * Runs one round trip through the serializer. It builds a test-connection result with two critical
 * checks and one optional check, and a collection of two resources joined by one parent-child
 * relationship. Each is written with its own log lines to a separate JSON file in a new temporary
 * folder. Both files are then read back with the matching deserializer and printed.
 */
import com.garterel.exuno.result.ExUnoCollectionResult;
import com.garterel.exuno.result.ExUnoTestConnectionResult;
import com.garterel.exuno.result.ExUnoTestResult;
import com.garterel.exuno.result.IRelationship;
import com.garterel.exuno.result.IResource;
import com.garterel.exuno.result.ITestResult;
import com.garterel.exuno.result.serialization.deserializer.Deserializer;
import com.garterel.exuno.result.serialization.serializer.Serializer;
import com.garterel.exuno.result.serialization.types.FullOutput;
import com.garterel.exuno.result.serialization.types.LogLine;
import com.garterel.exuno.result.serialization.types.RelationshipSerializationObject;
import com.garterel.exuno.result.serialization.types.ResourceSerializationObject;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/**
 * Writes a test-connection result and a collection to files in a temporary folder, reads both back
 * and prints what came back.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        // Each run gets a new folder, so earlier output can't clash with this one; this method
        // doesn't delete the folder afterwards.
        File folder = Files.createTempDirectory("exuno-example").toFile();

        ExUnoTestConnectionResult testConnection = new ExUnoTestConnectionResult();
        // The second critical check fails, so the printout shows both passed=true and
        // passed=false.
        testConnection.addCriticalResults(List.of(
                new ExUnoTestResult("reachable", "Host reachable", true, "answered in 12 ms"),
                new ExUnoTestResult("login", "Login", false, "wrong password")));
        testConnection.addOptionalResults(List.of(new ExUnoTestResult("version", "Version check", true, "7.2")));
        File testFile = new File(folder, "test-connection.json");
        Serializer.serializeTestConnectionResult(testConnection,
                List.of(new LogLine("INFO", "connecting to host-1"), new LogLine("ERROR", "login refused")), testFile);

        ExUnoCollectionResult collection = new ExUnoCollectionResult();
        collection.addResource(new ResourceSerializationObject("host-1", "host", Map.of("os", "linux")));
        collection.addResource(new ResourceSerializationObject("disk-1", "disk", Map.of("size", "500G")));
        // Arguments run type, first id, first role, second id, second role, then the two resource
        // types, so host-1 is the parent and disk-1 the child.
        collection.addRelationship(new RelationshipSerializationObject(IRelationship.Type.PARENT_CHILD,
                "host-1", IRelationship.Role.PARENT, "disk-1", IRelationship.Role.CHILD, "host", "disk"));
        File collectionFile = new File(folder, "collection.json");
        Serializer.serializeResourceCollection(collection,
                List.of(new LogLine("INFO", "collecting host-1"), new LogLine("INFO", "2 resources found")), collectionFile);

        // Reading a test-connection file fills testConnectionResult and logLines; collectionResult
        // stays null, as the tests check.
        FullOutput testOutput = Deserializer.deserializeTestConnectionResult(testFile);
        System.out.println("Test connection, read from " + testFile);
        printResults("critical", testOutput.testConnectionResult.getCriticalTestResults());
        printResults("optional", testOutput.testConnectionResult.getOptionalTestResults());
        printLogs(testOutput.logLines);

        // Reading a collection file fills collectionResult and logLines; testConnectionResult
        // stays null.
        FullOutput collectionOutput = Deserializer.deserializeCollectionResult(collectionFile);
        System.out.println("Collection, read from " + collectionFile);
        for (IResource resource : collectionOutput.collectionResult.getResources()) {
            System.out.println("  resource " + resource.getId() + " (" + resource.getType() + ") " + resource.getProperties());
        }
        for (IRelationship relationship : collectionOutput.collectionResult.getRelationships()) {
            System.out.println("  relationship " + relationship.getType() + ": " + relationship.getResourceOneId() + " " + relationship.getResourceOneRole()
                    + ", " + relationship.getResourceTwoId() + " " + relationship.getResourceTwoRole());
        }
        printLogs(collectionOutput.logLines);
    }

    /**
     * Prints one line per result with its section name, e.g. "  critical Login: passed=false
     * (wrong password)".
     */
    private static void printResults(String section, List<ITestResult> results) {
        for (ITestResult result : results) {
            System.out.println("  " + section + " " + result.getTypeLabel() + ": passed=" + result.passed() + " (" + result.getMessage() + ")");
        }
    }

    /**
     * Prints the log lines in the order the list holds them, which for a file read back is the
     * written order.
     */
    private static void printLogs(List<LogLine> logLines) {
        for (LogLine line : logLines) {
            System.out.println("  log " + line.level + ": " + line.message);
        }
    }
}
