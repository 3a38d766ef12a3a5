/*
 * Declares an init callback taking a TaskInfo and a refresh callback taking any number of
 * arguments.
 */
package com.garvavia.any.shaoyang.data;

import com.garvavia.any.shaoyang.data.bean.TaskInfo;

public interface IWeiboActivity {
	public void refresh(Object... params);
	
	public void init(TaskInfo taskInfo);
	
}
