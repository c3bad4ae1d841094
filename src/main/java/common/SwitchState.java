/*
 * Two states, On and Off, for a switch's position.
 */
package common;

public enum SwitchState {
    On, Off
}
