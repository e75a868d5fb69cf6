/*
 * Adds a single ProjectEntity field, read and replaced through one getter and setter, to what
 * BaseEntity provides.
 */
package com.sysarex.app.ui.entity;

public class NewProjectEntity extends BaseEntity{
	private ProjectEntity project;

	public ProjectEntity getProject() {
		return project;
	}

	public void setProject(ProjectEntity project) {
		this.project = project;
	}
	
	
}
