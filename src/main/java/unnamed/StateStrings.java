/*
 * Turns a boolean into the text "on" or "off".
 */
package unnamed;

public class StateStrings {
    public static String toOnOff(boolean state) {
        return state ? "on" : "off";
    }

}
