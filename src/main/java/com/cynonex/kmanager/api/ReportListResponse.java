package com.cynonex.kmanager.api;

import com.cynonex.kmanager.bean.ReportItem;
import com.lanverix.commonlib.http.EvBaseResponse;

import java.util.List;

public class ReportListResponse extends EvBaseResponse {

    private List<ReportItem> data;

    public List<ReportItem> getData() {
        return data;
    }
}
