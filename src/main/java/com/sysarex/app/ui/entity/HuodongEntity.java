/*
 * Holds the list parsed from a response under the JSON key manageMKShowList, which Gson fills by
 * field name even though the accessors are named getHuodong and setHuodong. The static parse
 * method builds an instance from a response, and returns null when the JSON is malformed.
 */
package com.sysarex.app.ui.entity;

import com.sysarex.app.net.http.ResponseInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

public class HuodongEntity extends BaseEntity {
@Override
public String toString() {
	return "HuodongEntity [manageMKShowList=" + manageMKShowList + "]";
}

private List<ManageMKShowList> manageMKShowList;

public List<ManageMKShowList> getHuodong() {
	return manageMKShowList;
}

public void setHuodong(List<ManageMKShowList> huodong) {
	this.manageMKShowList = huodong;
}

/**
 * Parses the string form of the whole ResponseInfo object. JsonSyntaxException is caught, logged
 * and turned into a null result, so callers must check for null.
 */
public static HuodongEntity parse(ResponseInfo responseInfo){
	try {
		
		// 使用gson解析代码
		Gson gson = new Gson();
		HuodongEntity resultData = gson.fromJson(
				responseInfo.toString(), HuodongEntity.class);
		return resultData;
	} catch (JsonSyntaxException e) {
		e.printStackTrace();
		return null;
	}
	}
}
