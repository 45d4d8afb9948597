/*
 * Carries one file between processing steps, together with a type string and a description. It
 * offers only getters.
 */
package quavilix.plugin;

import java.io.File;

public class ProcessorData {
    File file;
    String type;
    String description;

    /**
     * The shorter constructors chain down, so new ProcessorData(f) has type "dat" and description
     * "Undefined".
     */
    public ProcessorData(File f) {
        this(f, "dat");
    }

    public ProcessorData(File f, String type) {
        this(f, type, "Undefined");
    }

    public ProcessorData(File f, String type, String description) {
        this.file = f;
        this.type = type;
        this.description = description;
    }

    /**
     * Returns the file
     *
     * @return the file
     */
    public File getFile() {
        return file;
    }

    /**
     * Returns the type
     *
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * Returns the description
     *
     * @return the description
     */
    public String getDescription() {
        return description;
    }
}
