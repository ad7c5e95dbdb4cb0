/*
 * Holds a stop's id and name as raw text from the parser.
 */
package unnamed;

public class StopMetaData {

    public String id;
    public String name;
}
