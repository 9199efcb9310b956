/*
 * Exposes account, login, profile and social-graph operations, and each one reports back through
 * an OperationCallback with onSuccess, onFailed or onCancel. Writes such as registration, binding,
 * following or blocking go through the shared UmsApiClient with an ErrorTranslatingCallback that
 * forwards the outcome. Reads build a jimu Query, run it inside subscribeAndDispatch, parse the
 * JSON with Hashon and take its "list" array. Reads that return people first fetch relation rows
 * and collect the other party's id from each row, then load those users in one query and reorder
 * them to match the rows. Social logins and SMS checks arrive as Handler messages whose what code
 * selects the callback, and the current user's id and token are read from UmsPrefs.
 */
package com.mob.ums.biz;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.jimu.biz.ReadWriteProperty;
import com.mob.jimu.query.Condition;
import com.mob.jimu.query.Query;
import com.mob.jimu.query.Sort;
import com.mob.jimu.query.data.DataType;
import com.mob.jimu.query.data.Text;
import com.mob.tools.RxMob;
import com.mob.tools.utils.Hashon;
import com.mob.tools.utils.ResHelper;
import com.mob.tools.utils.UIHandler;
import com.mob.ums.FriendRequest;
import com.mob.ums.OperationCallback;
import com.mob.ums.QueryView;
import com.mob.ums.SocialNetwork;
import com.mob.ums.UMSSDK;
import com.mob.ums.User;
import com.mob.ums.datatype.Gender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

// 这个类包含了有关用户的各种操作，即Users Manager and Social Manager
public class UserSocialManager {

	/**
	 * One client per manager, built from the lower-cased UMSSDK.sdkTag; every request in this
	 * class goes through it, and queryFor takes its Query objects from it.
	 */
	private UmsApiClient api = new UmsApiClient(UMSSDK.sdkTag.toLowerCase());

	/**
	 * Every construction runs the three setup steps again, in this order: SdkBootstrap.init,
	 * api.init, then a new SessionTracker started with this manager's client.
	 */
	public UserSocialManager() {
		// SDK初始化
		SdkBootstrap.init();
		// API客户端初始化
		api.init();
		// 启动会话追踪组件
		new SessionTracker(api).start();
	}

	/**
	 * Returns the api's query for the given view; the read methods below add conditions, paging
	 * and sort to it before calling query(), which returns the response JSON as a string.
	 */
	public Query queryFor(QueryView view) {
		return api.buildQuery(view);
	}

	// 获取服务端返回的、且当前可用的社交平台
	public SocialNetwork[] getSocialNetworks() {
		// A null id array from the api makes this method return null rather than an empty array,
		// so callers must check for both.
		int[] ids = api.getSocialNetworkIds();
		if (ids == null) {
			return null;
		}

		// 按平台ID筛选出服务端返回的平台
		ArrayList<SocialNetwork> loggedInPlatforms = new ArrayList<SocialNetwork>();
		// The outer loop walks the enum, so the result keeps enum declaration order rather than
		// server order, and the break stops a repeated id from adding the same platform twice; for
		// ids {5, 2} the two matching platforms come out in whichever order the enum declares
		// them.
		for (SocialNetwork platform : SocialNetwork.values()) {
			for (int pId : ids) {
				if (pId == platform.getId()) {
					loggedInPlatforms.add(platform);
					break;
				}
			}
		}

		// 判断平台是否可用
		ArrayList<SocialNetwork> installedPlatforms = new ArrayList<SocialNetwork>();
		// Only platforms accepted by SocialUserFetcher.isPlatformAvailable are kept; when none
		// pass, an empty array comes back, not null.
		for (SocialNetwork p : loggedInPlatforms) {
			if (SocialUserFetcher.isPlatformAvailable(p)) {
				installedPlatforms.add(p);
			}
		}

		SocialNetwork[] result = (SocialNetwork[]) installedPlatforms.toArray(new SocialNetwork[installedPlatforms.size()]);
		return result;
	}

	/**
	 * Passes the area code with empty strings for nickname and gender, the reverse of
	 * registerByEmail, which uses the same api.register; the result object is cast to User before
	 * onSuccess.
	 */
	public void registerByAccount(final String accountId, String password, final String areaCode,
	                              final OperationCallback<User> callback) {
		api.register(accountId, password, areaCode, "", "", new ErrorTranslatingCallback() {
			public void onResultOk(Object result) {
				User user = (User) result;
				callback.onSuccess(user);
			}

			public void onResultError(Throwable t) {
				callback.onFailed(t);
			}
		});
	}

	/**
	 * Same flow as loginWithNetworkAllowingSignUp, but allowRegister is false, and that flag is
	 * handed on to SocialUserFetcher.loginAndFetch.
	 */
	public void loginWithNetwork(final SocialNetwork network, final OperationCallback<User> callback) {
		authorizeWithNetwork(network, false, callback);
	}

	public void loginWithNetworkAllowingSignUp(final SocialNetwork network, final OperationCallback<User> callback) {
		authorizeWithNetwork(network, true, callback);
	}

	/**
	 * Works in two stages: SocialUserFetcher.loginAndFetch authorizes with the platform and posts
	 * a message, then on code 1 the fetched identity goes to api.registerWithNetwork. That call's
	 * User is also pushed into MobSDK.setUser before the caller hears of success.
	 */
	private void authorizeWithNetwork(final SocialNetwork network, final boolean allowRegister,
	                                  final OperationCallback<User> callback) {
		SocialUserFetcher.loginAndFetch(api, network, allowRegister, new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				// Handles code 1 for success with the fetched data, 0 for cancel and 2 for failure
				// with a Throwable in obj; any other code reaches no callback here, whereas
				// unbindSocialNetwork also handles -1.
				switch (msg.what) {
					// 成功登录或注册并获取到第三方用户信息
					case 1: {
						// obj is a five-slot array in a fixed order: platform uid, platform token,
						// bind info, Gender and the raw profile map; the casts below depend on
						// that order.
						Object[] data = (Object[]) msg.obj;
						String uid = (String) data[0];
						String uToken = (String) data[1];
						String uBindInfo = (String) data[2];
						Gender gender = (Gender) data[3];
						HashMap<String, Object> raw = (HashMap<String, Object>) data[4];
						api.registerWithNetwork(network, uid, uToken, uBindInfo, gender, raw, new ErrorTranslatingCallback() {
							public void onResultOk(Object result) {
								User user = (User) result;

								// 将用户信息设置进MobSDK
								HashMap<String, Object> defUserInfo = (HashMap<String, Object>) user.tabulate();
								if (defUserInfo == null) {
									defUserInfo = new HashMap<String, Object>();
								} else {
									// 去掉冗余的默认字段
									if (defUserInfo.containsKey(user.id.getName())) {
										defUserInfo.remove(user.id.getName());
									}
									if (defUserInfo.containsKey(user.nickname.getName())) {
										defUserInfo.remove(user.nickname.getName());
									}
									if (defUserInfo.containsKey(user.avatar.getName())) {
										defUserInfo.remove(user.avatar.getName());
									}
								}

								// This uid shadows the platform uid from data[0]; the id given to
								// MobSDK.setUser is the one stored in UmsPrefs, not the
								// social-network id.
								String uid = UmsPrefs.getUserId();
								String nickname = user.nickname.get();
								String avatar = "";
								// The avatar property holds an array; only its first entry is
								// used, and an empty string is sent when the property is null.
								if (!user.avatar.isNull()) {
									avatar = user.avatar.get()[0];
								}
								// The user is registered with MobSDK before onSuccess, so the
								// caller's success handler already sees it set.
								MobSDK.setUser(uid, nickname, avatar, defUserInfo);
								callback.onSuccess(user);
							}

							public void onResultError(Throwable t) {
								callback.onFailed(t);
							}
						});
					}
					break;

					// 取消
					case 0: {
						callback.onCancel();
					}
					break;

					// 登录或注册异常
					case 2: {
						callback.onFailed((Throwable) msg.obj);
					}
					break;
				}
				return false;
			}
		});
	}

	/**
	 * mustExists picks the wanted outcome: true requires the account to exist, false requires it
	 * to be absent. When the server's answer matches, the flow continues into verifySmsCode with
	 * type and value as its two arguments; when it does not, a localized message is reported as a
	 * failure.
	 */
	public void verifyAccountExists(final String type, final String value, final boolean mustExists,
	                                final OperationCallback<Boolean> callback) {
		api.checkAccountExists(type, value, new ErrorTranslatingCallback() {
			public void onResultOk(Object result) {
				HashMap<String, Object> data = (HashMap<String, Object>) result;
				// The flag is compared through String.valueOf, so a Boolean true and the string
				// "true" both count as existing; anything else, including a missing key, counts as
				// absent.
				Object exists = data.get("exists");
				if ("true".equals(String.valueOf(exists))) {
					if (mustExists) {
						// 账号存在，并且想验证账号的存在性
						verifySmsCode(type, value, callback);
					} else {
						// 账号已存在，但是想验证账号的不存在性
						int id = ResHelper.getStringRes(MobSDK.getContext(), "umssdk_account_registered");
						// Calls this callback's own onResultError, so the mismatch reaches
						// callback.onFailed by the same path as a server error.
						onResultError(new Throwable(MobSDK.getContext().getString(id)));
					}
				} else {
					if (mustExists) {
						// 账号不存在，但是想验证账号存在性
						int id = ResHelper.getStringRes(MobSDK.getContext(), "umssdk_account_does_not_exists");
						onResultError(new Throwable(MobSDK.getContext().getString(id)));
					} else {
						// 账号不存在，并且验证账号不存在性
						verifySmsCode(type, value, callback);
					}
				}
			}

			public void onResultError(Throwable t) {
				callback.onFailed(t);
			}
		});
	}

	/**
	 * The result arrives as a message: -1 yields a localized failure; for every other code obj
	 * decides the outcome, a Throwable meaning failure and anything else being cast to Boolean for
	 * onSuccess.
	 */
	public void verifySmsCode(String phone, String code, final OperationCallback<Boolean> callback) {
		SmsVerifier.verify(phone, code, new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
					case -1: {
						// SMSSDK尚未集成
						int id = ResHelper.getStringRes(MobSDK.getContext(), "umssdk_have_not_integrate_smssdk");
						callback.onFailed(new Throwable(MobSDK.getContext().getString(id)));
					}
					break;

					default: {
						if (msg.obj instanceof Throwable) {
							callback.onFailed((Throwable) msg.obj);
						} else {
							callback.onSuccess((Boolean) msg.obj);
						}
					}
					break;
				}
				return false;
			}
		});
	}

	public void getCountryList(final OperationCallback<ArrayList<HashMap<String, Object>>> callback) {
		// Codes -1, 1 and 2 are handled: -1 and 2 fail, and 1 casts obj to the country list; other
		// codes reach no callback.
		SmsVerifier.getCountries(new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
					case -1: {
						// SMSSDK尚未集成
						int id = ResHelper.getStringRes(MobSDK.getContext(), "umssdk_have_not_integrate_smssdk");
						callback.onFailed(new Throwable(MobSDK.getContext().getString(id)));
					}
					break;

					case 1: {
						// 类型转换
						callback.onSuccess((ArrayList<HashMap<String, Object>>) msg.obj);
					}
					break;

					case 2: {
						callback.onFailed((Throwable) msg.obj);
					}
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Synchronous, unlike getCountryList; it returns SmsVerifier's map, grouped under Character
	 * keys, as is.
	 */
	public HashMap<Character, ArrayList<String[]>> getCountryCodes() {
		return SmsVerifier.getCountryCodeMap();
	}

	/**
	 * All arguments and the User go straight to api.updateProfile, and the updated User comes back
	 * through onSuccess.
	 */
	public void updateUserProfile(String nickname, String avatar, String gender, String userBindInfo, User user,
	                              final OperationCallback<User> callback) {
		api.updateProfile(nickname, avatar, gender, userBindInfo, user, new ErrorTranslatingCallback() {
			public void onResultOk(Object result) {
				callback.onSuccess((User) result);
			}

			public void onResultError(Throwable t) {
				callback.onFailed(t);
			}
		});
	}

	/**
	 * Success carries no value; onSuccess gets null, as in every Void-typed operation in this
	 * class.
	 */
	public void bindAccount(String userToken, String phone, String zone, String password, final OperationCallback<Void> callback) {
		api.bind(userToken, phone, zone, password, new ErrorTranslatingCallback() {
			public void onResultOk(Object result) {
				callback.onSuccess(null);
			}

			public void onResultError(Throwable t) {
				callback.onFailed(t);
			}
		});
	}

	/**
	 * Copies the values onto a blank User before sending. A key naming a default field must be
	 * accepted by that property's cast, or a ClassCastException aborts the whole update before any
	 * request is made; any other key is kept only when its value is a DataType and is otherwise
	 * dropped without error.
	 */
	public void updateUserFields(final HashMap<String, Object> userInfo, final OperationCallback<Void> callback) {
		User user = new User();
		try {
			// Maps field names to ReadWriteProperty objects; only names present in this map are
			// treated as default fields.
			HashMap defFields = user.getDefaultFields();

			// 获取新信息的映射
			for (String fn : userInfo.keySet()) {
				Object fv = userInfo.get(fn);

				if (defFields.containsKey(fn)) {
					// 字段是默认字段，根据类型设置
					ReadWriteProperty target = (ReadWriteProperty) defFields.get(fn);
					boolean valid = target.cast(fv);
					if (!valid) {
						// The message names the value's class and the property's declared type as
						// "valueClass >> targetType"; the first rejected key stops the loop.
						throw new ClassCastException(fv.getClass().getName() + " >> " + target.getType().getName());
					}
				} else {
					// 字段是自定义字段，默认类型设置
					if (fv instanceof DataType) {
						// Custom fields are stored under their own key; a value of any other type
						// for an unknown key never reaches the server.
						user.setCustomField(fn, (DataType) fv);
					}
				}
			}

			// 更新网络中的用户信息
			api.updateFields(user, new ErrorTranslatingCallback() {
				public void onResultOk(Object result) {
					callback.onSuccess(null);
				}

				public void onResultError(Throwable t) {
					callback.onFailed(t);
				}
			});
		} catch (final Throwable t) {
			UIHandler.sendEmptyMessage(0, new Handler.Callback() {
				public boolean handleMessage(Message msg) {
					callback.onFailed(t);
					return false;
				}
			});
		}
	}

	public void logout(OperationCallback<Void> callback) {
		// A null callback is passed as null to api.logout, so logging out without a listener is
		// allowed; otherwise the result is forwarded with no value.
		api.logout(callback == null ? null : new ErrorTranslatingCallback() {
			public void onResultOk(Object result) {
				callback.onSuccess(null);
			}

			public void onResultError(Throwable error) {
				callback.onFailed(error);
			}
		});
	}

	/**
	 * Takes only phone and password, while changePassword also needs a user token and an area
	 * code.
	 */
	public void resetPassword(String phone, String password, final OperationCallback<Void> callback) {
		api.resetPassword(phone, password, new ErrorTranslatingCallback() {
			public void onResultOk(Object result) {
				callback.onSuccess(null);
			}

			public void onResultError(Throwable error) {
				callback.onFailed(error);
			}
		});
	}

	public void changePassword(String userToken, String phone, String zone, String password, final OperationCallback<Void> callback) {
		api.changePassword(userToken, phone, zone, password, new ErrorTranslatingCallback() {
			public void onResultError(Throwable error) {
				callback.onFailed(error);
			}

			public void onResultOk(Object result) {
				callback.onSuccess(null);
			}
		});
	}

	/**
	 * Reuses the social login flow with sign-up disabled to learn the platform uid, then asks the
	 * server to detach that uid; only data[0] is read from the fetched array. Code -1 is handled
	 * here with a localized not-integrated message.
	 */
	public void unbindSocialNetwork(final SocialNetwork network, final OperationCallback<Void> callback) {
		SocialUserFetcher.loginAndFetch(api, network, false, new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
					case 1: {
						Object[] data = (Object[]) msg.obj;
						String uid = (String) data[0];
						api.unbindNetwork(network, uid, new ErrorTranslatingCallback() {
							public void onResultOk(Object result) {
								callback.onSuccess(null);
							}

							public void onResultError(Throwable error) {
								callback.onFailed(error);
							}
						});
					}
					break;

					case -1: {
						// 当前平台尚未集成
						int id = ResHelper.getStringRes(MobSDK.getContext(), "umssdk_have_not_integrate_this_plat");
						callback.onFailed(new Throwable(MobSDK.getContext().getString(id)));
					}
					break;

					// 取消
					case 0: {
						callback.onCancel();
					}
					break;

					// 异常
					case 2: {
						callback.onFailed((Throwable) msg.obj);
					}
					break;
				}
				return false;
			}
		});
	}

	// nullable
	public String getCurrentToken() {
		String token = null;

		// Any Throwable from UmsPrefs is swallowed, so a failed read looks the same as having no
		// token: null.
		try {
			token = UmsPrefs.getToken();
		} catch (Throwable t) {
		}

		return token;
	}

	// nullable
	public String getCurrentUserId() {
		String uid = null;

		// As with the token, a read failure is swallowed and reported as null.
		try {
			uid = UmsPrefs.getUserId();
		} catch (Throwable t) {
		}

		return uid;
	}

	// Tool Methods

	private <T> void subscribeAndDispatch(RxMob.QuickSubscribe<T> rxSubscribe, final OperationCallback<T> callback) {
		// Runs each read body through RxMob's subscribeOnNewThreadAndObserveOnUIThread, turning
		// the body's onNext into callback.onSuccess and onError into callback.onFailed. Each body
		// in this class calls onNext once, at its end.
		RxMob.create(rxSubscribe).subscribeOnNewThreadAndObserveOnUIThread(new RxMob.Subscriber<T>() {
			public void onNext(T result) {
				callback.onSuccess(result);
			}

			public void onError(Throwable t) {
				callback.onFailed(t);
			}
		});
	}

	/**
	 * Reports whether the current user has a login method with bindType "0" among those returned
	 * by the BINDED_LOGIN_METOHDS view for that user's id.
	 */
	public void isPhoneBound(OperationCallback<Boolean> callback) {
		subscribeAndDispatch(new RxMob.QuickSubscribe<Boolean>() {
			protected void doNext(RxMob.Subscriber<Boolean> subscriber) throws Throwable {

				boolean result = false;

				// The do-while(false) block lets each missing piece break straight to delivering
				// false: no token, no stored user id, or no list in the response.
				do {
					String token = UmsPrefs.getToken();
					if (TextUtils.isEmpty(token) || TextUtils.isEmpty(UmsPrefs.getUserId())) {
						break;
					}

					Query query = UMSSDK.getQuery(QueryView.BINDED_LOGIN_METOHDS);
					query.condition(Condition.eq(new User().id.getName(), Text.valueOf(UmsPrefs.getUserId())));
					String resultsJson = query.query();

					// 使用Hashon解析数据
					Hashon hashon = new Hashon();
					HashMap<String, Object> response = hashon.fromJson(resultsJson);
					ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) response.get("list");
					if (list == null) {
						break;
					}

					// 遍历查找bindType为0的绑定方式
					for (HashMap<String, Object> method : list) {
						// String.valueOf makes a bindType sent as text and one sent as a number
						// compare against "0" through the same string form; the first match ends
						// the scan.
						String bindType = String.valueOf(method.get("bindType"));
						if ("0".equals(bindType)) {
							result = true;
							break;
						}
					}

					// 结束
					break;
				} while (false);

				subscriber.onNext(result);
			}
		}, callback);
	}

	/**
	 * The raw server map is delivered as is, cast to HashMap.
	 */
	public void getUserInfo(final String userToken, final OperationCallback<HashMap<String, Object>> callback) {
		api.getUserInfo(userToken, new ErrorTranslatingCallback() {
			public void onResultOk(Object result) {
				callback.onSuccess((HashMap<String, Object>) result);
			}

			public void onResultError(Throwable t) {
				callback.onFailed(t);
			}
		});
	}

	/**
	 * Runs two queries: the first pages through this user's friendship rows by offset and size,
	 * newest agreeAt first, and the second loads the users whose ids appeared in friendId. Rows
	 * without a friendId are skipped, so a page can yield fewer users than size.
	 */
	public void getFriends(final User user, final int offset, final int size, OperationCallback<ArrayList<User>> callback) {
		subscribeAndDispatch(new RxMob.QuickSubscribe<ArrayList<User>>() {
			protected void doNext(RxMob.Subscriber<ArrayList<User>> subscriber) throws Throwable {
				// 构建查询请求
				Query query = queryFor(QueryView.FRIENDS);
				query.condition(Condition.eq(new User().id.getName(), Text.valueOf(user.id.get())));
				query.offset(offset);
				query.size(size);
				query.sort(Sort.desc("agreeAt"));
				String resultsJson = query.query();

				// 使用Hashon解析数据
				Hashon hashon = new Hashon();
				HashMap<String, Object> response = hashon.fromJson(resultsJson);
				ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) response.get("list");

				// 从查询结果构造好友ID列表
				Text[] fidList = new Text[0];
				if (list != null) {
					ArrayList<Text> fids = new ArrayList<Text>();
					for (HashMap<String, Object> friend : list) {
						if (friend.containsKey("friendId")) {
							Text fid = Text.valueOf((String) friend.get("friendId"));
							fids.add(fid);
						}
					}
					fidList = fids.toArray(new Text[fids.size()]);
				}

				// 查询用户列表，按顺序返回
				ArrayList<User> sortedUsers = queryUsersByIds(fidList);
				ArrayList<User> users = new ArrayList<User>();
				// The outer loop walks ids in row order, so the output follows the agreeAt sort
				// whatever order the user query returns, and an id with no loaded user is dropped.
				// With rows B, A and users returned as A, B, the list comes out B, A.
				for (Text id : fidList) {
					for (User u : sortedUsers) {
						// 类型转换
						String uid = id.value();
						if (uid.equals(u.id.get())) {
							users.add(u);
						}
					}
				}

				subscriber.onNext(users);
			}
		}, callback);
	}

	/**
	 * The result keeps the server's order, not idArray's, since no reordering step follows; an
	 * empty array gives an empty list without any query.
	 */
	public void getUsersById(final String[] idArray, OperationCallback<ArrayList<User>> callback) {
		subscribeAndDispatch(new RxMob.QuickSubscribe<ArrayList<User>>() {
			protected void doNext(RxMob.Subscriber<ArrayList<User>> subscriber) throws Throwable {
				// String[]转Text[]
				Text[] idList = new Text[idArray.length];
				for (int i = 0; i < idList.length; i++) {
					idList[i] = Text.valueOf(idArray[i]);
				}

				ArrayList<User> users = queryUsersByIds(idList);
				subscriber.onNext(users);
			}
		}, callback);
	}

	// Tool Methods

	// 通过ID列表查询
	private ArrayList<User> queryUsersByIds(Text[] fidList) throws Throwable {
		ArrayList<User> users = new ArrayList<User>();

		// Null or empty input returns the empty list and sends no query; otherwise one USERS query
		// with an in-condition and size Integer.MAX_VALUE fetches every match in a single page.
		if (fidList != null && fidList.length > 0) {
			// 构建查询请求，查询用户信息
			Query query = queryFor(QueryView.USERS);
			query.condition(Condition.in(new User().id.getName(), fidList));
			query.size(Integer.MAX_VALUE);
			String resultsJson = query.query();

			// 使用Hashon解析数据
			Hashon hashon = new Hashon();
			HashMap<String, Object> response = hashon.fromJson(resultsJson);
			ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) response.get("list");

			// 从返回的HashMap类型列表转为User类型列表
			if (list != null) {
				for (HashMap<String, Object> user : list) {
					// Each row becomes a new User through parseFromMap; rows are added in response
					// order.
					User u = new User();
					u.parseFromMap(user);
					users.add(u);
				}
			}
		}
		return users;
	}

	/**
	 * Like followUser, blockUser and the other single-target writes below, this sends only the
	 * target's id.get() value to the api, and success carries null.
	 */
	public void setFriendRemark(User friend, String remark, final OperationCallback<Void> callback) {
		api.setFriendRemark(friend.id.get(), remark, new ErrorTranslatingCallback() {
			protected void onResultOk(Object result) {
				callback.onSuccess(null);
			}

			protected void onResultError(Throwable error) {
				callback.onFailed(error);
			}
		});
	}

	public void followUser(User target, final OperationCallback<Void> callback) {
		api.follow(target.id.get(), new ErrorTranslatingCallback() {
			protected void onResultOk(Object result) {
				callback.onSuccess(null);
			}

			protected void onResultError(Throwable error) {
				callback.onFailed(error);
			}
		});
	}

	/**
	 * Selects requests whose user-id field equals the current user's id from UmsPrefs, paged by
	 * offset and size and ordered by applyAt, newest first; each row is parsed into a
	 * FriendRequest.
	 */
	public void getFriendRequests(int offset, int size, OperationCallback<ArrayList<FriendRequest>> callback) {
		subscribeAndDispatch(new RxMob.QuickSubscribe<ArrayList<FriendRequest>>() {
			protected void doNext(RxMob.Subscriber<ArrayList<FriendRequest>> subscriber) throws Throwable {
				Query query = queryFor(QueryView.FRIEND_REQUESTS);
				query.condition(Condition.eq(new User().id.getName(), Text.valueOf(UmsPrefs.getUserId())));
				query.offset(offset);
				query.size(size);
				query.sort(Sort.desc("applyAt"));

				String resultsJson = query.query();
				Hashon hashon = new Hashon();
				HashMap<String, Object> response = hashon.fromJson(resultsJson);
				ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) response.get("list");

				ArrayList<FriendRequest> friendRequests = new ArrayList<FriendRequest>();
				if (list != null) {
					for (HashMap<String, Object> data : list) {
						FriendRequest request = new FriendRequest();
						request.parseFromMap(data);
						friendRequests.add(request);
					}
				}

				subscriber.onNext(friendRequests);
			}
		}, callback);
	}

	/**
	 * privacyKey and value go to api.setPrivacy unchanged.
	 */
	public void setPrivacyFlag(String privacyKey, boolean value, final OperationCallback<Void> callback) {
		api.setPrivacy(privacyKey, value, new ErrorTranslatingCallback() {
			protected void onResultOk(Object result) {
				callback.onSuccess(null);
			}

			protected void onResultError(Throwable error) {
				callback.onFailed(error);
			}
		});
	}

	/**
	 * Type 1 in queryRelations filters rows whose user-id field is this user and collects each
	 * row's followerId.
	 */
	public void getFollowers(User user, int offset, int size, OperationCallback<ArrayList<User>> callback) {
		queryRelations(user, offset, size, 1, callback);
	}

	/**
	 * type selects both the filter and the id column to collect. Type 1 filters on the user-id
	 * field and collects followerId; type 2 filters on followerId and collects the user-id field;
	 * type 3 filters on the user-id field plus isEachFollow equal to 1 and collects followerId.
	 * Rows are sorted by followAt, newest first, and paged, then users are loaded and reordered as
	 * in getFriends.
	 */
	private void queryRelations(final User user, final int offset, final int size, final int type, OperationCallback<ArrayList<User>> callback) {
		subscribeAndDispatch(new RxMob.QuickSubscribe<ArrayList<User>>() {
			protected void doNext(RxMob.Subscriber<ArrayList<User>> subscriber) throws Throwable {
				Query query = queryFor(QueryView.RELATIONSHIP);
				switch (type) {
					case 1: {
						query.condition(Condition.eq(new User().id.getName(), Text.valueOf(user.id.get())));
					}
					break;

					case 2: {
						query.condition(Condition.eq("followerId", Text.valueOf(user.id.get())));
					}
					break;

					case 3: {
						Condition left = Condition.eq(new User().id.getName(), Text.valueOf(user.id.get()));
						Condition right = Condition.eq("isEachFollow", com.mob.jimu.query.data.Number.valueOf(1));
						query.condition(Condition.and(left, right));
					}
					break;
				}
				query.sort(Sort.desc("followAt"));
				query.offset(offset);
				query.size(size);
				String resultsJson = query.query();
				Hashon hashon = new Hashon();
				HashMap<String, Object> response = hashon.fromJson(resultsJson);
				ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) response.get("list");

				// 从查询结果构造ID列表
				Text[] fidList = new Text[0];
				if (list != null) {
					ArrayList<Text> fids = new ArrayList<Text>();
					String key = null;
					switch (type) {
						case 1:
							key = "followerId";
							break;
						case 2:
							key = new User().id.getName();
							break;
						case 3:
							key = "followerId";
							break;
					}
					// Rows lacking the chosen column are skipped, so the id list can be shorter
					// than the page.
					for (HashMap<String, Object> friend : list) {
						if (friend.containsKey(key)) {
							String val = (String) friend.get(key);
							fids.add(Text.valueOf(val));
						}
					}
					fidList = fids.toArray(new Text[fids.size()]);
				}

				// 查询用户列表，按顺序返回
				ArrayList<User> sortedUsers = queryUsersByIds(fidList);
				ArrayList<User> users = new ArrayList<User>();
				// Reorders the users to follow the followAt row order; an id without a loaded user
				// is dropped.
				for (Text id : fidList) {
					for (User u : sortedUsers) {
						// 类型转换
						String uid = id.value();
						if (uid.equals(u.id.get())) {
							users.add(u);
						}
					}
				}
				subscriber.onNext(users);
			}
		}, callback);
	}

	public void unfollowUser(User target, final OperationCallback<Void> callback) {
		api.unfollow(target.id.get(), new ErrorTranslatingCallback() {
			protected void onResultOk(Object result) {
				callback.onSuccess(null);
			}

			protected void onResultError(Throwable error) {
				callback.onFailed(error);
			}
		});
	}

	// 获取该用户关注的用户列表
	public void getFollowing(User user, int offset, int size, OperationCallback<ArrayList<User>> callback) {
		// Type 2 filters rows whose followerId is this user and collects each row's user-id field.
		queryRelations(user, offset, size, 2, callback);
	}

	public void unblockUser(User toUnblock, final OperationCallback<Void> callback) {
		api.unblock(toUnblock.id.get(), new ErrorTranslatingCallback() {
			protected void onResultOk(Object result) {
				callback.onSuccess(null);
			}

			protected void onResultError(Throwable error) {
				callback.onFailed(error);
			}
		});
	}

	public void blockUser(User toBlock, final OperationCallback<Void> callback) {
		api.block(toBlock.id.get(), new ErrorTranslatingCallback() {
			protected void onResultOk(Object result) {
				callback.onSuccess(null);
			}

			protected void onResultError(Throwable error) {
				callback.onFailed(error);
			}
		});
	}

	/**
	 * Type 3 adds isEachFollow equal to 1 to the type 1 filter and again collects followerId.
	 */
	public void getMutualFollowers(User user, int offset, int size, OperationCallback<ArrayList<User>> callback) {
		queryRelations(user, offset, size, 3, callback);
	}

	/**
	 * Works like getFriends, but over this user's BLOCKS rows, sorted by addAt, newest first, with
	 * each blocked id taken from blackerId.
	 */
	public void getBlockedUsers(final User user, final int offset, final int size, OperationCallback<ArrayList<User>> callback) {
		subscribeAndDispatch(new RxMob.QuickSubscribe<ArrayList<User>>() {
			protected void doNext(RxMob.Subscriber<ArrayList<User>> subscriber) throws Throwable {
				// 构建查询请求
				Query query = queryFor(QueryView.BLOCKS);
				query.sort(Sort.desc("addAt"));
				query.condition(Condition.eq(new User().id.getName(), Text.valueOf(user.id.get())));
				query.offset(offset);
				query.size(size);
				String resultsJson = query.query();

				// 使用Hashon解析数据
				Hashon hashon = new Hashon();
				HashMap<String, Object> response = hashon.fromJson(resultsJson);
				ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) response.get("list");

				// 从查询结果构造好友ID列表
				Text[] fidList = new Text[0];
				if (list != null) {
					ArrayList<Text> fids = new ArrayList<Text>();
					for (HashMap<String, Object> friend : list) {
						if (friend.containsKey("blackerId")) {
							Text fid = Text.valueOf((String) friend.get("blackerId"));
							fids.add(fid);
						}
					}
					fidList = fids.toArray(new Text[fids.size()]);
				}

				// 查询用户列表，按顺序返回
				ArrayList<User> sortedUsers = queryUsersByIds(fidList);
				ArrayList<User> users = new ArrayList<User>();
				// Keeps the addAt order of the rows; ids with no loaded user are dropped.
				for (Text id : fidList) {
					for (User u : sortedUsers) {
						// 类型转换
						String uid = id.value();
						if (uid.equals(u.id.get())) {
							users.add(u);
						}
					}
				}

				subscriber.onNext(users);
			}
		}, callback);
	}

	public void removeFriend(User friend, final OperationCallback<Void> callback) {
		api.removeFriend(friend.id.get(), new ErrorTranslatingCallback() {
			protected void onResultOk(Object result) {
				callback.onSuccess(null);
			}

			protected void onResultError(Throwable error) {
				callback.onFailed(error);
			}
		});
	}

	/**
	 * The request is identified by the applicant's user id, not by a FriendRequest id.
	 */
	public void rejectFriendRequest(User apply, final OperationCallback<Void> callback) {
		api.rejectRequest(apply.id.get(), new ErrorTranslatingCallback() {
			protected void onResultOk(Object result) {
				callback.onSuccess(null);
			}

			protected void onResultError(Throwable error) {
				callback.onFailed(error);
			}
		});
	}

	/**
	 * Applies the caller's Condition as given to the USERS view with paging; rows are parsed
	 * straight into Users, with no second query and no reordering.
	 */
	public void searchUsers(final Condition condition, final int offset, final int size, OperationCallback<ArrayList<User>> callback) {
		subscribeAndDispatch(new RxMob.QuickSubscribe<ArrayList<User>>() {
			protected void doNext(RxMob.Subscriber<ArrayList<User>> subscriber) throws Throwable {
				Query query = queryFor(QueryView.USERS);
				query.condition(condition);
				query.offset(offset);
				query.size(size);

				String resultsJson = query.query();
				Hashon hashon = new Hashon();
				HashMap<String, Object> response = hashon.fromJson(resultsJson);
				ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) response.get("list");

				ArrayList<User> users = new ArrayList<User>();
				if (list != null) {
					for (HashMap<String, Object> data : list) {
						User user = new User();
						user.parseFromMap(data);
						users.add(user);
					}
				}

				subscriber.onNext(users);
			}
		}, callback);
	}

	/**
	 * Filters the given ids down to those that appear as friendId in the current user's FRIENDS
	 * rows. No size is set, so the query runs with whatever size the Query object starts with, and
	 * the Set drops duplicate ids.
	 */
	public void getFriendsAmong(final Text[] fids, OperationCallback<Set<String>> callback) {
		subscribeAndDispatch(new RxMob.QuickSubscribe<Set<String>>() {
			protected void doNext(RxMob.Subscriber<Set<String>> subscriber) throws Throwable {
				Query query = queryFor(QueryView.FRIENDS);
				Condition usr = Condition.eq(new User().id.getName(), Text.valueOf(UmsPrefs.getUserId()));
				Condition fid = Condition.in("friendId", fids);
				query.condition(Condition.and(usr, fid));

				String resultsJson = query.query();
				Hashon hashon = new Hashon();
				HashMap<String, Object> response = hashon.fromJson(resultsJson);
				ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) response.get("list");

				Set<String> result = new HashSet<String>();
				if (list != null) {
					for (HashMap<String, Object> data : list) {
						if (data.containsKey("friendId")) {
							result.add((String) data.get("friendId"));
						}
					}
				}

				subscriber.onNext(result);
			}
		}, callback);
	}

	public void isFollowing(User user, OperationCallback<Boolean> callback) {
		// Relation 1 in queryFollowStatus.
		queryFollowStatus(user, 1, callback);
	}

	public void isFollowedBy(User user, OperationCallback<Boolean> callback) {
		// Relation 2 in queryFollowStatus.
		queryFollowStatus(user, 2, callback);
	}

	public void isMutualFollow(User user, OperationCallback<Boolean> callback) {
		// Relation 3 in queryFollowStatus.
		queryFollowStatus(user, 3, callback);
	}

	// 查询关注关系
	private void queryFollowStatus(final User user, final int relation, OperationCallback<Boolean> callback) {
		subscribeAndDispatch(new RxMob.QuickSubscribe<Boolean>() {
			protected void doNext(RxMob.Subscriber<Boolean> subscriber) throws Throwable {
				Query query = queryFor(QueryView.RELATIONSHIP);
				// Relation 1 matches rows whose user-id field is the current user and whose
				// followerId is the given user; relation 2 swaps the two ids; relation 3 is
				// relation 2 plus isEachFollow equal to 1. Any other value adds no condition.
				switch (relation) {
					case 1: {
						Condition left = Condition.eq(new User().id.getName(), Text.valueOf(UmsPrefs.getUserId()));
						Condition right = Condition.eq("followerId", Text.valueOf(user.id.get()));
						query.condition(Condition.and(left, right));
					}
					break;

					case 2: {
						Condition left = Condition.eq(new User().id.getName(), Text.valueOf(user.id.get()));
						Condition right = Condition.eq("followerId", Text.valueOf(UmsPrefs.getUserId()));
						query.condition(Condition.and(left, right));
					}
					break;

					case 3: {
						Condition left = Condition.eq(new User().id.getName(), Text.valueOf(user.id.get()));
						Condition mid = Condition.eq("followerId", Text.valueOf(UmsPrefs.getUserId()));
						Condition right = Condition.eq("isEachFollow", com.mob.jimu.query.data.Number.valueOf(1));
						query.condition(Condition.and(left, mid, right));
					}
					break;
				}
				String resultsJson = query.query();

				// 使用Hashon解析数据
				Hashon hashon = new Hashon();
				HashMap<String, Object> response = hashon.fromJson(resultsJson);
				ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) response.get("list");

				// This is an existence test only: a non-empty list gives true, and a missing or
				// empty list gives false.
				boolean result = list != null && !list.isEmpty();
				subscriber.onNext(result);
			}
		}, callback);
	}

	/**
	 * True when a BLOCKS row has the current user in the user-id field and the given user in
	 * blackerId; any matching row is enough.
	 */
	public void isBlocking(final User user, OperationCallback<Boolean> callback) {
		subscribeAndDispatch(new RxMob.QuickSubscribe<Boolean>() {
			protected void doNext(RxMob.Subscriber<Boolean> subscriber) throws Throwable {
				Query query = queryFor(QueryView.BLOCKS);
				Condition my = Condition.eq(new User().id.getName(), Text.valueOf(UmsPrefs.getUserId()));
				Condition blocked = Condition.eq("blackerId", Text.valueOf(user.id.get()));
				query.condition(Condition.and(my, blocked));

				String resultsJson = query.query();
				Hashon hashon = new Hashon();
				HashMap<String, Object> response = hashon.fromJson(resultsJson);
				ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) response.get("list");

				boolean result = list != null && !list.isEmpty();
				subscriber.onNext(result);
			}
		}, callback);
	}

	public void getPendingRequestIds(OperationCallback<ArrayList<String>> callback) {
		subscribeAndDispatch(new RxMob.QuickSubscribe<ArrayList<String>>() {
			protected void doNext(RxMob.Subscriber<ArrayList<String>> subscriber) throws Throwable {
				// The numeric status of UNPROCESSED is the value matched against each request's
				// status field.
				int status = FriendRequest.RequestStatus.UNPROCESSED.getStatus();

				// 构建查询
				Query query = queryFor(QueryView.FRIEND_REQUESTS);
				Condition my = Condition.eq(new User().id.getName(), Text.valueOf(UmsPrefs.getUserId()));
				Condition unprocessed = Condition.eq(new FriendRequest().status.getName(),
						com.mob.jimu.query.data.Number.valueOf(status));
				query.condition(Condition.and(my, unprocessed));
				// Only the request id column is requested and size is Integer.MAX_VALUE, so all
				// unprocessed requests come back in one page; rows without an id are skipped
				// below.
				query.fields(new FriendRequest().id.getName());
				query.size(Integer.MAX_VALUE);

				// 执行请求
				String resultsJson = query.query();
				Hashon hashon = new Hashon();
				HashMap<String, Object> response = hashon.fromJson(resultsJson);
				ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) response.get("list");

				// 返回数据封装
				ArrayList<String> ids = new ArrayList<String>();
				if (list != null) {
					for (HashMap<String, Object> data : list) {
						String id = (String) data.get(new FriendRequest().id.getName());
						if (id != null) {
							ids.add(id);
						}
					}
				}

				subscriber.onNext(ids);
			}
		}, callback);
	}

	/**
	 * Sends an empty area code together with the nickname and gender, the mirror of
	 * registerByAccount, and casts the result to User.
	 */
	public void registerByEmail(final String emailAddress, String password, final String nickname,
	                            final String gender, final OperationCallback<User> callback) {
		api.register(emailAddress, password, "", nickname, gender, new ErrorTranslatingCallback() {
			public void onResultOk(Object result) {
				User user = (User) result;
				callback.onSuccess(user);
			}

			public void onResultError(Throwable t) {
				callback.onFailed(t);
			}
		});
	}
}
