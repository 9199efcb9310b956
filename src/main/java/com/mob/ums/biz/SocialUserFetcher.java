/*
 * Logs a user in through the ShareSDK wrapper and turns the platform's stored user record into
 * profile fields for the caller. loginAndFetch first logs out and then logs in. On completion it
 * reads the stored JSON record, then on a new thread downloads the avatar, uploads it through
 * apiClient and resolves a union id for the platform. The result then returns on the UI thread.
 * The callback receives what -1 for a null network, 0 for cancel, 1 for success with an Object[]
 * and 2 with a Throwable.
 */
package com.mob.ums.biz;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.tools.RxMob;
import com.mob.tools.utils.BitmapHelper;
import com.mob.tools.utils.Hashon;
import com.mob.tools.utils.UIHandler;
import com.mob.ums.SocialNetwork;
import com.mob.ums.datatype.Gender;
import com.mob.wrappers.ShareSDKWrapper;

import java.util.HashMap;

public class SocialUserFetcher {

	/** 判断平台是否在ShareSDK的平台列表中 */
	public static boolean isPlatformAvailable(SocialNetwork network) {
		// The match is an exact comparison of network.getName(), and a null or empty list gives
		// false.
		boolean platform_available = false;
		String[] platformList = ShareSDKWrapper.getPlatformList();
		if (platformList != null && platformList.length > 0) {
			for (String platform : platformList) {
				if (network.getName().equals(platform)) {
					platform_available = true;
					break;
				}
			}
		}
		return platform_available;
	}

	/**
	 * On success, msg.obj holds unionId, nickname, photoId, gender, the login data map and the
	 * access token, in that order.
	 */
	public static void loginAndFetch(final UmsApiClient apiClient, final SocialNetwork network, final boolean fromLogin, final Handler.Callback callback) {
		if (network == null) {
			UIHandler.sendEmptyMessage(-1, callback);
			return;
		}

		// 强制退出第三方平台
		ShareSDKWrapper.logout(network.getName());
		ShareSDKWrapper.login(network.getName(), new ShareSDKWrapper.CallbackWrapper() {
			public void onComplete(String platform, int action, final HashMap<String, Object> data) {
				// Profile fields come from the wrapper's stored record, not the data map, which is
				// only forwarded as the fifth array element.
				String rawData = ShareSDKWrapper.getDbData(network.getName());
				if (TextUtils.isEmpty(rawData)) {
					return;
				}
				final HashMap<String, Object> userData = (HashMap<String, Object>) new Hashon().fromJson(rawData);
				if (userData == null) {
					return;
				}
				RxMob.create(new RxMob.QuickSubscribe<HashMap<String, String>>() {

					protected void doNext(RxMob.Subscriber<HashMap<String, String>> r) throws Throwable {
						final HashMap<String, String> userProfile = new HashMap<String, String>();
						String icon = null;
						if (userData.containsKey("icon")) {
							icon = (String) userData.get("icon");
						}
						// icon stays null when the record has no "icon" key and is passed on as it
						// is.
						String path = BitmapHelper.downloadBitmap(MobSDK.getContext(), icon);
						HashMap<String, Object> resp = (HashMap<String, Object>) apiClient.uploadAvatar(new HashMap<String, Object>(), path);
						String photoId = (String) resp.get("id");

						String unionId;
						String json;
						if (fromLogin) {
							if (network == SocialNetwork.QQ) {
								String accessToken = "";
								if (userData.containsKey("token")) {
									accessToken = apiClient.requestUnionId((String) userData.get("token"));
								}
								// A throw here, or any failure in doNext, reaches onError below as
								// message 2.
								if (TextUtils.isEmpty(accessToken) || !accessToken.contains("{") || !accessToken.contains("}")) {
									throw new Throwable();
								}
								// The text from the first "{" to the first "}" is taken, e.g.
								// cb({"unionid":"u1"}) yields {"unionid":"u1"}.
								json = accessToken.substring(accessToken.indexOf("{"), accessToken.indexOf("}") + 1);
								@SuppressWarnings("unchecked")
								HashMap<String, Object> hon = (HashMap<String, Object>) new Hashon().fromJson(json);
								unionId = (String) hon.get("unionid");
								if (unionId == null) {
									throw new Throwable((String) hon.get("error_description"));
								}
							} else if (network == SocialNetwork.WECHAT) {
								if (userData.containsKey("unionid")) {
									unionId = (String) userData.get("unionid");
								} else {
									unionId = null;
								}
							} else {
								if (userData.containsKey("userID")) {
									unionId = (String) userData.get("userID");
								} else {
									unionId = null;
								}
							}
						} else {
							// Outside login, the platform's userID is used whatever the network.
							unionId = (String) userData.get("userID");
						}
						userProfile.put("photoId", photoId);
						if (unionId != null || !fromLogin || network == SocialNetwork.QQ) {
							userProfile.put("unionId", unionId);
						}
						r.onNext(userProfile);
					}
				}).subscribeOnNewThreadAndObserveOnUIThread(new RxMob.Subscriber() {
					public void onNext(Object arg0) {
						notifyResult((HashMap<String, String>) arg0);
					}

					public void notifyResult(HashMap<String, String> result) {
						// A null result sends no message at all.
						if (result != null) {
							String photoId = result.get("photoId");
							String unionId = result.get("unionId");

							String nickname = null;
							if (userData.containsKey("nickname")) {
								nickname = (String) userData.get("nickname");
							}
							Gender gender = null;
							String genderStr = null;
							if (userData.containsKey("gender")) {
								genderStr = (String) userData.get("gender");
							}
							// "f" maps to Female and "m" to Male, while anything else, including a
							// missing key, maps to Secret.
							if ("f".equals(genderStr)) {
								gender = Gender.Female.INSTANCE;
							} else if ("m".equals(genderStr)) {
								gender = Gender.Male.INSTANCE;
							} else {
								gender = Gender.Secret.INSTANCE;
							}

							String accessToken = null;
							if (userData.containsKey("token")) {
								accessToken = (String) userData.get("token");
							}
							Message msg = new Message();
							msg.what = 1;
							msg.obj = new Object[] { unionId, nickname, photoId, gender, data, accessToken };
							// The subscriber already runs on the UI thread, so the callback is
							// called directly here.
							callback.handleMessage(msg);
						}
					}

					public void onError(Throwable t) {
						Message msg = new Message();
						msg.what = 2;
						msg.obj = t;
						callback.handleMessage(msg);
					}
				});
			}

			public void onError(String platform, int action, Throwable t) {
				Message msg = new Message();
				msg.what = 2;
				msg.obj = t;
				// Login failures are posted through UIHandler rather than calling the callback
				// directly.
				UIHandler.sendMessage(msg, callback);
			}

			public void onCancel(String platform, int action) {
				UIHandler.sendEmptyMessage(0, callback);
			}
		});
	}
}
