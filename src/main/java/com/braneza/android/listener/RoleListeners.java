package com.braneza.android.listener;

/**
 * Told of an RSVP interaction ("yes", "no", "maybe"...) chosen for an event in an event list.
 */
public interface RoleListeners {
    void loadView(String interaction, String eventId);
}
