/*
 * Methods a bean exposes for database use: id, type code, version, timestamp, string form.
 */
package com.mimeren.readypregnant.entity;

public interface IDatabaseBean {
    int getDatabaseId();
    void setDatabaseId(int id);
    int getDatabaseType();
    String getDatabaseVersion();
    String getTimestamp();
    String beanToString();
}
