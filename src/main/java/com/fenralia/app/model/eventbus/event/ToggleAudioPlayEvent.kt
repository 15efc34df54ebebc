package com.fenralia.app.model.eventbus.event

/** Posted (sticky) when audio play is toggled from elsewhere than the radio page. */
class ToggleAudioPlayEvent
