package com.p2p.core.P2PSpecial;

import com.libhttp.a.a_2;
import com.libhttp.a.b;
import com.libhttp.b.d;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

/**
 * 
     * @ClassName: HttpSend 
     * @Description: 所有请求的前置操作
     *
     */
public class HttpSend {
	/**
	 * Private so that the only instance is the one built by the holder class below; other code
	 * reaches it through getInstance.
	 */
	private HttpSend() {
        
    }

    /**
     * Holder idiom: INSTANCE is created when this nested class is first loaded, which happens on
     * the first getInstance call, and JVM class initialization makes that creation run once even
     * under concurrent callers.
     */
    private static class HttpSendHolder {
        private static final HttpSend INSTANCE = new HttpSend();
    }

    /**
     * Every call returns the same HttpSend; the class keeps no state of its own, so sharing it
     * across threads adds nothing beyond what a_2 does.
     */
    public static final HttpSend getInstance() {
        return HttpSendHolder.INSTANCE;
    }
    
    /**
     * @Title: login 
     * @Description: 请求账号登录 
     * @param @param account
     * @param @param password
     * @param @param callback 设定文件 
     * @return void 返回类型 
     */
    public void login(String account, String password, d callback){
        // Every method here forwards its arguments unchanged, in the same order, to the a_2
        // singleton, and returns before any result; outcomes arrive only through the callback.
        a_2.a().a(account, password, callback);
    }
    
    /**
     * @Title: getAccountInfo 
     * @Description: 请求获取账号信息 
     * @param @param callback 设定文件 
     * @return void 返回类型 
     */
    public void getAccountInfo(d callback){
        a_2.a().a(callback);
    }   
    /**
     * @Title: getDeviceList 
     * @Description: 请求设备列表 
     * @param @param page
     * @param @param callback 设定文件 
     * @return void 返回类型 
     */
    public void getDeviceList(String page, d callback){
        a_2.a().a(page, callback);
    }
    
    /**
     * @Title: getBindDeviceAccountList 
     * @Description: 获取绑定设备列表 
     * @param @param mDeviceAccount
     * @param @param mDeviceId
     * @param @param callback 设定文件 
     * @return void 返回类型 
     */
    public void getBindDeviceAccountList(String mDeviceAccount, String mDeviceId, d callback){
        // Forwards to the two-string b overload of a_2; several a_2 methods share a name and
        // differ only by parameter types, so argument order and types select the request.
        a_2.a().b(mDeviceAccount, mDeviceId, callback);
    }
    
    /**
     * @Title: getAlarmRecordList 
     * @Description: 通过设备Id获取告警列表信息 
     * @param @param deviceId
     * @param @param count
     * @param @param page
     * @param @param callback 设定文件 
     * @return void 返回类型 
     */
    public void getAlarmRecordList(String deviceId, int count, int page, d callback){
        a_2.a().a(deviceId, count, page, callback);
    }
    
    /**
     * @Title: modifyLoginPassword 
     * @Description: 修改登录密码 
     * @param @param account
     * @param @param oldPassword
     * @param @param newPassword
     * @param @param callback 设定文件 
     * @return void 返回类型 
     */
    public void modifyLoginPassword(String account, String oldPassword, String newPassword, d callback){
        a_2.a().a(account, oldPassword, newPassword, callback);
    }   
    
    /**
     * @Title: setAccountInfo 
     * @Description: 设置账号信息 
     * @param @param username
     * @param @param phone
     * @param @param email
     * @param @param front_face
     * @param @param front_phone
     * @param @param front_email
     * @param @param callback 设定文件 
     * @return void 返回类型 
     */
    public void setAccountInfo(String username, String phone, String email, String front_face, String front_phone, String front_email, d callback){
        a_2.a().a(username, phone, email, front_face, front_phone, front_email, callback);
    }   
    
    /**
     * @Title: setBindDeviceAccount 
     * @Description: 设置绑定设备的账号 
     * @param @param account
     * @param @param token
     * @param @param deviceId
     * @param @param bindAccount
     * @param @param bindType
     * @param @param callback 设定文件 
     * @return void 返回类型 
     */
    public void setBindDeviceAccount(String account, String token, String deviceId, String bindAccount, String bindType, d callback){
        a_2.a().a(account, token, deviceId, bindAccount, bindType, callback);
    }

    /**
     * @Title: modifyNikeName 
     * @Description: 设置昵称 
     * @param @param account
     * @param @param token
     * @param @param nikeName
     * @param @param callback 设定文件 
     * @return void 返回类型 
     */
    public void modifyNikeName(String account, String token, String nikeName, d callback){
        a_2.a().b(account, token, nikeName, callback);
    }

    /**
     * @Title: deleteBindDeviceAccount 
     * @Description: 删除绑定设备的账号 
     * @param @param account
     * @param @param token
     * @param @param deviceId
     * @param @param callback 设定文件 
     * @return void 返回类型 
     */
    public void deleteBindDeviceAccount(String account, String token, String deviceId,  d callback){
        a_2.a().c(account, token, deviceId, callback);
    }
    
    /**
     * @Title: getAlarmMessage 
     * @Description: 获取设备告警信息 
     * @param @param count
     * @param @param page
     * @param @param callback 设定文件 
     * @return void 返回类型 
     */
    public void getAlarmMessage(int count, int page, d callback){
        // Two ints plus a callback reach a different overload than getAlarmRecordList, which
        // passes a device id first.
        a_2.a().a(count, page, callback);
    }

    public void getPhoneCode(String phone, String telephoneHead, d callback){
        a_2.a().c(phone,telephoneHead,callback);
    }
    
    public void checkAccountExist(String mPhone, d  callback){
        a_2.a().b(mPhone,callback);
    }
    
    public void verifyPhoneCode(String mPhone, String mTelephoneHead, String Code, d callback){
        a_2.a().d(mPhone, mTelephoneHead, Code, callback);
    }
    
    public void register(String phone, String vkey, String pwd, String imei, String nikename, String iCountryNO,
            String dev_type, String token, d callback){
        // Eight strings are passed positionally; swapping any two still compiles, because all are
        // String.
        a_2.a().a(phone,vkey,pwd,imei,nikename, iCountryNO, dev_type, token, callback);
    }
    
    public void sendEmail(String userName, d callback){
        a_2.a().c(userName,callback);
    }
    
    public void resetPwd(String account, String pwd, String imei, String iCountryNO, d  callback){
        a_2.a().a(account, pwd, imei, iCountryNO, callback);
    }
    
    public void getAccountByPhoneNO(String phone, String telephoneHead, d callback){
        a_2.a().d(phone, telephoneHead, callback);
    }
    
    public void getCheckPhoneVKey(String account, String token, String phone, String telephone, String type, d  callback){
        a_2.a().b(account,token,phone,telephone,type, callback);
    }
    
    public void getSystemMessage(String account, int pageNO, int pageCount, d callback){
        a_2.a().b(account,pageNO, pageCount, callback);
    }
    
    public void getSystemMessageByMsgId(String account, String msgId, int currentID, int Count, d  callback){
        a_2.a().a(account, msgId, currentID, Count, callback);
    }
    
    public void getLogoStartInfo(String account, d callback){
        a_2.a().d(account,callback);
    }
    
    public void getMallUrl(String account, d  callback){
        a_2.a().e(account,callback);
    }
    
    public void setStoreId(String mStoreId, d callback){
        a_2.a().f(mStoreId,callback);
    }
    
    /**
     * @Title: ThirdLogin 
     * @Description: 请求第三方登录 
     * @param @param account
     * @param @param token
     * @param @param name
     * @param @param pic
     * @param @param sex
     * @param @param pwd
     * @param @param callback
     * @param @throws UnsupportedEncodingException
     * @param @throws NoSuchAlgorithmException 设定文件 
     * @return void 返回类型 
     */
    public void ThirdLogin(String account,String token,String name,String pic,
            String sex,String pwd,d callback) throws UnsupportedEncodingException, NoSuchAlgorithmException{
        // The exceptions declared here are passed through from this a_2 overload, which the email
        // and WeChat logins below reuse.
        a_2.a().b(account,token,name,pic,sex,pwd,callback);
    }

    public void exit_application(d callback){
        a_2.a().b(callback);
    }
    /**
     * The login name is the prefix returned by b.a().b() with the email appended; the literal "3"
     * is passed as both the account-type argument and the final type argument.
     */
    public void SpecialEmailLogin(String email, d callback) throws UnsupportedEncodingException, NoSuchAlgorithmException
    {
        // third-party login of type "3" with the email prefixed by the library's login prefix
        String loginName = b.a().b() + email;
        // Token, picture and sex are sent as empty strings, so only the prefixed email identifies
        // the user.
        a_2.a().b("3", loginName, "", "", "", "3", callback);
    }

    public void WeChatLogin(String openid, String token, String pic, String nickname, d resultListener) throws UnsupportedEncodingException, NoSuchAlgorithmException
    {
        // Uses the same seven-argument overload as ThirdLogin, with an empty password and "1" as
        // the final type argument.
        a_2.a().b(openid, token, pic, nickname, "", "1", resultListener);
    }
}
