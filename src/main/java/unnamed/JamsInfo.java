package unnamed;

/**
 * The traffic informer's reading as the jams button shows it: the level number and the state
 * that picks the light.
 */
public class JamsInfo {
    /** Traffic level, the number on the button. */
    public final int level;
    /** Index of the light to show. */
    public final int state;

    public JamsInfo(int business, int score) {
        // The arguments run (state, level): business becomes state and score becomes level.
        this.state = business;
        this.level = score;
    }
}
