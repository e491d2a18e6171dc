/*
 * Bridges dispatcher deliveries to handleCommand; a payload that is not a ChannelCommand throws
 * ClassCastException.
 */
package com.calrelix.weatherpush;

class CommandCallback implements MessageCallback {
	final ChannelCommandReceiver owner;

	CommandCallback(ChannelCommandReceiver owner) {
		this.owner = owner;
	}

	@Override
	public void deliver(Object payload) {
		owner.handleCommand((ChannelCommand) payload);
	}

}
