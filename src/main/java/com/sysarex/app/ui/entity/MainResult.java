/*
 * Holds a combined result: a list of MainImages, one FloatingPic, one ProjectEntity and two lists
 * of MainBtnLink. It has no parse method, so each part is null until set.
 */
package com.sysarex.app.ui.entity;

import java.util.List;

public class MainResult extends BaseEntity {
	private List<MainImages> banner;
	private FloatingPic mkShow;
	private ProjectEntity projectNew;
	/**
	 * link and more share the element type MainBtnLink but are separate lists, each set and read
	 * on its own.
	 */
	private List<MainBtnLink> link;
	private List<MainBtnLink> more;

	public List<MainBtnLink> getLink() {
		return link;
	}

	public void setLink(List<MainBtnLink> link) {
		this.link = link;
	}

	public List<MainBtnLink> getMore() {
		return more;
	}

	public void setMore(List<MainBtnLink> more) {
		this.more = more;
	}

	public FloatingPic getMkShow() {
		return mkShow;
	}

	public void setMkShow(FloatingPic mkShow) {
		this.mkShow = mkShow;
	}

	public ProjectEntity getProjectNew() {
		return projectNew;
	}

	public void setProjectNew(ProjectEntity projectNew) {
		this.projectNew = projectNew;
	}

	public List<MainImages> getBanner() {
		return banner;
	}

	public void setBanner(List<MainImages> banner) {
		this.banner = banner;
	}

}
