package com.cynonex.kmanager.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 门店(公司)
 */
@Entity
public class Store {

    @Id
    private Long id;
    private String sec_id;
    private String name;
    /**
     * 门店是否对接成功
     */
    private boolean storePlugSuccess;
    /**
     * 是否开通AI
     */
    private boolean AIEnable;

    @Generated(hash = 933688609)
    public Store(Long id, String sec_id, String name, boolean storePlugSuccess,
            boolean AIEnable) {
        this.id = id;
        this.sec_id = sec_id;
        this.name = name;
        this.storePlugSuccess = storePlugSuccess;
        this.AIEnable = AIEnable;
    }

    @Generated(hash = 2111867931)
    public Store() {
    }

    public boolean isStorePlugSuccess() {
        return storePlugSuccess;
    }

    public boolean isAIEnable() {
        return AIEnable;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSec_id() {
        return this.sec_id;
    }

    public void setSec_id(String sec_id) {
        this.sec_id = sec_id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getStorePlugSuccess() {
        return this.storePlugSuccess;
    }

    public void setStorePlugSuccess(boolean storePlugSuccess) {
        this.storePlugSuccess = storePlugSuccess;
    }

    public boolean getAIEnable() {
        return this.AIEnable;
    }

    public void setAIEnable(boolean AIEnable) {
        this.AIEnable = AIEnable;
    }
}
