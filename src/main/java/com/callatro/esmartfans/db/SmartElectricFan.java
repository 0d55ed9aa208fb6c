/*
 * Plain entity that greenDAO fills and reads through SmartElectricFanDao. readEntity uses the
 * all-arguments constructor, while the in-place read and updateKeyAfterInsert use the setters.
 */
package com.callatro.esmartfans.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A paired fan as stored in the SMART_ELECTRIC_FAN table. Type 1 is the Bluetooth fan.
 */
@Entity
public class SmartElectricFan {
    /**
     * A null id lets SQLite assign the next row id on insert, and the DAO then writes that id back
     * here.
     */
    @Id(autoincrement = true)
    private Long id;
    private String name;
    private int type;

    public SmartElectricFan(Long id, String name, int type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public SmartElectricFan() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
