package com.drarelio.personalhealthrecord.models.db;

import com.orm.SugarRecord;

import java.util.Date;
import java.util.List;

@SuppressWarnings("unused")
public class Document extends SugarRecord
{
	/**
	 * type is 100 for imaging, 200 for a diagnosis and 300 for a doctor visit. Strings start empty,
	 * as in the other models, so the edit screen can compare them with equals.
	 */
	String name = "";
	Date date;
	int type;
	String notes = "";
	Date createdAt;
	Date updatedAt;

	/**
	 * The stored attachments that refer to this document; none while it is unsaved.
	 */
	public List<Attachment> getAttachments() {
		return Attachment.find(Attachment.class, "document = ?", String.valueOf(getId()));
	}

	public Date getCreatedAt() {
		return this.createdAt;
	}

	public Date getDate() {
		return this.date;
	}

	public String getName() {
		return this.name;
	}

	public String getNotes() {
		return this.notes;
	}

	public int getType() {
		return this.type;
	}

	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUpdatedAt(Date updatedAt) {
		this.updatedAt = updatedAt;
	}
}
