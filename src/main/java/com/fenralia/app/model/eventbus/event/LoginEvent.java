package com.fenralia.app.model.eventbus.event;

/** The user signed in or out. */
public class LoginEvent {
}
