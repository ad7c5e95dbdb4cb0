package unnamed;

/**
 * One mood of the community widget: its id, the string resource of its name and the drawable
 * resource of its icon.
 */
public class MoodInfo {
    public final int id;
    public final int nameResId;
    public final int iconResId;

    /**
     * The fields are final, so a mood never changes once it is made.
     */
    public MoodInfo(int id, int nameResId, int iconResId) {
        this.id = id;
        this.nameResId = nameResId;
        this.iconResId = iconResId;
    }
}
