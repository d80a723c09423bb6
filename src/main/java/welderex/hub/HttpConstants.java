/*
 * Holds one shared string constant for a successful result.
 */
package welderex.hub;

public class HttpConstants {
    public static final String RESULT_SUCCESS = "OK";
}
