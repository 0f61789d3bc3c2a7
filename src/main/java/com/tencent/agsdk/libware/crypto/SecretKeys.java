/*
 * Holds the constant key string used with DesUtil for config values.
 */
package com.tencent.agsdk.libware.crypto;

public class SecretKeys {

    /** DES key of the encrypted "_KEY" values in the config files (nothing shipped is encrypted). */
    public static final String CONFIG_KEY = "agsdkcfg";
}
