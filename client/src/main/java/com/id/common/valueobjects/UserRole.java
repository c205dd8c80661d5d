/*
 * JPA entity mapped to user_roles, linking a role name and numeric role id to a UserValue.
 * Equality uses the role name plus both users' ids, narrowed to the role name alone when the other
 * role has no user or is a String.
 */
package com.id.common.valueobjects;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "user_roles")
public class UserRole implements Serializable {
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE)
	public long internalId;

	public String role;

	public int roleId;

	@ManyToOne
	public UserValue user;


	public UserRole() {
	}


	public UserRole(UserValue user, String role, int roleId) {
		this.user = user;
		this.role = role;
		this.roleId = roleId;
	}


	public String toLongString() {
		// internalId stays 0 until a generated id is assigned.
		return "Role[" + role + " (" + roleId + "-" + internalId + ")]";
	}


	public String toString() {
		return role;
	}


	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (other instanceof UserRole) {
			UserRole that = (UserRole) other;
			// A role without a user matches any role of the same name, whoever owns it.
			if (that.user == null) {
				return this.role.equals(that.role);
			} else {
				// This object's user must be non-null here, or a NullPointerException is thrown.
				return this.user.getUserId().equals(that.user.getUserId())
						&& this.role.equals(that.role);
			}
		} else if (other instanceof String) {
			return this.role.equals(other);
		} else {
			return false;
		}
	}


	/**
	 * From the role name alone, which every equal role (or String) shares.
	 */
	public int hashCode() {
		return this.role.hashCode();
	}
}
