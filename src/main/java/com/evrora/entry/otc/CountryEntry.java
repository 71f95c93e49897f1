package com.evrora.entry.otc;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 国家实体类
 **/
@Entity
public class CountryEntry {
    @Id(autoincrement = true)
    private Long LoadTime;
    private int Id;
    private String isocode;
    private String country_en;

    @Generated(hash = 1325969746)
    public CountryEntry(Long LoadTime, int Id, String isocode,
            String country_en) {
        this.LoadTime = LoadTime;
        this.Id = Id;
        this.isocode = isocode;
        this.country_en = country_en;
    }

    @Generated(hash = 1953529839)
    public CountryEntry() {
    }

    public Long getLoadTime() {
        return this.LoadTime;
    }

    public void setLoadTime(Long LoadTime) {
        this.LoadTime = LoadTime;
    }

    public int getId() {
        return this.Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getIsocode() {
        return this.isocode;
    }

    public void setIsocode(String isocode) {
        this.isocode = isocode;
    }

    public String getCountry_en() {
        return this.country_en;
    }

    public void setCountry_en(String country_en) {
        this.country_en = country_en;
    }
}
