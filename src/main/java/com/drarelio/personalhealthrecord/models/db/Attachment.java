/*
 * Sugar ORM record for one attachment, linked to a Document, with local and remote path strings, a
 * numeric type and timestamps, all reached through plain getters and setters.
 */
package com.drarelio.personalhealthrecord.models.db;

import com.orm.SugarRecord;

import java.util.Date;

@SuppressWarnings("unused")
public class Attachment extends SugarRecord
{
	/**
	 * Stored by Sugar as a link to the owning Document record.
	 */
	Document document;
	String name = "";
	String localPath = "";
	/**
	 * remotePath has no default and is null until set, unlike name and localPath, which start as
	 * "".
	 */
	String remotePath;
	int type;
	Date createdAt;
	Date updatedAt;

	public Date getCreatedAt() 	{
		return this.createdAt;
	}

	public Document getDocument() {
		return this.document;
	}

	public String getLocalPath() {
		return this.localPath;
	}

	public String getName() {
		return this.name;
	}

	public String getRemotePath() {
		return this.remotePath;
	}

	public int getType() {
		return this.type;
	}

	public Date getUpdatedAt() {
		return this.updatedAt;
	}

	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}

	public void setDocument(Document document) {
		this.document = document;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRemotePath(String remotePath) {
		this.remotePath = remotePath;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUpdatedAt(Date updatedAt) {
		this.updatedAt = updatedAt;

	}
}
