/*
 * Holds the strings a server reply reports: a success flag, a file id, breakpoints and a message.
 * Plain getters and setters store each value unchanged.
 */
package com.garvavia.any.shaoyang.data.util;

/**
 * 用于解析服务器返回信息
 */
public class ServerMsgInfo {
	private String Success;
	private String FileID;
	private String Breakpoints;
	private String message;

	public String getSuccess() {
		return Success;
	}

	public void setSuccess(String success) {
		Success = success;
	}

	public String getFileID() {
		return FileID;
	}

	public void setFileID(String fileID) {
		FileID = fileID;
	}

	public String getBreakpoints() {
		return Breakpoints;
	}

	public void setBreakpoints(String breakpoints) {
		Breakpoints = breakpoints;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		// The text begins with the DownloadInfo label rather than the class name, so log searches
		// should look for that label.
		return "DownloadInfo [Success=" + Success + ", FileID=" + FileID
				+ ", Breakpoints=" + Breakpoints + ", message=" + message + "]";
	}

}
