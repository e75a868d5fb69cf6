/*
 * Carries the projects list of InvestmentRecords, which stays null until set.
 */
package com.sysarex.app.ui.entity;

import java.util.List;

public class InvestmentRecordsListEntity extends BaseEntity {
    private List<InvestmentRecords> projects;

    public List<InvestmentRecords> getProjects() {
        return projects;
    }

    public void setProjects(List<InvestmentRecords> projects) {
        this.projects = projects;
    }

}
