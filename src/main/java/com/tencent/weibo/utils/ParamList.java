/*
 * Drops each name–value pair whose value is null or empty. This holds for pairs added through add
 * as well as through addIfValid.
 */
package com.tencent.weibo.utils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

@SuppressWarnings({"unchecked"})
public class ParamList extends ArrayList {
	public boolean addIfValid(NameValuePair pair) {
		if (ParamUtils.isNotEmpty(pair.getValue())) {
			return super.add(pair);
		}
		return false;
	}

	@Override
	public boolean add(Object object) {
		return addIfValid((NameValuePair) object);
	}
}
