/*
 * Plain holder pairing a subscribe or unsubscribe action with the channel names it applies to; the
 * list is stored by reference.
 */
package com.calrelix.weatherpush;

import java.util.ArrayList;

public class ChannelCommand {
	private String action;
	private ArrayList<String> channels;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setChannels(ArrayList<String> channels) {
		this.channels = channels;
	}

	public ArrayList<String> getChannels() {
		return channels;
	}
}
