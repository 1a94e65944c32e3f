/*
 * Sugar ORM record for one medication entry: name, quantity and frequency as free text, a
 * still-consuming flag and timestamps, with a lowercase one-line summary from toString.
 */
package com.drarelio.personalhealthrecord.models.db;

import com.orm.SugarRecord;

import java.util.Date;

@SuppressWarnings("unused")
public class Medication extends SugarRecord
{
	String name = "";
	String quantity = "";
	String frequency = "";
	boolean stillConsuming = false;
	Date createdAt;
	Date updatedAt;

	public Date getCreatedAt() 	{
		return this.createdAt;
	}

	public String getFrequency() {
		return this.frequency;
	}

	public String getName() {
		return this.name;
	}

	public String getQuantity() {
		return this.quantity;
	}

	public Date getUpdatedAt() {
		return this.updatedAt;
	}

	public boolean isStillConsuming() {
		return this.stillConsuming;
	}

	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}

	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public void setStillConsuming(boolean stillConsuming) {
		this.stillConsuming = stillConsuming;
	}

	public void setUpdatedAt(Date updatedAt) {
		this.updatedAt = updatedAt;
	}

	/**
	 * Joins the three text fields, lowercased, with ", ": name "Aspirin", quantity "1 Tablet" and
	 * frequency "Daily" give "aspirin, 1 tablet, daily". It expects all three to be non-null, as
	 * their "" defaults are.
	 */
	@Override
	public String toString() {
		return this.name.toLowerCase() + ", " + this.quantity.toLowerCase() + ", " + this.frequency.toLowerCase();
	}
}
