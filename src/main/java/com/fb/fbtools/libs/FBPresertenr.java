/*
 * Handles the requests and local bookkeeping of an invite-and-reward activity for one role. Each
 * request method copies fields from a RoleBean into a map and encodes it with
 * JSONNetData.getNetData. It then calls the matching method on the shared iHttpFileTool proxy and
 * passes the call, with a string tag, to the inherited commonIViewReslut. getAwardList turns
 * server ActivityBean records into a display status and progress text, and uses the locally stored
 * invite count when no count is given. saveInviteAwardData and getInviteCount share a
 * SharedPreferences file that maps each role id to a set of invited ids, and saving also reports
 * the new set size through invite.
 */
package com.fb.fbtools.libs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.fb.fbtools.libs.http.HttpClient;
import com.fb.fbtools.libs.http.IHttpFileTool;
import com.fb.fbtools.libs.http.IView;
import com.fb.fbtools.libs.http.JSONNetData;
import com.fb.fbtools.libs.presenter.CommonIViewPersenter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FBPresertenr extends CommonIViewPersenter {
    /**
     * Name of the private SharedPreferences file that both saveInviteAwardData and getInviteCount
     * read; changing it makes invite sets saved earlier unreachable.
     */
    private String file_inviteAward="file_inviteaward";
    /**
     * The proxy is built once per presenter; its base URL comes from the fbtools.server.url system
     * property and falls back to the built-in default when that property is unset.
     */
    IHttpFileTool iHttpFileTool= HttpClient.createJsonApi(System.getProperty("fbtools.server.url", "https://invite-api.example"), IHttpFileTool.class);
    public FBPresertenr(IView iView) {
        super(iView);
    }
    /**
     * Only a null rolebean stops the request; an empty uuid, role_id or type is logged and still
     * sent as it is.
     */
    public void getActivityList(RoleBean rolebean){//获取活动
        if (rolebean==null){
            Log.e("fbtool","rolebean为空");
            return;
        }
        if (TextUtils.isEmpty(rolebean.getUuid())){
            Log.e("fbtool","uuid为空");
        }
        if (TextUtils.isEmpty(rolebean.getRole_id())){
            Log.e("fbtool","role_id为空");
        }
        if (TextUtils.isEmpty(rolebean.getType())){
            Log.e("fbtool","type为空");
        }
        Map<String,Object> map=new HashMap<>();
        map.put("uuid",rolebean.getUuid());
        map.put("role_id",rolebean.getRole_id());
        map.put("type",rolebean.getType());
        // The tag handed over with the call differs per method: activityList, INVITE, Share,
        // Likes, or the caller's own key in getAward.
        commonIViewReslut(iHttpFileTool.getActivityList(JSONNetData.getNetData(map)),"activityList");
    }

    /**
     * When called from saveInviteAwardData, invite_num is the size of the role's whole stored
     * invite set, so it carries a running total rather than an increment.
     */
    public void invite(RoleBean rolebean,int invite_num){//邀请 提交邀请人数
        if (rolebean==null){
            Log.e("fbtool","rolebean为空");
            return;
        }
        if (TextUtils.isEmpty(rolebean.getUuid())){
            Log.e("fbtool","uuid为空");
        }
        if (TextUtils.isEmpty(rolebean.getRole_id())){
            Log.e("fbtool","role_id为空");
        }
        if (TextUtils.isEmpty(rolebean.getActivity_id())){
            Log.e("fbtool","activity_id为空");
        }
        Map<String,Object> map=new HashMap<>();
        map.put("uuid",rolebean.getUuid());
        map.put("role_id",rolebean.getRole_id());
        map.put("invite_num",invite_num);
        commonIViewReslut(iHttpFileTool.invite(JSONNetData.getNetData(map)),"INVITE");
    }

    /**
     * Unlike the other request methods, the caller chooses the tag that goes with this result.
     */
    public void getAward(RoleBean rolebean,String key){
        if (rolebean==null){
            Log.e("fbtool","rolebean为空");
            return;
        }
        if (TextUtils.isEmpty(rolebean.getUuid())){
            Log.e("fbtool","uuid为空");
        }
        if (TextUtils.isEmpty(rolebean.getRole_id())){
            Log.e("fbtool","role_id为空");
        }
        if (TextUtils.isEmpty(rolebean.getType())){
            Log.e("fbtool","type为空");
        }
        if (TextUtils.isEmpty(rolebean.getRole_name())){
            Log.e("fbtool","role_name为空");
        }
        if (TextUtils.isEmpty(rolebean.getActivity_id())){
            Log.e("fbtool","activity_id为空");
        }
        Map<String,Object> map=new HashMap<>();
        map.put("uuid",rolebean.getUuid());
        map.put("role_id",rolebean.getRole_id());
        map.put("activity_id",rolebean.getActivity_id());
        map.put("server_id",rolebean.getServer_id());
        // platform is always sent as the fixed string "2", next to the four values taken from the
        // bean.
        map.put("platform","2");
        commonIViewReslut(iHttpFileTool.getAward(JSONNetData.getNetData(map)),key);

    }
//分享
    public void userShare(RoleBean rolebean){
        if (rolebean==null){
            Log.e("fbtool","rolebean为空");
            return;
        }
        if (TextUtils.isEmpty(rolebean.getUuid())){
            Log.e("fbtool","uuid为空");
        }
        if (TextUtils.isEmpty(rolebean.getRole_id())){
            Log.e("fbtool","role_id为空");
        }
        if (TextUtils.isEmpty(rolebean.getActivity_id())){
            Log.e("fbtool","activity_id为空");
        }
        Map<String,Object> map=new HashMap<>();
        map.put("uuid",rolebean.getUuid());
        map.put("role_id",rolebean.getRole_id());
        map.put("activity_id",rolebean.getActivity_id());
        commonIViewReslut(iHttpFileTool.userShare(JSONNetData.getNetData(map)),"Share");
    }

    //点赞
    public void userLikes(RoleBean rolebean){
        if (rolebean==null){
            Log.e("fbtool","rolebean为空");
            return;
        }
        if (TextUtils.isEmpty(rolebean.getUuid())){
            Log.e("fbtool","uuid为空");
        }
        if (TextUtils.isEmpty(rolebean.getRole_id())){
            Log.e("fbtool","role_id为空");
        }
        if (TextUtils.isEmpty(rolebean.getActivity_id())){
            Log.e("fbtool","activity_id为空");
        }
        Map<String,Object> map=new HashMap<>();
        map.put("uuid",rolebean.getUuid());
        map.put("role_id",rolebean.getRole_id());
        map.put("activity_id",rolebean.getActivity_id());
        commonIViewReslut(iHttpFileTool.userLikes(JSONNetData.getNetData(map)),"Likes");
    }


    /**
     * Changes each ActivityBean in place and returns the same list, or null when inputList is
     * null. Per the inline notes, status 0 means not yet claimable, 1 claimable and 2 claimed.
     * When getAwardid matches a bean's id, one claim click is applied to that bean after its
     * status has been computed.
     */
    public   List<ActivityBean> getAwardList(List<ActivityBean> inputList, int lastServerid, Context context, RoleBean rolebean, int getAwardid){
            if (inputList!=null){
                // lastServerid serves as the invite count, and 0 means none was supplied, so the
                // size of the role's stored set is used instead; rolebean must be non-null here.
                // If the stored set is also empty, the count stays 0.
                if (lastServerid==0){
                    lastServerid= getInviteCount(context,rolebean.getRole_id());//没有传入邀请数时取本地记录的个数
                }
                for (ActivityBean activityBean:inputList) {
                    // Types "1" and "2" take their status only from server flags: state "0" gives
                    // 0, otherwise finish "2" gives 1, and anything else gives 2.
                    if (TextUtils.equals("1",activityBean.getType())||TextUtils.equals("2",activityBean.getType())){//分享奖励
                        if (TextUtils.equals("0",activityBean.getState())){
                            activityBean.setStatus(0);
                        }else if (TextUtils.equals("2",activityBean.getFinish())){
                            activityBean.setStatus(1);
                        }else {
                            activityBean.setStatus(2);
                        }
                        // A click on a type 1 or 2 item acts only when its finish is "2": a
                        // claimable item becomes claimed with finish "1", while one with state "0"
                        // gets state "1" and becomes claimable.
                        if (getAwardid!=0){//这里表示选中领了奖励按钮,itemid不为0
                            if (getAwardid==activityBean.getId()&&TextUtils.equals("2",activityBean.getFinish())){
                                if (activityBean.getStatus()==1){
                                    activityBean.setStatus(2);
                                    activityBean.setFinish("1");
                                }else {
                                    activityBean.setState("1");
                                    activityBean.setStatus(1);
                                }

                            }
                        }
                    }else {
                        // All other types count invites, and target must be a numeric string;
                        // otherwise Integer.valueOf throws NumberFormatException and the list is
                        // left only partly processed.
                        int primaryinvitecount=Integer.valueOf(activityBean.getTarget());
                        if (TextUtils.equals("1",activityBean.getFinish())){//如果领取过了
                            activityBean.setStatus(2);//已经领取
                        }else if (TextUtils.equals("1",activityBean.getState())){
                            activityBean.setInvitedStr(primaryinvitecount+"/"+primaryinvitecount);//假装是两个个数一样可以领了
                            activityBean.setStatus(1);//本机记录state===1 已经可以领奖了
                        }else if (TextUtils.equals("1",activityBean.getFinish())){//已经领奖了
                            activityBean.setInvitedStr(primaryinvitecount+"/"+primaryinvitecount);//假装是两个个数一样可以领了
                            activityBean.setStatus(2);// finish===1 已经领取过了
                        }else if (lastServerid==0){
                            activityBean.setStatus(0);//最近没有邀请
                            activityBean.setInvitedStr("0"+"/"+primaryinvitecount);
                        }else {//状态在普通规则
                            // Example: target 5 with 3 invites gives remainCount 2, so the text is
                            // "3/5" with status 0; with 6 invites remainCount is -1, so the text
                            // is "5/5" with status 1.
                            int remainCount=primaryinvitecount-lastServerid;
                            if (remainCount>0){
                                activityBean.setInvitedStr((primaryinvitecount-remainCount)+"/"+primaryinvitecount);
                                activityBean.setStatus(0);
                            }else if (remainCount<=0){
                                activityBean.setStatus(1);//可以领取了
                                activityBean.setInvitedStr(primaryinvitecount+"/"+primaryinvitecount);
                            }

                        }
                        // This runs whenever the ids match, even when getAwardid is 0 and an
                        // item's id is 0. A first click on an unclaimable item sets state "1" and
                        // makes it claimable, and any later click marks it claimed.
                        if (getAwardid==activityBean.getId()){//这里表示选中领了奖励按钮
                            if (activityBean.getStatus()==0){
                                activityBean.setStatus(1);//点击一次变成可领取
                                activityBean.setState("1");//本机记录领取了1次
                            }else {
                                activityBean.setFinish("1");
                                activityBean.setStatus(2);
                            }
                        }
                    }
                }
            }
        return inputList;
}

    /**
     * 保存单个用户的奖励领取数据
     */
    public void saveInviteAwardData(Context context,List<String> updateRoleIds,RoleBean rolebean){
        SharedPreferences fileDate = context.getSharedPreferences(file_inviteAward, Context.MODE_PRIVATE);
        // A new set is built because the set returned by getStringSet must not be modified in
        // place.
        Set<String> set=new HashSet<>(updateRoleIds);
        Set<String> strings=fileDate.getStringSet(rolebean.getRole_id(),new HashSet<String>());
        if (!updateRoleIds.isEmpty()){
            set.addAll(strings);
        }
        fileDate.edit().putStringSet(rolebean.getRole_id(),set).apply();
        // apply writes in the background, but it updates the in-memory preferences at once, so
        // getInviteCount sees the new size right away.
        invite(rolebean,set.size());
    }
    /**
     * 获得已邀请个数
     */
    public int getInviteCount(Context context, String roleId){
        SharedPreferences fileDate = context.getSharedPreferences(file_inviteAward, Context.MODE_PRIVATE);
        return fileDate.getStringSet(roleId,new HashSet<String>()).size();
    }

}
