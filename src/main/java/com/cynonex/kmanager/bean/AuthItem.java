package com.cynonex.kmanager.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 桥接授权缓存
 */
@Entity
public class AuthItem {

    @Id(autoincrement = true)
    private Long id;
    private String appId;
    private String appToken;
    private String companyId;
    /**
     * 授权有效时长(秒)
     */
    private int expire;
    /**
     * 失效时间戳(毫秒)
     */
    private long timeStamp;

    @Generated(hash = -1369881013)
    public AuthItem(Long id, String appId, String appToken, String companyId, int expire,
            long timeStamp) {
        this.id = id;
        this.appId = appId;
        this.appToken = appToken;
        this.companyId = companyId;
        this.expire = expire;
        this.timeStamp = timeStamp;
    }

    @Generated(hash = 942300295)
    public AuthItem() {
    }

    @Override
    public String toString() {
        return "AuthItem {" +
                "id=" + id +
                ", appId='" + appId + '\'' +
                ", companyId='" + companyId + '\'' +
                ", expire=" + expire +
                ", timeStamp=" + timeStamp +
                '}';
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAppId() {
        return this.appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppToken() {
        return this.appToken;
    }

    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }

    public String getCompanyId() {
        return this.companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public int getExpire() {
        return this.expire;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }

    public long getTimeStamp() {
        return this.timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
