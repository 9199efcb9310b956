/*
 * Rewrites errors before BizCallback delivers them. A failed host lookup becomes a Throwable
 * carrying the localized "umssdk_error_no_network" string. A message ending in one of the listed
 * codes clears the saved token and becomes a ShouldReloginException that keeps the original stack
 * trace. Any other error, or one with a null message, passes through unchanged.
 */
package com.mob.ums.biz;

import com.mob.MobSDK;
import com.mob.jimu.biz.BizCallback;
import com.mob.tools.utils.ResHelper;
import com.mob.ums.ShouldReloginException;

import java.net.UnknownHostException;

public class ErrorTranslatingCallback extends BizCallback {

	protected Throwable translateError(Throwable t) {
		String msg = null;
		if (t instanceof UnknownHostException) {
			int resId = ResHelper.getStringRes(MobSDK.getContext(), "umssdk_error_no_network");
			return new Throwable(MobSDK.getContext().getString(resId));
		}

		// 这些错误码表示需要重新登录
		int[] codes = new int[] { 423, 424, 425, 426, 427 };
		msg = t.getMessage();
		if (msg != null) {
			for (int c : codes) {
				// Only the message suffix is matched, so "login failed (error: 425)" matches but
				// "(error: 4250)" does not.
				if (msg.endsWith("(error: " + c + ")")) {
					UmsPrefs.clearToken();
					ShouldReloginException e = new ShouldReloginException(t.getMessage());
					e.setStackTrace(t.getStackTrace());
					t = e;
					break;
				}
			}
		}

		return t;
	}

	public void deliverError(Throwable t) {
		super.deliverError(translateError(t));
	}

}
