/*
 * Stand-in for a contact of Alibaba's chat SDK (com.alibaba.mobileim): no registry serves the SDK.
 * The app hands it to its web views as a JavaScript object made from the page's address.
 */
package com.alibaba.mobileim.lib.model.contact;

public class Contact {

	private final String id;

	public Contact(String id) {
		this.id = id;
	}

	@Override
	public String toString() {
		return id;
	}
}
