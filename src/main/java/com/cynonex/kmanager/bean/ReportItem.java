package com.cynonex.kmanager.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 报表
 */
@Entity
public class ReportItem {

    @Id
    private Long id;
    private String title;
    /**
     * 用户是否屏蔽该报表
     */
    private boolean ignore;

    @Generated(hash = -1247258525)
    public ReportItem(Long id, String title, boolean ignore) {
        this.id = id;
        this.title = title;
        this.ignore = ignore;
    }

    @Generated(hash = -2094634541)
    public ReportItem() {
    }

    public boolean isIgnore() {
        return ignore;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean getIgnore() {
        return this.ignore;
    }

    public void setIgnore(boolean ignore) {
        this.ignore = ignore;
    }
}
