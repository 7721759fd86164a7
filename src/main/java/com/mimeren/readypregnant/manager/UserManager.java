/*
 * Holds the signed-in user's profile values and friend selections in memory through one
 * process-wide instance. It turns each account, health-data, friend, tag and circle request into a
 * doCommonRequest call with a fixed action name. The request methods call
 * NetworkManager.getInstance(), which throws unless NetworkManager.getInstance(Context) ran
 * earlier. They add nothing to params or reply: the listener gets the HTTP status and body, or 2
 * and the error text, on a worker thread, and nothing when offline. Cached fields change only
 * through their setters.
 */
package com.mimeren.readypregnant.manager;

import android.content.Context;

import com.mimeren.readypregnant.entity.ContactModel.MembersEntity;
import com.mimeren.readypregnant.entity.MessageBean;
import com.mimeren.readypregnant.entity.UserBean;
import com.mimeren.readypregnant.manager.NetworkManager.NetworkResponseListener;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UserManager {

	/**
	 * 用户接口监听
	 */
	public interface UserActionListener {

		/**
		 * 登陆监听
		 * 
		 * @param result
		 *            登陆结果
		 */
		public void onLoginFinished(int result);

		/**
		 * 注册监听
		 * 
		 * @param result
		 *            注册结果
		 */
		public void onRegisterFinished(int result);

		/**
		 * 判断用户监听
		 */
		public void onJudgeFinished(int result);

		/**
		 * 添加用户监听
		 * 
		 * @param result
		 *            添加结果
		 */
		public void onAddFriendFinished(int result);

		/**
		 * 删除用户监听
		 * 
		 * @param result
		 *            删除结果
		 */
		public void onDeleteFriendFinished(int result);

		/**
		 * 修改用户监听
		 * 
		 * @param result
		 *            结果
		 */
		public void onModifyPersonalInforFinished(int result);

		/**
		 * 成员添加
		 */
		public void onAddMemberFinished(int result);

		/**
		 * 成员删除
		 */
		public void onDeleteMemberFinished(int result);

		/**
		 * 成员修改
		 */
		public void onModifyMemberFinished(int result);

		/**
		 * 成员查询
		 */
		public void onQueryMemberFinished(int result);

		/**
		 * 发送消息监听
		 */
		public void onSendMessageFinished(int result);

		/**
		 * 删除消息监听
		 */
		public void onDeleteMessageFinished(int result);

		/**
		 * 活动发布监听
		 */
		public void onPublicActivityFinished(int result);
	}

	private static UserManager mUsermanager;
	/**
	 * Set only by the first getInstance(Context) call and read only by getInstance() as its
	 * initialized check.
	 */
	private static Context mContext;
	/**
	 * Account, password, name and invite code start empty, while the profile fields below start as
	 * the text 未设置 (not set), which any reader sees until a setter runs.
	 */
	private String userAccount = "";
	private String userPassword = "";
	private String userName = "";
	private String userHeight = "未设置";
	private String userWeight = "未设置";
	private String userWeightUnit = "未设置";
	private String userSex = "未设置";
	private String userBirth = "未设置";
	private String userBp = "未设置";
	private String userInviteCode = "";
	/**
	 * Friends grouped under String keys; null until setTagFriends runs, and the map is stored as
	 * given, so changes by the caller show here.
	 */
	private Map<String, List<MembersEntity>> tagFriends;
	/**
	 * Chosen members; likewise null until set and shared by reference with the caller.
	 */
	private List<MembersEntity> choosedMemEntities;

	public String getUserWeightUnit() {
		return userWeightUnit;
	}

	public void setUserWeightUnit(String userWeightUnit) {
		this.userWeightUnit = userWeightUnit;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserHeight() {
		return userHeight;
	}

	public void setUserHeight(String userHeight) {
		this.userHeight = userHeight;
	}

	public String getUserWeight() {
		return userWeight;
	}

	public void setUserWeight(String userWeight) {
		this.userWeight = userWeight;
	}

	public String getUserSex() {
		return userSex;
	}

	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}

	public String getUserBirth() {
		return userBirth;
	}

	public void setUserBirth(String userBirth) {
		this.userBirth = userBirth;
	}

	public String getUserBp() {
		return userBp;
	}

	public void setUserBp(String userBp) {
		this.userBp = userBp;
	}

	public String getUserInviteCode() {
		return userInviteCode;
	}

	public void setUserInviteCode(String userInviteCode) {
		this.userInviteCode = userInviteCode;
	}

	private UserManager() {

	}

	/**
	 * Creates the instance on first call and keeps that call's Context; later calls return the
	 * same instance and ignore their argument.
	 */
	public static UserManager getInstance(Context context) {
		if (mUsermanager == null) {
			mContext = context;
			mUsermanager = new UserManager();
		}
		return mUsermanager;
	}

	public Map<String, List<MembersEntity>> getTagFriends() {
		return tagFriends;
	}

	public void setTagFriends(Map<String, List<MembersEntity>> tagFriends) {
		this.tagFriends = tagFriends;
	}

	public List<MembersEntity> getChoosedMemEntities() {
		return choosedMemEntities;
	}

	public void setChoosedMemEntities(List<MembersEntity> choosedMemEntities) {
		this.choosedMemEntities = choosedMemEntities;
	}

	/**
	 * Throws IllegalArgumentException unless getInstance(Context) has already stored a Context.
	 */
	public static UserManager getInstance() {
		if (mContext == null) {
			throw new IllegalArgumentException("context is null");
		}
		if (mUsermanager == null) {
			mUsermanager = new UserManager();
		}
		return mUsermanager;
	}

	/**
	 * No cached field is filled from the reply here, and any login outcome beyond the HTTP status
	 * must be read from the body text, since the listener's code is only the status or 2.
	 */
	public void doLogin(JSONObject params, NetworkResponseListener listener) {
		NetworkManager.getInstance().doCommonRequest("login.do", params,
				listener);
	}

	/**
	 * Only sends the request; the cached userPassword keeps its old value even when the change
	 * succeeds.
	 */
	public void updatePWD(JSONObject params, NetworkResponseListener listener) {
		NetworkManager.getInstance().doCommonRequest("updatePWD.do", params,
				listener);
	}

	public void doRegister(JSONObject params, NetworkResponseListener listener) {
		NetworkManager.getInstance().doCommonRequest("addUserInfo.do", params,
				listener);
	}

	public void getWeekData(JSONObject params, NetworkResponseListener listener) {
		NetworkManager.getInstance().doCommonRequest("getWeekData.do", params,
				listener);
	}

	/**
	 * Same action as getHealthTipByUserSelection, so the two methods send identical requests for
	 * identical params.
	 */
	public void getHealthSuggestByUserSelection(JSONObject params,
			NetworkResponseListener listener) {
		NetworkManager.getInstance().doCommonRequest(
				"getHealthSuggestByUserSelection.do", params, listener);
	}

	/**
	 * The three history requests differ only in action (getBP.do, getUA.do, getBS.do); their reply
	 * bodies are handed over unparsed.
	 */
	public void getBpHistory(JSONObject params, NetworkResponseListener listener) {
		NetworkManager.getInstance().doCommonRequest("getBP.do", params,
				listener);
	}

	public void getUaHistory(JSONObject params, NetworkResponseListener listener) {
		NetworkManager.getInstance().doCommonRequest("getUA.do", params,
				listener);
	}

	public void getBsHistory(JSONObject params, NetworkResponseListener listener) {
		NetworkManager.getInstance().doCommonRequest("getBS.do", params,
				listener);
	}

	public void getDataPerDay(JSONObject params,
			NetworkResponseListener listener) {
		NetworkManager.getInstance().doCommonRequest("getDataPerDay.do",
				params, listener);
	}

	public void updateUserInfor(JSONObject params,
			NetworkResponseListener listener) {
		NetworkManager.getInstance().doCommonRequest("updateUserInfo.do",
				params, listener);
	}

	/**
	 * A null params throws IllegalArgumentException at once when online but is dropped offline,
	 * where only the no-network toast shows.
	 */
	public void checkRegister(JSONObject params,
			NetworkResponseListener listener) {
		NetworkManager.getInstance().doCommonRequest("isAccountExist.do",
				params, listener);
	}

	public void getRegisterCode(JSONObject params,
			NetworkResponseListener listener) {
		// 注册验证码
		NetworkManager.getInstance().doCommonRequest("getValidCode.do",
				params, listener);
	}

	public void sendMessage(MessageBean bean) {
	}

	public void deleteMessage(MessageBean bean) {
	}

	/**
	 * The outcome goes to the passed listener; UserActionListener.onPublicActivityFinished is not
	 * called from here.
	 */
	public void publishActivity(JSONObject params,
			NetworkResponseListener listener) {
		NetworkManager.getInstance().doCommonRequest("addFamilyCircle.do",
				params, listener);
	}

	public void doJudge() {

	}

	public void searchFriend(JSONObject params,
			NetworkResponseListener listener) {
		// 搜索好友
		NetworkManager.getInstance().doCommonRequest("searchFriend.do",
				params, listener);
	}

	/**
	 * The action is spelled getPhoneContract.do, and the URL posted to is BASE_URL plus exactly
	 * this string.
	 */
	public void getPhoneContacts(JSONObject params,
			NetworkResponseListener listener) {
		// 获得用户联系人
		NetworkManager.getInstance().doCommonRequest("getPhoneContract.do",
				params, listener);
	}

	/**
	 * Uses getGroupWithCount.do, the same action as getAllTags.
	 */
	public void getAllTagFriends(JSONObject params,
			NetworkResponseListener listener) {
		// 获取所有标签
		NetworkManager.getInstance().doCommonRequest("getGroupWithCount.do",
				params, listener);
	}

	public void addComplaint(JSONObject params,
			NetworkResponseListener listener) {
		// 好友投诉
		NetworkManager.getInstance().doCommonRequest("addComplain.do", params,
				listener);
	}

	public void pushMsg(JSONObject params, NetworkResponseListener listener) {
		// 发送推送
		NetworkManager.getInstance().doCommonRequest("pushMsg.do", params,
				listener);
	}

	/**
	 * Friend add, delete and update calls only reach the server; tagFriends and choosedMemEntities
	 * stay as they were until set again.
	 */
	public void addFriend(JSONObject params, NetworkResponseListener listener) {
		// 添加朋友
		NetworkManager.getInstance().doCommonRequest("addFriend.do", params,
				listener);
	}

	public void deleteFriend(JSONObject params, NetworkResponseListener listener) {
		// 删除朋友
		NetworkManager.getInstance().doCommonRequest("deleteFriend.do", params,
				listener);
	}

	public void updateFriend(JSONObject params, NetworkResponseListener listener) {
		// 修改朋友信息
		NetworkManager.getInstance().doCommonRequest("updateFriend.do", params,
				listener);
	}

	/**
	 * Differs from updateFriend only by its action; which key picks the friend depends on the
	 * params the caller builds.
	 */
	public void updateFriendByUserId(JSONObject params,
			NetworkResponseListener listener) {
		// 按用户ID修改朋友
		NetworkManager.getInstance().doCommonRequest(
				"updateFriendByUserId.do", params, listener);
	}

	/**
	 * Adding and modifying share one action, addORmodifyGroup.do, so any difference between them
	 * has to be carried in params.
	 */
	public void addormodifyTags(JSONObject params,
			NetworkResponseListener listener) {
		// 新增修改标签
		NetworkManager.getInstance().doCommonRequest("addORmodifyGroup.do",
				params, listener);
	}

	public void getFriend(JSONObject params, NetworkResponseListener listener) {
		NetworkManager.getInstance().doCommonRequest("getFriend.do", params,
				listener);
	}

	public void getSuperFriend(JSONObject params,
			NetworkResponseListener listener) {
		NetworkManager.getInstance().doCommonRequest("getFriendBySuper.do",
				params, listener);
	}

	public void getAllTags(JSONObject params, NetworkResponseListener listener) {
		// 获取所有标签
		NetworkManager.getInstance().doCommonRequest("getGroupWithCount.do",
				params, listener);
	}

	/**
	 * The tag, blacklist, my-circle and other-circle friend lists use four separate actions with
	 * identical handling; only the action string and params differ.
	 */
	public void getFriendByTag(JSONObject params,
			NetworkResponseListener listener) {
		// 通过标签筛选朋友
		NetworkManager.getInstance().doCommonRequest("getFriendByTag.do",
				params, listener);
	}

	public void getFriendByBlack(JSONObject params,
			NetworkResponseListener listener) {
		// 获取黑名单
		NetworkManager.getInstance().doCommonRequest("getFriendByBlack.do",
				params, listener);
	}

	public void getFriendByMyCircle(JSONObject params,
			NetworkResponseListener listener) {
		// 俺的关注朋友圈
		NetworkManager.getInstance().doCommonRequest("getFriendByMyCircle.do",
				params, listener);
	}

	public void getFriendByOtherCircle(JSONObject params,
			NetworkResponseListener listener) {
		// 对我感兴趣
		NetworkManager.getInstance().doCommonRequest(
				"getFriendByOtherCircle.do", params, listener);
	}

	/**
	 * modifyGroup.do here is a different action from the addORmodifyGroup.do used by
	 * addormodifyTags.
	 */
	public void modifyFriendTag(JSONObject params,
			NetworkResponseListener listener) {
		// 修改朋友标签
		NetworkManager.getInstance().doCommonRequest("modifyGroup.do", params,
				listener);
	}

	/**
	 * Uses the random-tip action, while getHealthTipByUserSelection and
	 * getHealthSuggestByUserSelection share the selection-based one.
	 */
	public void getHealthTip(JSONObject params,
			NetworkResponseListener listener) {
		// 获取健康得提示
		NetworkManager.getInstance().doCommonRequest(
				"getHealthSuggestByRandom.do", params, listener);
	}

	public void getHealthTipByUserSelection(JSONObject params,
			NetworkResponseListener listener) {
		// 获取健康得提示
		NetworkManager.getInstance().doCommonRequest(
				"getHealthSuggestByUserSelection.do", params, listener);
	}

	public void modifyPersonalInfor(UserBean bean) {

	}

	public void addPersonalInfor(UserBean bean) {

	}

	public void queryPersonalInfor() {

	}
}
