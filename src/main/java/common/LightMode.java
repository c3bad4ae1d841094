/*
 * The screen light's four modes; LightManager colours only Warn and Police specially.
 */
package common;

public enum LightMode {
    Warn, Light, Police, Led
}
