/*
 * Immutable id and name of one club, built by ClubsParser for each club element.
 */
package unnamed;

public class ClubInfo {
    public final int id;
    public final String name;

    public ClubInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
