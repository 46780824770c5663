/*
 * Finds the SDK's UI resources by name at runtime and reads whole text files from assets or raw
 * resources. Four nested holder classes resolve fixed sets of string, layout, view id and style
 * identifiers through getIdentifier. They look these up under the host application's package name,
 * which getPackageName takes once from UnionSdk's context and caches in PACKAGE_NAME. Each holder
 * resolves all its fields when it is first touched, so UnionSdk must already supply a context by
 * then, and every listed name must exist in the app's resources. The two file readers share the
 * same line-joining loop.
 */
package com.obvadex.union.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;

import com.obvadex.union.core.UnionSdk;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 资源获取器
 *
 */
public class ResourceUtils {

	/**
	 * 以流的方式读取Assets资源中的文件内容
	 *
	 * @param context
	 *            上下文
	 * @param assetsFileName
	 *            Assets资源中的文件名称
	 *
	 * @return 文件内容
	 */
	public static String readAssetFile(Context context, String assetsFileName) {
		// A null context or a null or empty name returns null without touching the AssetManager.
		if (context == null || TextUtils.isEmpty(assetsFileName)) {
			return null;
		}
		// resultText is set only after the whole read finishes. A failure to open or read the
		// asset therefore returns null, while an empty asset returns "".
		String resultText = null;
		StringBuilder sb = new StringBuilder("");
		BufferedReader reader = null;
		InputStreamReader inputStreamReader = null;
		try {
			AssetManager am = context.getResources().getAssets();
			// 以流的方式读取文件
			inputStreamReader = new InputStreamReader(am.open(assetsFileName));
			// readLine strips line terminators and the loop adds nothing between lines, so an
			// asset holding "a\nb" comes back as "ab".
			reader = new BufferedReader(inputStreamReader);
			String line = "";
			while ((line = reader.readLine()) != null) {
			    // 分段读取文件内容，存储到StringBuilder中
				sb.append(line);
			}

			resultText = sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
		    // Closing the BufferedReader also closes the InputStreamReader it wraps, so the close
		    // below repeats on an already closed reader.
		    if(reader != null){
		        try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
		    }
		    if(inputStreamReader != null){
		        try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
		    }
		}

		return resultText;
	}

	/**
	 * 以流的方式读取raw资源中的文件内容
	 *
	 * @param context
	 *            上下文
	 * @param rawFileResId
	 *            raw资源中的文件资源id, eg:R.raw.xx
	 *
	 * @return 文件内容
	 */
	public static String readRawResource(Context context, int rawFileResId) {
		// Only the context is checked. An unknown id makes openRawResource throw
		// Resources.NotFoundException, a RuntimeException that is not caught by the IOException
		// handler and reaches the caller.
		if (context == null) {
			return null;
		}
		String resultText = null;
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = null;
		InputStreamReader inputStreamReader = null;
		try {
			// 以流的方式读取文件
			inputStreamReader = new InputStreamReader(context.getResources()
					.openRawResource(rawFileResId));
			reader = new BufferedReader(inputStreamReader);
			String line = "";
			// Line breaks are dropped here as in readAssetFile, so multi-line raw text is returned
			// joined into one line.
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			resultText = sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
            if(reader != null){
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(inputStreamReader != null){
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

		return resultText;
	}

	/**
	 * All fields are resolved during StringRes class initialization, triggered by the first access
	 * to any of them, and then keep their ids. One missing name throws IllegalStateException
	 * inside that initializer. This shows up as ExceptionInInitializerError on the first access
	 * and NoClassDefFoundError on every later one, so one absent string disables every field here.
	 */
	public static  final class StringRes {
		/**
		 * The type argument "string" restricts matches to string resources, so an id or layout
		 * with the same name does not satisfy the lookup.
		 */
		public static int checkYourNetwork = getIdentifier("eg_check_your_network", "string", getPackageName());
		public static int warmHint1 = getIdentifier("eg_warm_hint_1", "string", getPackageName());
		public static int messagesOfSubmit = getIdentifier("eg_messages_of_submit", "string", getPackageName());
		public static int priceMustBeLargerThanZero = getIdentifier("eg_price_must_lager_then_zero", "string", getPackageName());
		public static int payFailed = getIdentifier("eg_pay_failed", "string", getPackageName());
		public static int paySuccess = getIdentifier("eg_pay_success", "string", getPackageName());
		public static int needLoginFirst = getIdentifier("eg_need_login_first", "string", getPackageName());
		public static int orderCannotBeEmpty = getIdentifier("eg_order_cannot_be_empty", "string", getPackageName());

		public static int useTestAccount = getIdentifier("eg_use_test_account", "string", getPackageName());
		public static int hasUsedHighGradeTestAccount = getIdentifier("eg_has_used_high_grade_test_account", "string", getPackageName());
		public static int changeAccountSuccessAndReadyToRestart = getIdentifier("eg_change_account_success_and_ready_to_restart", "string", getPackageName());

		/**
		 * The resource name passed to getIdentifier, not the field name, is what must exist; for
		 * example, loggingInAndWait resolves eg_logining_and_wait.
		 */
		public static int loggingInAndWait = getIdentifier("eg_logining_and_wait", "string", getPackageName());
		public static int submittingOrderAndWaiting = getIdentifier("eg_submitting_order_and_waiting", "string", getPackageName());
		public static int orderSubmitFailedAndTry = getIdentifier("eg_order_submit_failed_and_try", "string", getPackageName());
		public static int payingAndWait = getIdentifier("eg_paying_and_wait", "string", getPackageName());
		public static int payParamsCannotBeEmpty = getIdentifier("eg_pay_params_cannot_be_empty", "string", getPackageName());
		public static int payNeedLoginFirst = getIdentifier("eg_pay_need_login_first", "string", getPackageName());
		public static int connectingServerAndWait = getIdentifier("eg_connecting_server_and_wait", "string", getPackageName());
		public static int usingAccelerateMode = getIdentifier("eg_using_accelerate_mode", "string", getPackageName());
		public static int readyToAccelerate = getIdentifier("eg_ready_to_accelerate", "string", getPackageName());
		public static int stopAccelerating = getIdentifier("eg_stop_accelerating", "string", getPackageName());
		public static int sdkNotInit = getIdentifier("eg_sdk_not_init", "string", getPackageName());


		public static int paySuccessedTip = getIdentifier("eg_rmb_unit", "string", getPackageName());
		public static int usernameCannotBeEmpty = getIdentifier("eg_username_cannot_be_empty", "string", getPackageName());
		public static int pwdCannotBeEmpty = getIdentifier("eg_pwd_cannot_be_empty", "string", getPackageName());

		public static int payWithCoin = getIdentifier("eg_pay_with_coin", "string", getPackageName());
		public static int loginFailedAndTry = getIdentifier("eg_login_failed_and_try", "string", getPackageName());
		public static int loginSuccess = getIdentifier("eg_login_success", "string", getPackageName());
		public static int loginFailed = getIdentifier("eg_login_failed", "string", getPackageName());
		public static int username = getIdentifier("eg_username", "string", getPackageName());
		public static int payTitle = getIdentifier("eg_pay_title", "string", getPackageName());
		public static int knowed = getIdentifier("eg_knowed", "string", getPackageName());
		public static int password = getIdentifier("eg_password", "string", getPackageName());
		public static int ifSureToExitGame = getIdentifier("eg_if_sure_to_exit_game", "string", getPackageName());
		public static int exitGame = getIdentifier("eg_exit_game", "string", getPackageName());
		public static int comfirmDialogTitle = getIdentifier("eg_comfirm_dialog_title", "string", getPackageName());
		public static int registerTitle = getIdentifier("eg_register", "string", getPackageName());
		public static int loginTitle = getIdentifier("eg_login", "string", getPackageName());
		public static int gotoRegister = getIdentifier("eg_goto_register", "string", getPackageName());
		public static int gotoLogin = getIdentifier("eg_goto_login", "string", getPackageName());

		public static int inputUsernameRegister = getIdentifier("eg_input_username_register", "string", getPackageName());
		public static int inputUsername = getIdentifier("eg_input_username", "string", getPackageName());
		public static int inputPasswordRegister = getIdentifier("eg_input_password_register", "string", getPackageName());
		public static int inputPassword = getIdentifier("eg_input_password", "string", getPackageName());
		public static int loginUnusual = getIdentifier("eg_login_unusual", "string", getPackageName());
		public static int registerUnusual = getIdentifier("eg_register_unusual", "string", getPackageName());
		public static int registerSuccess = getIdentifier("eg_register_success", "string", getPackageName());

		public static int dialogEnsure = getIdentifier("eg_dialog_ensure", "string", getPackageName());
		public static int dialogCancel = getIdentifier("eg_dialog_cancel", "string", getPackageName());

		public static int iWantToDownload = getIdentifier("eg_i_want_to_download", "string", getPackageName());
		public static int registerAndWaitTitle = getIdentifier("eg_registering_and_wait", "string", getPackageName());

	}

	/**
	 * LayoutRes initializes separately from the other holders, so touching one layout id resolves
	 * only these eight layouts.
	 */
	public static final class LayoutRes {

		/**
		 * Field names repeat the resource names here, so renaming a layout file means updating the
		 * string as well as any field references.
		 */
		public static int eg_activity_recharge  = getIdentifier("eg_activity_recharge", "layout", getPackageName());
		
		public static int eg_dialog_common  = getIdentifier("eg_dialog_common", "layout", getPackageName());

		public static int eg_dialog_common_bottom  = getIdentifier("eg_dialog_common_bottom", "layout", getPackageName());

		public static int eg_dialog_common_text  = getIdentifier("eg_dialog_common_text", "layout", getPackageName());

		public static int eg_dialog_common_titlebar  = getIdentifier("eg_dialog_common_titlebar", "layout", getPackageName());

		public static int eg_dialog_login  = getIdentifier("eg_dialog_login", "layout", getPackageName());

		public static int eg_dialog_pay  = getIdentifier("eg_dialog_pay", "layout", getPackageName());

		public static int eg_dialog_register  = getIdentifier("eg_dialog_register", "layout", getPackageName());

	}

	/**
	 * IdRes is resolved as a whole on first use, with type "id". A view id missing from every
	 * layout fails the lookup here rather than when a view is searched for.
	 */
	public static final class IdRes {

		public static int tvMoney  = getIdentifier("eg_tv_money", "id", getPackageName());

		public static int tvPayIntro  = getIdentifier("eg_tv_pay_intro", "id", getPackageName());

		public static int btnPay  = getIdentifier("eg_btn_pay", "id", getPackageName());

		public static int etUsername  = getIdentifier("eg_et_username", "id", getPackageName());

		public static int etPassword  = getIdentifier("eg_et_password", "id", getPackageName());

		public static int layerBackImage  = getIdentifier("eg_layer_back_image", "id", getPackageName());

		public static int layerTitleText  = getIdentifier("eg_layer_title_text", "id", getPackageName());

		public static int layerRightImage  = getIdentifier("eg_layer_right_image", "id", getPackageName());

		public static int tvTitle = getIdentifier("eg_tv_title","id", getPackageName());

		/** 公用dialog */
		public static int commonDialogTitleBar = getIdentifier("eg_common_diaog_title_bar", "id", getPackageName());
		/** 公用dialog */
		public static int commonDialogCloseImg = getIdentifier("eg_common_dialog_close_img", "id", getPackageName());
		/** 公用dialog */
		public static int commonDialogTitleText = getIdentifier("eg_common_dialog_title_text", "id", getPackageName());
		/** 公用dialog */
		public static int commonDialogContent = getIdentifier("eg_common_dialog_content", "id", getPackageName());
		/** 公用dialog */
		public static int commonDialogBottomBar = getIdentifier("eg_common_dialog_bottom_bar", "id", getPackageName());
		/** 公用dialog */
		public static int commonDialogBtnCancel = getIdentifier("eg_common_dialog_btn_cancel", "id", getPackageName());
		/** 公用dialog */
		public static int commonDialogBtnDivider = getIdentifier("eg_common_dialog_btn_divider", "id", getPackageName());
		/** 公用dialog */
		public static int commonDialogBtnOk = getIdentifier("eg_common_dialog_btn_ok", "id", getPackageName());
		/** 公用提示框*/
		public static int commonLayout = getIdentifier("eg_common_layout", "id", getPackageName());
		/** 公用提示框の commonTitleBar*/
		public static int commonTitleBar = getIdentifier("eg_common_title_bar", "id", getPackageName());
		/** 公用提示框の dialogBtnDivider*/
		public static int dialogBtnDivider = getIdentifier("eg_dialog_btn_diver", "id", getPackageName());

		/**
		 * This field is resolved during IdRes initialization together with the others above, so a
		 * missing eg_tv_dialog_message also stops the rest of IdRes from loading.
		 */
		public static int tvDialogMessage = getIdentifier("eg_tv_dialog_message", "id", getPackageName());
	}

	/**
	 * StyleRes initializes separately on first use, and a missing style throws just as in the
	 * other holders.
	 */
	public static final class StyleRes {

		public static int egSdk  = getIdentifier("EgSDK", "style", getPackageName());

		public static int egSdkDialog  = getIdentifier("EgSdkDialog", "style", getPackageName());

		public static int egSdkDivider  = getIdentifier("EgSDK.Divider", "style", getPackageName());

		public static int egSdkDividerHorizontal  = getIdentifier("EgSDK.Divider.Horizontal", "style", getPackageName());

		public static int egSdkDividerVertical  = getIdentifier("EgSDK.Divider.Vertical", "style", getPackageName());

	}

	/***************************************************************
	 * 获取资源封装区
	 ***************************************************************/

	private static String getPackageName() {
		// Null and "" both count as "not cached", so the lookup repeats until a non-empty name is
		// stored. After that, this method no longer consults UnionSdk.getContext(). The host
		// application's package comes from its ApplicationInfo, which is where a library's
		// resources end up after merging.
		if (PACKAGE_NAME == null || "".equals(PACKAGE_NAME)) {
			PACKAGE_NAME = UnionSdk.getContext().getApplicationInfo().packageName;
		}
		return PACKAGE_NAME;
	}

	/**
	 * Resources.getIdentifier returns 0 when nothing matches, so 0 is treated as "not found".
	 * Throwing instead of returning it means that, for example, an absent eg_dialog_pay layout
	 * stops LayoutRes from loading rather than handing out id 0.
	 */
	private static int getIdentifier(String name, String type, String packageName) {
		// The context is fetched on every lookup; if UnionSdk.getContext() returns null here, the
		// holder being initialized fails with NullPointerException.
		Resources resources = UnionSdk.getContext().getResources();
		int id = resources.getIdentifier(name, type, packageName);
		if (id != 0) {
			return id;
		}
		throw new IllegalStateException("怎么可能找不到？？ tag[" + name + "], type[" + type + "], packageName[" + packageName + "]");
	}

	/***************************************************************
	 * 全局静态成员区
	 ***************************************************************/
	private static String PACKAGE_NAME = null;
	
}
