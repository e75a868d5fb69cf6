/*
 * Holds an index, a count and a list of Prize items as delivered; nothing here checks that nCount
 * matches the list's size, and the getter hands back the list itself rather than a copy.
 */
package com.sysarex.app.ui.entity;

import java.util.List;

public class PrizeEntity {
	private String index;
	private String nCount;
	private List<Prize> list;
	public String getIndex() {
		return index;
	}
	public void setIndex(String index) {
		this.index = index;
	}
	public String getnCount() {
		return nCount;
	}
	public void setnCount(String nCount) {
		this.nCount = nCount;
	}
	public List<Prize> getList() {
		return list;
	}
	public void setList(List<Prize> list) {
		this.list = list;
	}
	
	
}
