/*
 * Collects the role fields for the report. Only uuid can be read back, and SPGameEvent uses it as
 * the AppsFlyer customer user id before sending the report.
 */
package com.sdk.appsflyer;

/**
 * The role reported to the AppsFlyer server; its declared fields are the request's keys.
 */
public class RoleInfo {
    private String role_id;
    private String role_level;
    private String role_name;
    private String server_id;
    private String server_name;
    private String username;
    private String uuid;

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Read by SPGameEvent.setRoleInfo. It is null if setUuid was never called.
     */
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        // Unset fields print as "null", e.g. RoleInfo{role_id=null, ...} before any setter runs.
        return "RoleInfo{role_id=" + role_id + ", role_level=" + role_level + ", role_name=" + role_name
                + ", server_id=" + server_id + ", server_name=" + server_name + ", username=" + username
                + ", uuid=" + uuid + "}";
    }
}
