package com.fenralia.app.model.eventbus.event

/** Posted on the EventBus when a user signs in. */
class LoginEvent
