/*
 * Sends one role report (command 902) to the server and turns the reply into a success flag and
 * message. requestRoleReport packs the role fields into a one-element list of maps and hands it to
 * a RoleReportRequest. It then passes that request and a RoleReportParser to RequestSender.send,
 * and only afterwards asks the parser to fill a new RoleReportResult. The inner parser reads the
 * reply as a JSON array of per-command results.
 */
package com.obvadex.union.report;

import com.obvadex.union.base.BaseRequest;
import com.obvadex.union.base.BaseResponseParser;
import com.obvadex.union.base.BaseResult;
import com.obvadex.union.base.RequestSender;
import com.obvadex.union.base.ResponseParser;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 角色信息提交器
 */
public class RoleReporter {

	public RoleReportResult requestRoleReport(String userid, String username, String role, String rolename, String serverid,
                                              String servername, String rolelevel, int type) {
		// The request goes out as a list of command maps, a batch that here holds one map.
		ArrayList<Hashtable<String, Object>> requests = new ArrayList<Hashtable<String, Object>>();
		Hashtable<String, Object> request = new Hashtable<String, Object>();
		// 角色信息上报命令
		request.put("cmd", 902);

		// Null strings are stored as "" so that every key is present.
		request.put("userid", userid == null ? "" : userid);
		request.put("username", username == null ? "" : username);
		request.put("role", role == null ? "" : role);
		request.put("rolename", rolename == null ? "" : rolename);
		request.put("serverid", serverid == null ? "" : serverid);
		request.put("servername", servername == null ? "" : servername);
		request.put("rolelevel", rolelevel == null ? "" : rolelevel);
		request.put("type", type);

		requests.add(request);
		final RoleReportRequest roleReportRequest = new RoleReportRequest();
		final ResponseParser parser = new RoleReportParser();
		roleReportRequest.setParams(requests);
		// Any exception from sending or parsing makes the method return null instead of a result,
		// so callers must check for null.
		try {
			RequestSender.send(roleReportRequest, parser);
			RoleReportResult result = new RoleReportResult();
			parser.parse(result);
			return result;
		} catch (Exception e) {
			return null;
		}
	}
	
	public static class RoleReportResult extends BaseResult {
		
	}
	
	class RoleReportRequest extends BaseRequest {
		
	}
	
	class RoleReportParser extends BaseResponseParser<RoleReportResult> {

		/**
		 * The first array entry whose cmd is 902 decides the outcome: code 1 sets success; any
		 * other code sets failure and copies that entry's message. Malformed JSON or a missing key
		 * is swallowed and leaves the result untouched.
		 */
		@Override
		protected void parseData(RoleReportResult result, String data) {
			try {
				JSONArray array = new JSONArray(data);
				int len = array.length();
				for( int i=0;i<len;i++ ) {
					JSONObject obj = array.getJSONObject(i);
					int cmd = obj.getInt("cmd");
					int code = obj.getInt("code");
					// The message is read before cmd is checked. An entry without "message"
					// therefore throws even when its cmd is not 902, and that ends the loop early.
					String message = obj.getString("message");
					if( cmd==902 ) {
						if( code==1 ) {
							result.setSuccess(true);
							return;
						}
						result.setSuccess(false);
						result.setMsg(message);
						return;
					}
				}
			} catch (Exception e) {
			}
		}
		
	}
	
}
