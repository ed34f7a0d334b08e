package com.braneza.android.model.CreateEvent;

/**
 * The event that event-api/events/{id} returns: the same resource as Events.
 */
public class NewEventPojo extends Events {

}
