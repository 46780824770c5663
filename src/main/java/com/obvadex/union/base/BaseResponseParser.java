/*
 * Holds the text given by setResponse until parse passes it to the subclass, with the result cast
 * to T, so setResponse must come first.
 */
package com.obvadex.union.base;

public abstract class BaseResponseParser<T extends BaseResult> implements ResponseParser {

	private String mResponse;

	@Override
	public void setResponse(String data) {
		mResponse = data;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void parse(BaseResult result) {
		parseData((T) result, mResponse);
	}

	protected abstract void parseData(T result, String data);
}
