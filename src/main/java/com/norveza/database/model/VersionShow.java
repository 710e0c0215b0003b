/*
 * Maps version_show, recording for each red-dot marker a version code, name and info, plus add and
 * update times. Most fields have only setters, so the row is written from Java, and only
 * versionInfo is read back through an accessor.
 */
package com.norveza.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.norveza.database.base.DbEntity;

/** 红点显示记录，每个红点（name）一行 */
@DatabaseTable(tableName = "version_show")
public class VersionShow extends DbEntity {
	/**
	 * Generated on insert; nothing in the mapping makes name unique, so one row per name is kept
	 * only by the code that writes the table.
	 */
	@DatabaseField(generatedId = true, columnName = "_id")
	private int id;
	@DatabaseField(columnName = "name")
	private String name;
	/**
	 * Int version code stored beside the text versionName.
	 */
	@DatabaseField(columnName = "version_code")
	private int versionCode;
	@DatabaseField(columnName = "version_name")
	private String versionName;
	@DatabaseField(columnName = "version_info")
	private String versionInfo;
	/**
	 * addTime and upTime are longs that stay 0 until set.
	 */
	@DatabaseField(columnName = "add_time")
	private long addTime;
	@DatabaseField(columnName = "up_time")
	private long upTime;

	public VersionShow() {
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getVersionInfo() {
		return versionInfo;
	}

	public void setVersionInfo(String versionInfo) {
		this.versionInfo = versionInfo;
	}

	public void setAddTime(long addTime) {
		this.addTime = addTime;
	}

	public void setUpTime(long upTime) {
		this.upTime = upTime;
	}
}
