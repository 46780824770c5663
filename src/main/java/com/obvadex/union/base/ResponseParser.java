/*
 * Used in two steps: setResponse with the raw answer, then parse to write it into a result.
 */
package com.obvadex.union.base;

/**
 * 响应解析器：RequestSender 交给它服务器的应答，parse 再把应答写入结果
 */
public interface ResponseParser {

	void setResponse(String data);

	void parse(BaseResult result);
}
