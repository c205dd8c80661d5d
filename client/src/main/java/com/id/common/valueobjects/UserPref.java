package com.id.common.valueobjects;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * User preferences - most are booleans, longs, and doubles, but there's no
 * reason that we can't store objects. Keeps things handy and generic.
 */
@Entity
@Table(name = "user_prefs")
public class UserPref implements Serializable {
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE)
	public long internalId;

	/**
	 * optional = false means a pref cannot be stored without a user. The user is loaded together
	 * with the pref.
	 */
	@ManyToOne(optional = false, fetch = FetchType.EAGER)
	public UserValue user;

	// The preference ID
	public String prefId;

	// The boolean value
	public boolean prefBoolean;

	// The long value
	public long prefLong;

	// The double value
	public double prefDouble;

	// The Serializable object
	public Serializable pref;


	public UserPref() {
	}


	/**
	 * Creates a new UserPref object.
	 */
	public UserPref(UserValue user, String prefId, Serializable pref,
			boolean prefBool, long prefLong, double prefDouble // required args
	) {
		// All four value slots are stored as given. Nothing here checks which slot prefId actually
		// uses.
		this.user = user;
		this.prefId = prefId;
		this.prefBoolean = prefBool;
		this.prefLong = prefLong;
		this.prefDouble = prefDouble;
		this.pref = pref;
	}
}
