/*
 * Night display mode with a stable integer code; getValue and fromValue convert between the two in
 * both directions.
 */
package unnamed;

public enum NightMode {
    NIGHT_ON(0),
    NIGHT_OFF(1),
    NIGHT_AUTO(2);
	
    private int value;
    
    NightMode(int value) {
        this.value = value;
    }
    
    public int getValue() {
        return value;
    }
    
    /** Получить режим ночной подсветки по значению
     */
    public static NightMode fromValue(int value) {
        // Any code other than 0 or 2, for example 7 or -1, maps to NIGHT_OFF.
        final NightMode mode;
        switch (value) {
        case 0:
            mode = NIGHT_ON;
            break;
        case 2:
            mode = NIGHT_AUTO;
            break;
        case 1:
        default:
            mode = NIGHT_OFF;
            break;
        }
        return mode;
    }
    
}
