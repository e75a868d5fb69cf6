/*
 * Wraps a list of InvestmentEntity rows read from the JSON key projects. The static parse method
 * builds an instance from the result part of a ResponseInfo, not from the whole object.
 */
package com.sysarex.app.ui.entity;

import com.sysarex.app.net.http.ResponseInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

public class InvestmentListEntity extends BaseEntity {
    private List<InvestmentEntity> projects;

    public List<InvestmentEntity> getProjects() {
        return projects;
    }

    public void setProjects(List<InvestmentEntity> projects) {
        this.projects = projects;
    }

    /**
     * Converts responseInfo.result to a string and hands it to Gson. Malformed JSON is logged and
     * returned as null, so callers must check for null before reading getProjects().
     */
    public static InvestmentListEntity parse(ResponseInfo responseInfo) {
        try {

            // 使用gson解析代码
            Gson gson = new Gson();
            InvestmentListEntity resultData = gson.fromJson(
                    responseInfo.result.toString(), InvestmentListEntity.class);
            return resultData;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }
}
