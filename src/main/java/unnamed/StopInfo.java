/*
 * Stop id and name, stored as raw element text by the parser.
 */
package unnamed;

public class StopInfo {

    public String id;

    public String name;

}
