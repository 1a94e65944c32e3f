package com.drarelio.personalhealthrecord.models.db;

import com.orm.SugarRecord;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressWarnings("unused")
public class Vaccination extends SugarRecord
{
	/**
	 * Strings start empty rather than null, so toString and the edit screen's comparisons work on
	 * a fresh object.
	 */
	String name = "";
	Date date;
	Date expiryDate;
	String vendor = "";
	String batch = "";
	String lot = "";
	String notes = "";
	Date createdAt;
	Date updatedAt;

	public String getBatch() {
		return this.batch;
	}

	public Date getCreatedAt() {
		return this.createdAt;
	}

	public Date getDate() {
		return this.date;
	}

	public Date getExpiryDate() {
		return this.expiryDate;
	}

	public String getLot() {
		return this.lot;
	}

	public String getName() {
		return this.name;
	}

	public String getNotes() {
		return this.notes;
	}

	public String getVendor() {
		return this.vendor;
	}

	public void setBatch(String batch) {
		this.batch = batch;
	}

	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setExpiryDate(Date expiryDate) {
		this.expiryDate = expiryDate;
	}

	public void setLot(String lot) {
		this.lot = lot;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public void setUpdatedAt(Date updatedAt) {
		this.updatedAt = updatedAt;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	@Override
	public String toString() {
		// The name is lower-cased as in Medication.toString, then the vaccination and expiry dates,
		// e.g. "tetanus, 05-Mar-2018, exp 05-Mar-2028".
		SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
		return this.name.toLowerCase() + ", " + format.format(this.date) + ", exp " + format.format(this.expiryDate);
	}
}
