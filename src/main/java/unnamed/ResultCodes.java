/*
 * Declares one int result code, 555.
 */
package unnamed;

public interface ResultCodes {
    int RESULT_CODE = 555;
}
