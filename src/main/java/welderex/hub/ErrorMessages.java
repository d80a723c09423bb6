/*
 * Resolves two string resource IDs through the application instance and inserts both texts into
 * the R.string.error_code template, returning the formatted message.
 */
package welderex.hub;

import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

/**
 * 提示信息封装
 */
public class ErrorMessages {
	public static String formatErrorCode(int stringId0, int stringId1) {
		String error0 =DigitizeApplication.getInstance().getString(stringId0);
		String error1 =DigitizeApplication.getInstance().getString(stringId1);
		String result =DigitizeApplication.getInstance().getString(R.string.error_code,error0, error1);
		return result;
	}
}
