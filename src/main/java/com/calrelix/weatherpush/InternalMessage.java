package com.calrelix.weatherpush;

import org.json.JSONObject;

public class InternalMessage {
	public int type; // message type, request(0) or response(1)
	public int id; // message number, unique per message
	public int what; // handler message code
	public JSONObject json; // store original JSON message, required by actual
							// socket send

	public InternalMessage(int type, int id, int what, JSONObject json) {
		this.type = type;
		this.id = id;
		this.what = what;
		this.json = json;
	}

	public InternalMessage copy() {
		return new InternalMessage(type, id, what, json);
	}

	@Override
	public Object clone() {
		return this.copy();
	}

	@Override
	public String toString() {
		return "InternalMessage [type=" + type + ", id=" + id + ", what="
				+ what + ", jso=" + json.toString() + "]";
	}
}
