/*
 * Pairs a column name with its ID. The ID is read back through getpId, while the name is exposed
 * only through toString.
 */
package com.garvavia.any.shaoyang.data.bean;

import java.io.Serializable;

/**
 * 爆料栏目：名称与ID，名称即下拉框中显示的文字
 */
public class ProgramInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String pName;
	private String pId;

	public void setpName(String pName) {
		this.pName = pName;
	}

	public String getpId() {
		return pId;
	}

	public void setpId(String pId) {
		this.pId = pId;
	}

	@Override
	public String toString() {
		return pName;
	}
}
