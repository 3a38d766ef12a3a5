/*
 * Holds the state of one task as plain fields: names, path, title, data location, size values kept
 * as strings, a done flag, several int counters and a ProgressBar reference, with no logic in the
 * getters and setters.
 */
package com.garvavia.any.shaoyang.data.bean;

import android.widget.ProgressBar;

import java.io.Serializable;

public class TaskInfo implements Serializable 
{
	private String task_name;
    private String task_path;
    /**
     * Lengths and sizes are kept as text; nothing here parses or compares them.
     */
    private String task_length;
    private String task_upsize;
    private String task_title;
    private String dataNum;
    private String dataXmlPath;
    private boolean task_isok;
    /**
     * task_statu and taskStatus are separate fields; setting one leaves the other unchanged.
     */
    private int task_statu;
    /**
     * Holds the ProgressBar object passed in, not a copy, so calls on the returned bar act on that
     * same view.
     */
    private ProgressBar progressBar;
    /**
     * startClick, taskStatus and taskstop start at 0; task_statu and task_isok start at Java's
     * defaults, 0 and false.
     */
    private  int startClick=0;
    private int taskStatus=0;
    private int taskstop=0;
    public int getTaskstop() {
		return taskstop;
	}
	public void setTaskstop(int taskstop) {
		this.taskstop = taskstop;
	}
	public int getTaskStatus() {
		return taskStatus;
	}
	public void setTaskStatus(int taskStatus) {
		this.taskStatus = taskStatus;
	}
	public int getStartClick() {
		return startClick;
	}
	public void setStartClick(int startClick) {
		this.startClick = startClick;
	}
	public String getTask_title() {
		return task_title;
	}
	public void setTask_title(String task_title) {
		this.task_title = task_title;
	}
	public String getDataXmlPath() {
		return dataXmlPath;
	}
	public void setDataXmlPath(String dataXmlPath) {
		this.dataXmlPath = dataXmlPath;
	}
	public String getDataNum() {
		return dataNum;
	}
	public void setDataNum(String dataNum) {
		this.dataNum = dataNum;
	}
	public ProgressBar getProgressBar() {
		return progressBar;
	}
	public void setProgressBar(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}
	public String getTask_name() {
		return task_name;
	}
	public void setTask_name(String task_name) {
		this.task_name = task_name;
	}
	public String getTask_path() {
		return task_path;
	}
	public void setTask_path(String task_path) {
		this.task_path = task_path;
	}
	public String getTask_length() {
		return task_length;
	}
	public void setTask_length(String task_length) {
		this.task_length = task_length;
	}
	public String getTask_upsize() {
		return task_upsize;
	}
	public void setTask_upsize(String task_upsize) {
		this.task_upsize = task_upsize;
	}

	public boolean isTask_isok() {
		return task_isok;
	}
	public void setTask_isok(boolean task_isok) {
		this.task_isok = task_isok;
	}
	public int getTask_statu() {
		return task_statu;
	}
	public void setTask_statu(int task_statu) {
		this.task_statu = task_statu;
	}
	
}
