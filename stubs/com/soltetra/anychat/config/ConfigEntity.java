/* AnyChat demo helper (not served): where the video call server is. */
package com.soltetra.anychat.config;

public class ConfigEntity {
    public String ip = "127.0.0.1";
    public int port = 8906;
}
