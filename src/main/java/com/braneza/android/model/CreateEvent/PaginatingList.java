package com.braneza.android.model.CreateEvent;

/**
 * One page of event-api/events.
 */
public class PaginatingList {

}
