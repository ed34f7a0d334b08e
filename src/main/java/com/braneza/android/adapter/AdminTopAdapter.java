package com.braneza.android.adapter;

/**
 * Adapter type of UpcomingEventListFragment's adminTopAdapter field. The fragment declares the
 * field but never creates or binds it, so no list behaviour is called on it.
 */
public class AdminTopAdapter {
}
