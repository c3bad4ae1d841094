/*
 * The flashlight's two modes, steady or SOS; getName returns the constant's name.
 */
package common;

public enum FlashMode {
    Always, Sos;

    public String getName() {
        return name();
    }
}
