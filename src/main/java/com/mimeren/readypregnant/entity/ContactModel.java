package com.mimeren.readypregnant.entity;

/**
 * The user's contacts, grouped by initial (UserManager keeps them).
 */
public class ContactModel {

	/**
	 * One contact.
	 */
	public static class MembersEntity {
	}
}
