/*
 * JUnit tests that write results with Serializer and read them back with Deserializer, and that
 * read hand-written JSON to pin down the file layout. A test-connection file is a JSON array of
 * three arrays: critical results, optional results and log lines. A collection file uses the same
 * shape with resources, relationships and log lines. Helpers check that no handle to a file stays
 * open, compare log lines pair by pair and compare relationships field by field.
 */
package com.garterel.exuno.result.serialization;

import com.garterel.exuno.result.ExUnoCollectionResult;
import com.garterel.exuno.result.ExUnoTestConnectionResult;
import com.garterel.exuno.result.ExUnoTestResult;
import com.garterel.exuno.result.ICollectionResult;
import com.garterel.exuno.result.IRelationship;
import com.garterel.exuno.result.IResource;
import com.garterel.exuno.result.ITestConnectionResult;
import com.garterel.exuno.result.ITestResult;
import com.garterel.exuno.result.serialization.deserializer.Deserializer;
import com.garterel.exuno.result.serialization.serializer.Serializer;
import com.garterel.exuno.result.serialization.types.FullOutput;
import com.garterel.exuno.result.serialization.types.LogLine;
import com.garterel.exuno.result.serialization.types.RelationshipSerializationObject;
import com.garterel.exuno.result.serialization.types.ResourceSerializationObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.garterel.exuno.result.IRelationship.Role.CHILD;
import static com.garterel.exuno.result.IRelationship.Role.COMPANION;
import static com.garterel.exuno.result.IRelationship.Role.PARENT;
import static com.garterel.exuno.result.IRelationship.Type.COMPANIONS;
import static com.garterel.exuno.result.IRelationship.Type.PARENT_CHILD;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SerializationTest {

    /**
     * JUnit creates this folder before each test and removes it afterwards, so files from one test
     * never reach another.
     */
    @TempDir
    File dir;

    @Test
    void testConnectionResultIsWrittenAndReadBack() throws IOException {
        ITestResult critical = new ExUnoTestResult("auth", "Authentication", true, "ok");
        ITestResult failed = new ExUnoTestResult("port", "Port", false, "refused");
        ITestResult optional = new ExUnoTestResult("dns", "DNS", true, "resolved");
        ExUnoTestConnectionResult result = new ExUnoTestConnectionResult();
        // Critical results are compared as a set after reading, so their order is not checked; the
        // optional list has one item, so its list comparison doesn't depend on order either.
        result.addCriticalResults(List.of(critical, failed));
        result.addOptionalResults(List.of(optional));
        File file = new File(dir, "test.json");

        Serializer.serializeTestConnectionResult(result, List.of(new LogLine("INFO", "first"), new LogLine("ERROR", "second")), file);
        FullOutput output = Deserializer.deserializeTestConnectionResult(file);

        // Runs right after the read, so Deserializer must have closed the file by the time it
        // returns.
        assertClosed(file);
        // Reading a test-connection file fills only the test-connection part.
        assertNull(output.collectionResult);
        assertEquals(Set.of(critical, failed), new HashSet<>(output.testConnectionResult.getCriticalTestResults()));
        assertEquals(List.of(optional), output.testConnectionResult.getOptionalTestResults());
        assertLogs(output.logLines, "INFO", "first", "ERROR", "second");
    }

    @Test
    void collectionResultIsWrittenAndReadBack() throws IOException {
        ExUnoCollectionResult result = new ExUnoCollectionResult();
        result.addResource(new ResourceSerializationObject("h1", "host", Map.of("os", "linux", "cpus", "4")));
        // An empty property map must come back as an empty map.
        result.addResource(new ResourceSerializationObject("d1", "disk", Map.of()));
        result.addRelationship(new RelationshipSerializationObject(PARENT_CHILD, "h1", PARENT, "d1", CHILD, "host", "disk"));
        result.addRelationship(new RelationshipSerializationObject(COMPANIONS, "d1", COMPANION, "h1", COMPANION, "disk", "host"));
        File file = new File(dir, "collection.json");

        Serializer.serializeResourceCollection(result, List.of(new LogLine("INFO", "collected")), file);
        FullOutput output = Deserializer.deserializeCollectionResult(file);

        assertClosed(file);
        assertNull(output.testConnectionResult);
        List<IResource> resources = output.collectionResult.getResources();
        // Resources and relationships are checked by index, so their order must survive the round
        // trip.
        assertEquals(2, resources.size());
        assertEquals("h1", resources.get(0).getId());
        assertEquals("host", resources.get(0).getType());
        assertEquals(Map.of("os", "linux", "cpus", "4"), resources.get(0).getProperties());
        assertEquals(Map.of(), resources.get(1).getProperties());
        List<IRelationship> relationships = output.collectionResult.getRelationships();
        assertRelationship(relationships.get(0), PARENT_CHILD, "h1", PARENT, "d1", CHILD, "host", "disk");
        assertRelationship(relationships.get(1), COMPANIONS, "d1", COMPANION, "h1", COMPANION, "disk", "host");
        assertLogs(output.logLines, "INFO", "collected");
    }

    /**
     * Critical, optional, logs. A result without "passed" is failed, and equal results collapse.
     */
    @Test
    void handWrittenTestConnectionFileIsReadInSectionOrder() throws IOException {
        // Only the fields given are present: label and message are missing, so the expected
        // results carry null for both, and the port entries with no passed field read as failed.
        File file = write("[[{\"type\":\"auth\",\"passed\":true},{\"type\":\"port\"},{\"type\":\"port\"}],"
                + "[{\"type\":\"dns\",\"passed\":true}],[{\"level\":\"WARN\",\"message\":\"slow\"}]]");

        FullOutput output = Deserializer.deserializeTestConnectionResult(file);

        assertEquals(Set.of(new ExUnoTestResult("auth", null, true, null), new ExUnoTestResult("port", null, false, null)),
                new HashSet<>(output.testConnectionResult.getCriticalTestResults()));
        // Three critical entries were written and two results come back, so the two equal port
        // entries were merged into one, not just hidden by the set.
        assertEquals(2, output.testConnectionResult.getCriticalTestResults().size());
        assertEquals(List.of(new ExUnoTestResult("dns", null, true, null)), output.testConnectionResult.getOptionalTestResults());
        assertLogs(output.logLines, "WARN", "slow");
    }

    /**
     * Resources, relationships, logs. Role and type texts match ignoring case, and other texts
     * give COMPANION and PARENT_CHILD.
     */
    @Test
    void handWrittenCollectionFileIsReadInSectionOrder() throws IOException {
        // The %s slots are filled in order: first role, second role, relationship type.
        String relationship = "{\"resourceOneId\":\"a\",\"resourceOneRole\":\"%s\",\"resourceTwoId\":\"b\","
                + "\"resourceTwoRole\":\"%s\",\"resourceOneType\":\"x\",\"resourceTwoType\":\"y\",\"type\":\"%s\"}";
        // The first relationship uses Parent, cHiLd and type Other, expected as PARENT, CHILD and
        // PARENT_CHILD. The second uses sibling, COMPANION and Companions, expected as COMPANION,
        // COMPANION and COMPANIONS.
        File file = write("[[{\"id\":\"a\",\"type\":\"x\",\"properties\":{\"k\":\"v\"}}],["
                + String.format(relationship, "Parent", "cHiLd", "Other") + ","
                + String.format(relationship, "sibling", "COMPANION", "Companions")
                + "],[{\"level\":\"INFO\",\"message\":\"done\"}]]");

        FullOutput output = Deserializer.deserializeCollectionResult(file);

        IResource resource = output.collectionResult.getResources().get(0);
        assertEquals("a", resource.getId());
        assertEquals(Map.of("k", "v"), resource.getProperties());
        List<IRelationship> relationships = output.collectionResult.getRelationships();
        assertRelationship(relationships.get(0), PARENT_CHILD, "a", PARENT, "b", CHILD, "x", "y");
        assertRelationship(relationships.get(1), COMPANIONS, "a", COMPANION, "b", COMPANION, "x", "y");
        assertLogs(output.logLines, "INFO", "done");
    }

    @Test
    void nullListsAreWrittenAsEmptySections() throws IOException {
        File testFile = new File(dir, "test.json");
        File collectionFile = new File(dir, "collection.json");

        // Anonymous results whose getters return null, together with a null log list, cover
        // callers that supply nothing.
        Serializer.serializeTestConnectionResult(new ITestConnectionResult() {
            public List<ITestResult> getCriticalTestResults() { return null; }
            public List<ITestResult> getOptionalTestResults() { return null; }
        }, null, testFile);
        Serializer.serializeResourceCollection(new ICollectionResult() {
            public List<IResource> getResources() { return null; }
            public List<IRelationship> getRelationships() { return null; }
        }, null, collectionFile);
        FullOutput test = Deserializer.deserializeTestConnectionResult(testFile);
        FullOutput collection = Deserializer.deserializeCollectionResult(collectionFile);

        // Each null list was written as an empty section, so every list read back is empty rather
        // than null.
        assertTrue(test.testConnectionResult.getCriticalTestResults().isEmpty());
        assertTrue(test.testConnectionResult.getOptionalTestResults().isEmpty());
        assertTrue(test.logLines.isEmpty());
        assertTrue(collection.collectionResult.getResources().isEmpty());
        assertTrue(collection.collectionResult.getRelationships().isEmpty());
        assertTrue(collection.logLines.isEmpty());
    }

    /**
     * Bad JSON is thrown and still closes the file; a write that fails, or a file that can't be
     * opened, is thrown to the caller.
     */
    @Test
    void failuresReachTheCallerAndLeaveNoFileOpen() throws IOException {
        // The array stops after the first critical result, so neither reader can finish the file.
        File truncated = write("[[{\"type\":\"a\"}");
        assertThrows(IOException.class, () -> Deserializer.deserializeTestConnectionResult(truncated));
        assertThrows(IOException.class, () -> Deserializer.deserializeCollectionResult(truncated));
        // Checked after both failures: a read that throws must still close the file.
        assertClosed(truncated);

        ExUnoCollectionResult missingRole = new ExUnoCollectionResult();
        // A null first role makes the collection write throw IOException.
        missingRole.addRelationship(new RelationshipSerializationObject(PARENT_CHILD, "a", null, "b", CHILD, "x", "y"));
        assertThrows(IOException.class, () -> Serializer.serializeResourceCollection(missingRole, null, new File(dir, "collection.json")));
        // The folder named missing doesn't exist under dir, so the file can't be created and the
        // write throws IOException.
        assertThrows(IOException.class, () -> Serializer.serializeTestConnectionResult(new ExUnoTestConnectionResult(), null, new File(dir, "missing/test.json")));
    }

    /**
     * Every call writes to the same file name, replacing the previous hand-written file.
     */
    private File write(String json) throws IOException {
        File file = new File(dir, "hand-written.json");
        Files.writeString(file.toPath(), json);
        return file;
    }

    /**
     * Lists this process's open descriptors under /proc/self/fd, so it needs a system with /proc.
     * Each entry links to an open file and getCanonicalFile follows that link, so a match means
     * the file is still open.
     */
    private static void assertClosed(File file) throws IOException {
        for (File descriptor : new File("/proc/self/fd").listFiles()) {
            assertNotEquals(file.getCanonicalFile(), descriptor.getCanonicalFile());
        }
    }

    private static void assertLogs(List<LogLine> lines, String... levelsAndMessages) {
        assertEquals(levelsAndMessages.length / 2, lines.size());
        for (int i = 0; i < lines.size(); i++) {
            assertEquals(levelsAndMessages[2 * i], lines.get(i).level);
            assertEquals(levelsAndMessages[2 * i + 1], lines.get(i).message);
        }
    }

    /**
     * Checks each getter one by one, so the test doesn't depend on how the returned relationship
     * implements equals.
     */
    private static void assertRelationship(IRelationship relationship, IRelationship.Type type, String oneId, IRelationship.Role oneRole,
                                           String twoId, IRelationship.Role twoRole, String oneType, String twoType) {
        assertEquals(type, relationship.getType());
        assertEquals(oneId, relationship.getResourceOneId());
        assertEquals(oneRole, relationship.getResourceOneRole());
        assertEquals(twoId, relationship.getResourceTwoId());
        assertEquals(twoRole, relationship.getResourceTwoRole());
        assertEquals(oneType, relationship.getResourceOneType());
        assertEquals(twoType, relationship.getResourceTwoType());
    }
}
