package com.sysarex.app.ui.entity;

import java.util.List;

/**
 * One page of projects. projects is null when the key is missing.
 */
public class ProjectListEntity extends BaseEntity {
	private List<ProjectEntity> projects;
	private String rewardrate;

	public List<ProjectEntity> getProjects() {
		return projects;
	}

	public String getRewardrate() {
		return rewardrate;
	}
}
