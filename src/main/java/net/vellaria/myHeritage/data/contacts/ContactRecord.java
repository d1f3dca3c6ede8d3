/*
 * Holds one contact read from the phone's contacts: its id, display name and any facts taken from
 * it.
 */
package net.vellaria.myHeritage.data.contacts;

import net.vellaria.myHeritage.db.FactBase;

public final class ContactRecord {
    private long contactId;
    private String displayName;

    /**
     * Starts as an empty array, not null, so callers can loop over it without a check.
     */
    public FactBase[] facts = new FactBase[0];

    public final long getContactId() {
        return contactId;
    }
    public final void setContactId(long contactId) {
        this.contactId = contactId;
    }
    public final void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
    public final String getDisplayName() {
        return displayName;
    }
}
