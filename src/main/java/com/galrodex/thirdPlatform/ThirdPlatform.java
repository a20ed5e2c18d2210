/*
 * Connects the game's platform layer to three services: the QuickGame SDK for accounts and
 * payment, SPGameEvent for AppsFlyer tracking and FBTools for Facebook activities.
 * initWithInstance must run first. It reads config values, builds the SDK on the UI thread and
 * registers login, logout and bind callbacks that forward their results to PlatformInterface.
 * After that the game drives the class through lifecycle forwards and DealMessage codes, which
 * push role data into the SDKs and log tracking events. Shared fields tie these paths together:
 * mAccountID, mUuid, mRoleLevel and m_fbActList are each written by one path and read by others.
 */
package com.galrodex.thirdPlatform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.galrodex.platform.IThirdPlatform;
import com.galrodex.platform.PlatformInterface;
import com.fb.fbtools.libs.ActivityBean;
import com.fb.fbtools.libs.FBTools;
import com.fb.fbtools.libs.IFBReslut;
import com.fb.fbtools.libs.RoleBean;
import com.quickgame.android.sdk.QuickGameManager;
import com.quickgame.android.sdk.bean.QGOrderInfo;
import com.quickgame.android.sdk.bean.QGRoleInfo;
import com.quickgame.android.sdk.bean.QGUserBindInfo;
import com.quickgame.android.sdk.bean.QGUserData;
import com.quickgame.android.sdk.model.QGUserHolder;
import com.sdk.appsflyer.RoleInfo;
import com.sdk.appsflyer.SPGameEvent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPlatform implements IThirdPlatform , IFBReslut
{
	private String TAG 				= getClass().getSimpleName();
	private String mUserName;				//userName
	private String mAFKey;					//AppsFlyer Key
	private String mSenderID;				//senderID, FireBaseID
	/**
	 * Set by the login callback and later copied into the role records sent to AppsFlyer and
	 * FBTools.
	 */
	private String mUuid;
	/**
	 * Only DealMessage code 20 sets this, and doSdkPay refuses to pay while it is empty.
	 */
	private String mAccountID;
	private String mProductCode;
	private String mADCode;
	/**
	 * Holds the default "1" until a PDT_ROLE_LEVEL message or DoReportUserGameInfoData replaces
	 * it. Its value is what afLogin, afSubscribe and afFirstpay receive.
	 */
	private String mRoleLevel 		= "1";

	/**
	 * Static so that RequestStoreReview and LaunchAppDetail can reach the activity, which holds
	 * whatever initWithInstance last received.
	 */
	static Activity mContext;
	/**
	 * Assigned only inside the UI-thread runnable in initWithInstance. Every lifecycle forward and
	 * SDK call below dereferences it.
	 */
	private QuickGameManager sdkInstance;	//sdk instance
	private boolean mIsAFLog 	= false;	//是否打印AppsFlyer Log

	/**
	 * Replaced as a whole by each reslutActivityList call. GetActBeanByType scans it, so lookups
	 * expect a list to have arrived first.
	 */
	private List<ActivityBean> m_fbActList;

	@Override
	public void initWithInstance(Activity activity, Bundle savedInstanceState){
		mContext = activity;

		// The keys are checked in a fixed order, and the first empty one aborts the whole init.
		// The SDK setup is then never scheduled and this object is not registered with FBTools.
		mProductCode 	= PlatformInterface.GetDodSdkCfg("productCode");
		if(TextUtils.isEmpty(mProductCode))
		{
			Log.e(TAG,"mProductCode 配置错误 ");
			return;
		}
				
		mADCode			= PlatformInterface.GetDodSdkCfg("adCode");
		if(TextUtils.isEmpty(mADCode))
		{
			Log.e(TAG,"mADCode 配置错误 ");
			return;
		}

		mSenderID = PlatformInterface.GetDodSdkCfg("senderID");
		if(TextUtils.isEmpty(mSenderID))
		{
			Log.e(TAG,"mSenderID 配置错误 ");
			return;
		}

		mAFKey = PlatformInterface.GetDodSdkCfg("afKey");
		if(TextUtils.isEmpty(mAFKey))
		{
			Log.e(TAG,"mAFKey 配置错误 ");
			return;
		}

		String isAFLog 	= PlatformInterface.GetDodSdkCfg("isAFLog");
		if(TextUtils.isEmpty(isAFLog))
		{
			Log.e(TAG,"mAFKey 配置错误 ");
			return;
		}
		// Boolean.valueOf is true only for "true" in any letter case, so a value such as "1" or
		// "yes" turns logging off.
		mIsAFLog = Boolean.valueOf(isAFLog);//是否打印AppsFlyer Log
		
		// runOnUiThread runs the block at once when already on the UI thread and otherwise posts
		// it. The FBTools registration at the end of this method may therefore happen before
		// sdkInstance exists.
		mContext.runOnUiThread(new Runnable(){
			@Override
			public void run(){

				sdkInstance = QuickGameManager.getInstance(); //must set as MainActivity onCreate
			
				sdkInstance.onCreate(mContext);

				sdkInstance.init(
					mContext,
					mProductCode,
					mADCode,
					new QuickGameManager.SDKCallback(){
						@Override
						public void onLoginFinished(QGUserData userData, QGUserHolder loginHolder) {
							// State 1 means success and state 2 means cancel; any other code sends
							// nothing to the game.
							if(loginHolder.getStateCode() == 1) { //登录成功
								
								mUuid = userData.getUid();
								mUserName = userData.getUserName();
								String displayUid = userData.getdisplayUid();
								String token = userData.getToken();
								String openType = userData.getOpenType();
								// An empty login type becomes "empty", so the loginType key always
								// carries a non-empty string.
								if(IsStringEmpty(openType))//登陆方式
								{
									openType = "empty";
								}
								String isGuest = userData.isGuest() ? "1" : "0";//是否游客
								Log.i(TAG,"登录成功,uid:" + mUuid);

								try {
									// A failure while building the payload is only printed, and
									// onLoginSuccess is then skipped for this login.
									JSONObject paramsJson = new JSONObject();
									paramsJson.put("uid", mUuid);
									paramsJson.put("displayuid",displayUid);
									paramsJson.put("token",token);
									paramsJson.put("loginType",openType);
									paramsJson.put("isGuest",isGuest);
									PlatformInterface.onLoginSuccess(paramsJson);
			
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
							else if(loginHolder.getStateCode() == 2) //取消登录
							{
								JSONObject paramsJson = new JSONObject();
								try {
									paramsJson.put("desc","LOGIN_CANCEL");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								PlatformInterface.onLoginCancel(paramsJson);	
							}
						}

						@Override
						public void onInitFinished(boolean success) {
							
						}
				
						@Override
						public void onLogout() {//退出
							// This SDK callback is the only place in the class that tells the game
							// a logout happened.
							PlatformInterface.PlatformToGameLogout();//std sdk
						}
					}
				);

				//绑定账号
				sdkInstance.setUserBindCallback(new QuickGameManager.QGUserBindCallback() {
					@Override
					public void onBindInfoChanged(String userId, boolean bindEmail, boolean bindFacebook, boolean bindGameCenter, boolean bindGoogle,boolean bindLine,boolean bindNaver) {
						// Any one of the six flags being true sends OnBindAccountSuccess. When all
						// are false the change is only logged and the game is not told about the
						// unbind.
						if(bindEmail || bindFacebook || bindGameCenter || bindGoogle || bindLine || bindNaver) {
							JSONObject paramsJson = new JSONObject();
							try {
								paramsJson.put("bindSuccess","1");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							PlatformInterface.sendU3dMessage("OnBindAccountSuccess", paramsJson);
							Log.d("mainActivity", "绑定账号");

						} else {
							Log.d("mainActivity", "解绑facebook");
						}

					}
					@Override
					public void onexitUserCenter() {
						Log.d("mainActivity", "退出用户中心");
					}
				});

				

				// Both trackers start after the QuickGame setup and share the same logging flag
				// read from config.
				SPGameEvent.SPEVENT.initAppsflyer(mContext.getApplication(),mSenderID,mAFKey,mIsAFLog);

				FBTools.FB_TOOLS.initFacebook(mContext.getApplication(),null,mIsAFLog);
			}
		});

		// Registers this object so the reslut* and reqSpringGameFBAct overrides below receive
		// FBTools outcomes. It runs outside the runnable, on the calling thread.
		FBTools.FB_TOOLS.setIfbReslut(this);

	}

	//可以进行初始化第三方sdk，如果以前是在initWithInstance中，那可以放到这里
	public void initThirdSdk(){
		Log.e(TAG,"on init third sdk");
	}
	
	/**
	 * Returns 1 straight away; the real outcome arrives later through onLoginFinished.
	 */
	public int login(){ //登陆
		mContext.runOnUiThread(new Runnable(){
			@Override
			public void run(){
				Log.e(TAG,"LOGIN" );
				sdkInstance.login(mContext);
			}
		});
		return 1;
	}

	/**
	 * Opens the SDK user center instead of logging out; the game-side logout only follows from the
	 * onLogout callback.
	 */
	public void GameToPlatformLogout(){ //登出,登出通知
		mContext.runOnUiThread(new Runnable(){
			@Override
			public void run(){
				Log.i(TAG,"LOGOUT" );
				sdkInstance.enterUserCenter(mContext);//to user center
			}
		});
	}

	public void doSdkPay(final String productId, final String subject, final String callbackUrl, int count, float amount, String extras)
	{
		Log.i(TAG,"pay");
		
		String strGoodID = "";
		String strOrderID = "";
		// extras must be JSON holding PlatformID and OrderID. getString throws on a missing key,
		// and PlatformID is read first, so a missing PlatformID leaves OrderID empty too. For
		// example, extras "{}" leaves both empty and the payment is cancelled with -1.
		try {
			JSONObject jsonObj = new JSONObject(extras);
			strGoodID = jsonObj.getString("PlatformID");
			strOrderID = jsonObj.getString("OrderID");
			} catch (JSONException e) {
			e.printStackTrace();
		}
		//productId-->stuff id
	
		if (TextUtils.isEmpty(strOrderID) || TextUtils.isEmpty(mAccountID)) 
		{ 
			PlatformInterface.onPayCancel(-1);
			return ;
		}

		// pass orderInfo
		QGOrderInfo orderInfo = new QGOrderInfo();
		orderInfo.setProductOrderId(strOrderID);
		orderInfo.setOrderSubject(subject);
		orderInfo.setAmount(amount);
		orderInfo.setGoodsId(strGoodID);
		orderInfo.setExtrasParams(extras);
		// The currency is fixed to USD, and amount is passed on unchanged.
		orderInfo.setSuggestCurrency("USD");
		orderInfo.setCallbackURL(callbackUrl);

		//roleInfo
		String roleID = PlatformInterface.getRoleID();
		// Each role field gets a default so the SDK never sees an empty value.
		// DoReportUserGameInfoData uses the same defaults, except that it defaults the level to
		// "1" rather than "lv0" and aborts instead when the role ID is empty.
		if(IsStringEmpty(roleID)){ roleID = "emptyRoleID"; } //if roleID is null ,assign it a default value

		String roleName = PlatformInterface.getRoleName();
		if(IsStringEmpty(roleName)) { roleName = "emptyName"; } //if roleName is null ,assign it a default value

		String roleLv	= PlatformInterface.getLevel();
		if(IsStringEmpty(roleLv)) { roleLv = "lv0"; } //if roleLv is null ,assign it a default value

		String serverID = PlatformInterface.getAreaID();
		if(IsStringEmpty(serverID)) { serverID = "1"; } //if serverID is null ,assign it a default value

		String serverName = PlatformInterface.getAreaName();
		if(IsStringEmpty(serverName)) { serverName = "1区"; } //if serverName is null ,assign it a default value

		String vipLv = PlatformInterface.getVipLv();
		if(IsStringEmpty(vipLv)) { vipLv = "0"; } //if vipLv is null ,assign it a default value

		String balance = PlatformInterface.getRMBVal();
		if(IsStringEmpty(balance)) { balance = "0"; } //if balance is null ,assign it a default value

		String partyName = PlatformInterface.getGameUnionName();
		if(IsStringEmpty(partyName)) { partyName = "emptyParty"; } //if partyName is null ,assign it a default value


		QGRoleInfo roleInfo = new QGRoleInfo();
		roleInfo.setRoleId(roleID);
		roleInfo.setRoleName(roleName);
		roleInfo.setRoleLevel(roleLv);
		roleInfo.setServerId(serverID);
		roleInfo.setServerName(serverName);
		roleInfo.setVipLevel(vipLv);
		roleInfo.setRoleBalance(balance);
		roleInfo.setRolePartyName(partyName);

		sdkInstance.pay(mContext, orderInfo, roleInfo, new QuickGameManager.QGPaymentCallback() {

			@Override
			public void onPaySuccess(String orderId, String sdkOrderId, String extra) {

			}

			@Override
			public void onPayFailed(String orderId, String sdkOrderId, String reason) {

			}

			@Override
			public void onPayCancel(String orderId, String sdkOrderId, String extra) {

			}
		});
	}

	public void onStart(){
		Log.i(TAG,"Alex onStart,:");
		sdkInstance.onStart(mContext);

	}
	
	public void onStop(){
		Log.i(TAG,"Alex onStop,:");
		sdkInstance.onStop(mContext);

	}

	public void onDestroy(){
		Log.i(TAG,"Alex onDestroy,:");
		sdkInstance.onDestroy(mContext);

	}
	
	/**
	 * Besides the QuickGame forward, resume also calls FBTools onRestart, the same call onRestart
	 * makes.
	 */
	public void onResume(){
		Log.i(TAG,"Alex onResume,:");
		sdkInstance.onResume(mContext);
		FBTools.FB_TOOLS.onRestart();
	}
	
	public void onPause(){
		Log.i(TAG,"Alex onPause,:");
		sdkInstance.onPause(mContext);
	}

	public void onRestart(){
		Log.i(TAG,"Alex onRestart,:");
		FBTools.FB_TOOLS.onRestart(); // 放置在AppActivity的Restart()方法中，在有app跳转到Facebook app时并在返回后，我这里是手机的home键，需要强制在app资源销毁时记录id，用于区分点赞或分享
	}
	
	public void onBackPressed(){ //这里需要替换或重写BackPress方法进行退出处理
		return;
	}
	
	/**
	 * Both SDKs receive every result, whatever the requestCode.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		sdkInstance.onActivityResult(requestCode, resultCode, data);
		FBTools.FB_TOOLS.onActivityResult( requestCode, resultCode, data); // 同上，放置在AppActivity的onActivityResult()方法中。
	}
	
	public void	onNewIntent(Intent intent){
	}
	
	public void onSaveInstanceState(Bundle outState){
		Log.e(TAG,"on save instance state");
	}
	
	public void onConfigurationChanged(Configuration newConfig){
		Log.e(TAG,"on configuration");
	}
	
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
		sdkInstance.onRequestPermissionsResult(requestCode,permissions,grantResults);
	}
	
	
	//游戏内消息
	public void DealMessage(int msgType, String msg){
		// Most cases use literal codes, while area ID and role level use PlatformInterface
		// constants. Cases 16, 17 and unknown codes do nothing.
		switch(msgType)
		{
			case 20: //账号登录
			{
				JSONObject jsonObject = null;
				try {
					// msg carries accountname, an int authtime and createtime as a string. Equal
					// values mark a new account: authtime 500 with createtime "500" logs a
					// registration using role ID "empty", since no role exists yet.
					jsonObject = new JSONObject(msg);
					mAccountID = jsonObject.getString("accountname");
					int authtime = jsonObject.getInt("authtime");
					int createtime = Integer.parseInt(jsonObject.getString("createtime"));
					if(authtime == createtime){//新用户
						RoleInfo roleInfo = new RoleInfo();
						roleInfo.setRole_id("empty");
						roleInfo.setUsername(mUserName);
						roleInfo.setUuid(mUuid);
						SPGameEvent.SPEVENT.setRoleInfo(roleInfo);
						//complete registration
						SPGameEvent.SPEVENT.afCompleteRegistration(mContext,"SUCCESS");
					}
					break;
				} catch (JSONException e) {
					e.printStackTrace();
				}
				//turorial completion
				SPGameEvent.SPEVENT.afTurorialCompletion(mContext,"SUCCESS");
				break;
			}
			case 24:
			{
				//turorial completion
				SPGameEvent.SPEVENT.afTurorialCompletion(mContext,"SUCCESS");
				break;
			}
			case PlatformInterface.PDT_AREA_ID: //设置区服ID
			{
				Log.d(TAG, "PDTSetAreaID");
				break;
			}
			case PlatformInterface.PDT_ROLE_LEVEL: //设置角色等级
				Log.d(TAG, "PDTSetRoleLevel");
				// The raw message becomes the level, and the next DoReportUserGameInfoData call
				// overwrites it.
				mRoleLevel = msg;
				break;
			case 11: //创建角色
			{
				Log.d(TAG, "PDTCreateRole");
				// Role creation reports with isNewCreate true, while entering the game (code 12)
				// reports with isEnterGame true.
				DoReportUserGameInfoData(true, false);
				SPGameEvent.SPEVENT.afCreaterole(mContext,"SUCCESS");
				break;
			}
			case 12: //进入游戏
			{
				Log.d(TAG, "PDTEnterGame");
				DoReportUserGameInfoData(false,true);

				SPGameEvent.SPEVENT.afLogin(mContext, mRoleLevel);

				//判断是否绑定账号
				QGUserBindInfo userBindInfo = sdkInstance.getUserBindInfo();

				if(userBindInfo.isBindEmail() || userBindInfo.isBindFacebook() || userBindInfo.isBindGameCenter() || userBindInfo.isBindGoogle()
						|| userBindInfo.isBindLine() || userBindInfo.isBindNaver() || userBindInfo.isBindTwitter() || userBindInfo.isBindVk()) {
					JSONObject paramsJson = new JSONObject();
					try {
						paramsJson.put("bindSuccess","1");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					Log.i(TAG, "OnBindAccountSuccess:" + mUuid);
					PlatformInterface.sendU3dMessage("OnBindAccountSuccess", paramsJson);
				}

				// The list can only be fetched once the user is logged in, and the result comes
				// back through reslutActivityList.
				FBTools.FB_TOOLS.getActivityList("0", mContext); // 放置在登录或用户登录时调用获取活动，需要登录才可以获取，未登录获取不到
				break;
			}
			case 13: //用户中心
			{
				sdkInstance.enterUserCenter(mContext);
				break;
			}
			case 26: //订阅月卡
			{
				Log.i(TAG,"PDTSubscribeMonthCard:" + mRoleLevel);
				SPGameEvent.SPEVENT.afSubscribe(mContext,mRoleLevel);
				break;
			}
			case 27: //首充
			{
				Log.i(TAG,"PDTFirstPay:" + mRoleLevel );
				
				SPGameEvent.SPEVENT.afFirstpay(mContext,mRoleLevel);
				break;
			}
			case 25: //成就解锁
			{
				Log.i(TAG, "Alex PDTAchievementUnlocked:" + mRoleLevel );

				SPGameEvent.SPEVENT.afAchievementUnlocked(mContext,"SUCCESS");
				break;
			}
			case 18: //支付订单
			{				
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(msg);
					String goodID = jsonObject.getString("GoodID");
					// Money arrives in hundredths. For example, "499" becomes 4.99f, which is
					// passed as "4.99" for both value arguments.
					float money = Float.parseFloat(jsonObject.getString("Money"))/100.0f;
					String orderID = jsonObject.getString("OrderID");//cp order id
					String goodName = jsonObject.getString("GoodName");

					SPGameEvent.SPEVENT.afPurchase(mContext,Float.toString(money),Float.toString(money),orderID,goodName,goodID,"USD");

				}catch (JSONException e) {
					e.printStackTrace();
				}
				
				
				break;
			}

			case 28:
			{//每日签到

				Log.i(TAG, "Alex afDailycheck:" + mRoleLevel );

				SPGameEvent.SPEVENT.afDailycheck(mContext,"SUCCESS");

				break;
			}			

			// Codes 16 and 17 are consumed with no action, just like the default case.
			case 16:
			case 17:
			{
				break;
			}
			
			default:break;
		}
	}
	
	//上报一些数据
	private void DoReportUserGameInfoData(boolean isNewCreate,boolean isEnterGame)
	{
		//roleInfo
		String roleID = PlatformInterface.getRoleID();
		// Without a role ID nothing is reported to any SDK, and mRoleLevel keeps its value.
		if(IsStringEmpty(roleID))
		{
			return;
		}
		String roleName = PlatformInterface.getRoleName();//角色名
		if(IsStringEmpty(roleName)) { roleName = "emptyName"; } //if roleName is null ,assign it a default value

		// The level is reset and then replaced: getLevel "35" gives "35", while an empty level
		// gives "1".
		mRoleLevel = "1";
		String roleLv	= PlatformInterface.getLevel();//角色等级
		if(!IsStringEmpty(roleLv)) { mRoleLevel =  roleLv;} 

		String roleCreateTime = PlatformInterface.getRoleCreateTime();
		// A non-numeric create time makes Integer.parseInt throw NumberFormatException out of this
		// method, so nothing below runs.
		int iCreateRoleTime = IsStringEmpty(roleCreateTime) ? 0 : Integer.parseInt(roleCreateTime);

		String areaID = PlatformInterface.getAreaID();
		if(IsStringEmpty(areaID)) { areaID = "1"; } //if serverID is null ,assign it a default value

		String serverName = PlatformInterface.getAreaName();
		if(IsStringEmpty(serverName)) { serverName = "1区"; } //if serverName is null ,assign it a default value

		String vipLv = PlatformInterface.getVipLv();
		if(IsStringEmpty(vipLv)) { vipLv = "0"; } //if vipLv is null ,assign it a default value

		String balance = PlatformInterface.getRMBVal();
		if(IsStringEmpty(balance)) { balance = "0"; } //if balance is null ,assign it a default value

		String partyName = PlatformInterface.getGameUnionName();
		if(IsStringEmpty(partyName)) { partyName = "emptyParty"; } //if partyName is null ,assign it a default value

		// Both callers in this class pass one true flag, so the tracker and FBTools role data are
		// refreshed on role creation and on game entry alike.
		if(isNewCreate || isEnterGame)
		{
			RoleInfo roleInfo = new RoleInfo();
			roleInfo.setRole_id(roleID);
			roleInfo.setRole_level(mRoleLevel);
			roleInfo.setRole_name(roleName);
			roleInfo.setServer_id(areaID);
			roleInfo.setServer_name(serverName);
			roleInfo.setUsername(mUserName);
			roleInfo.setUuid(mUuid);
			//create account for apps flyer
			SPGameEvent.SPEVENT.setRoleInfo(roleInfo);

			Log.i(TAG, "Alex setRoleInfo:" + roleInfo );

			RoleBean roleBean = new RoleBean();
			roleBean.setRole_id(roleID);
			roleBean.setServer_id(areaID);
			roleBean.setUuid(mUuid);
			roleBean.setRole_name(roleName);

			FBTools.FB_TOOLS.setRoleBean(roleBean); // 将角色数据放置在获取角色数据后调用
		}

		QGRoleInfo roleInfo = new QGRoleInfo();
		roleInfo.setRoleId(roleID);
		roleInfo.setRoleName(roleName);
		roleInfo.setRoleLevel(mRoleLevel);
		roleInfo.setServerId(areaID);
		roleInfo.setServerName(serverName);
		roleInfo.setVipLevel(vipLv);
		roleInfo.setRoleBalance(balance);
		roleInfo.setRolePartyName(partyName);

		// isNewCreate tells the SDK whether this update comes from role creation or from entering
		// the game.
		sdkInstance.updateRoleInfo(isNewCreate,roleInfo);
	}

  
	public int exitGame(){
		// Reports the exit to the game with true and returns 1 without consulting the SDK.
		PlatformInterface.OnPlatformExit(true);
		return 1;
	}
	
	private boolean IsStringEmpty(String strParam)
	{
		return strParam == null || strParam.isEmpty();
	}
	

	public String getSdkCountryInfo()
	{
		return sdkInstance.getCountryInfo();
	}

	//请求商店评论
	public void requestStoreReview()
	{
		return;
		
	}

	/**
	 * Depends on the static mContext, so initWithInstance must have run first.
	 */
	public static void RequestStoreReview()
	{
		// An empty installer string means no target package is set on the intent.
		LaunchAppDetail(mContext.getPackageName(),"");
	}

	//重构GooglePlay应用程序详细信息页面;
	public static void LaunchAppDetail(final String appPackageName, final String installerPackage) {
		try {
			if(TextUtils.isEmpty(appPackageName) == true) {
				return;
			}
			String url = "market://details?id=" + appPackageName;
			Intent launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			if(TextUtils.isEmpty(installerPackage) == false) {
		               launchIntent.setPackage(installerPackage);
			}
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(launchIntent);
		} catch (Exception e) {
			// No Google Play Store installed, return
			e.printStackTrace();
			return;
		}
	}

	public String getChannelName()
	{
		return "gat";
	}

	public void preventIndulge()
	{
		
	}

	public boolean quickLogin()
	{
		return false;
	}

	public boolean supportSwitchAccount()
	{
		return true;
	}

	/**
	 * Each success callback for share, like and award re-fetches the activity list, so the game's
	 * status message is refreshed through reslutActivityList.
	 */
	@Override
	public void reslutFacebookShareSuccess() {

		FBTools.FB_TOOLS.getActivityList("0", mContext); // 分享成功后调用获取活动接口

	}

	@Override
	public void reslutFacebookShareFail() {

	}

	@Override
	public void reslutFacebookLikeSuccess() {

		FBTools.FB_TOOLS.getActivityList("0", mContext); // 点赞成功后调用获取活动接口

	}

	@Override
	public void relutFacebookLikeFail() {

	}

	/**
	 * actType 1 is share, 2 is like and 3 is invite, matching the FBActType ordinals. isAward true
	 * claims the reward by activity ID, and false starts the action itself.
	 */
	@Override
	public void reqSpringGameFBAct(int actType, boolean isAward) {

		String type = String.valueOf(actType);
		ActivityBean activityBean = GetActBeanByType(type);

		if(activityBean == null){
			return;
		}

		if(isAward == true){

			FBTools.FB_TOOLS.getAward(activityBean.getId(), mContext); // 领取活动奖励

		}
		else{

			switch (type){

				case "1":{//分享

					Log.i(TAG,"reqSpringGameFBAct1,:" + activityBean.getShare_url());

					FBTools.FB_TOOLS.shareContent(activityBean.getShare_url(), mContext, activityBean.getId());

					break;}
				case "2":{//点赞

					Log.i(TAG,"reqSpringGameFBAct2,:" + activityBean.getShare_url());

					// Liking needs both the Facebook page link and the share URL, while sharing
					// and inviting use only the share URL.
					FBTools.FB_TOOLS.openLike(mContext, activityBean.getFb_link(),activityBean.getShare_url(), activityBean.getId()); // fb_link为fb的网址，必填

					break;}
				case "3":{//邀请

					Log.i(TAG,"reqSpringGameFBAct3,:" + activityBean.getShare_url());

					FBTools.FB_TOOLS.openInvitableFriends(mContext,activityBean.getShare_url(), activityBean.getId());
					break;}
				default:break;
			}

		}


	}

	@Override
	public void reslutFacebookInviteFail() {

	}

	@Override
	public void reslutActivityList(List<ActivityBean> fbActivityBeans) {

		m_fbActList = fbActivityBeans;

		Log.i(TAG,"reslutActivityList,:" + m_fbActList.size());

		try {

			JSONObject paramsJson = new JSONObject();

			ActivityBean shareBean = GetActBeanByType("1");

			if(shareBean == null){

				paramsJson.put("ShareType", "1");
				paramsJson.put("ShareStatus", 0);

				paramsJson.put("ThumbUpType", "2");
				paramsJson.put("ThumbUpStatus", 0);

				paramsJson.put("InvitedType", "3");
				paramsJson.put("InvitedStatus", 0);

				Log.i(TAG,"reslutActivityList,bean == null:" + paramsJson);

				PlatformInterface.sendU3dMessage("OnFBShareAndThumbUp",paramsJson);
				return;
			}

			if(IsStringEmpty(shareBean.getType()) == false){

				paramsJson.put("ShareType", shareBean.getType());
				paramsJson.put("ShareStatus", shareBean.getStatus());
			}
			else{
				paramsJson.put("ShareType", "1");
				paramsJson.put("ShareStatus", 0);
			}

			ActivityBean thumbUpBean = GetActBeanByType("2");
			// thumbUpBean and invitedBean come from GetActBeanByType and are never null, so only the
			// empty-type check is needed; shareBean's null check can never be true.
			if(IsStringEmpty(thumbUpBean.getType()) == false){

				paramsJson.put("ThumbUpType", thumbUpBean.getType());
				paramsJson.put("ThumbUpStatus", thumbUpBean.getStatus());
			}
			else{
				paramsJson.put("ThumbUpType", "2");
				paramsJson.put("ThumbUpStatus", 0);
			}

			ActivityBean invitedBean = GetActBeanByType("3");
			if(IsStringEmpty(invitedBean.getType()) == false){

				paramsJson.put("InvitedType", invitedBean.getType());
				paramsJson.put("InvitedStatus", invitedBean.getStatus());
			}
			else{
				paramsJson.put("InvitedType", "3");
				paramsJson.put("InvitedStatus", 0);
			}

			Log.i(TAG,"reslutActivityList,:" + paramsJson);

			PlatformInterface.sendU3dMessage("OnFBShareAndThumbUp",paramsJson);
		} catch (Exception e) {
			// If anything inside the try throws, the whole message is dropped and the game
			// receives no status update.
			e.printStackTrace();
		}

	}

	@Override
	public void reslutAwardSuccess() {

		FBTools.FB_TOOLS.getActivityList("0", mContext); // 领取成功后调用获取活动

	}

	@Override
	public void reslutAwardFail() {

		/*
		1、在弹窗中给个提示，提示用户条件不满足。
		参考：【领取条件未达标】
		*/

	}

	// 找不到对应类型时返回空的ActivityBean
	private ActivityBean GetActBeanByType(String type)
	{
		// A linear scan in which the first entry with an equal type wins when types repeat. It
		// reads m_fbActList, so it relies on reslutActivityList having stored a list.
		ActivityBean actBean = new ActivityBean();
		for(int i = 0; i < m_fbActList.size(); i++){

			ActivityBean item = m_fbActList.get(i);

			if(item.getType().equals(type))
			{
				return item;
			}

		}

		return actBean;
	}

	private void DoGetVerifiedInfo()//获取实名信息
	{

	}


}
